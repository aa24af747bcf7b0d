/*
 * Screen showing only the activity_lecturer_details layout under the back-button title bar.
 */
package com.talrivel.yanda;

/**
 * 讲师详情
 */
public class LecturerDetailsActivity extends TitleBackActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_lecturer_details;
	}
}
