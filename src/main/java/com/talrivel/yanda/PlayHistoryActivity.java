/*
 * Screen showing only the activity_playhistory layout under the back-button title bar.
 */
package com.talrivel.yanda;

/**
 * 播放记录
 */
public class PlayHistoryActivity extends TitleBackActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_playhistory;
	}
}
