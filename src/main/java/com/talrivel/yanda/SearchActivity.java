/*
 * Screen showing only the activity_search layout under the back-button title bar.
 */
package com.talrivel.yanda;

/**
 * 搜索
 */
public class SearchActivity extends TitleBackActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_search;
	}
}
