/*
 * Article tab that sets ArticleListFragment to the fragment_platform_notice layout and type 3, the
 * platform notices.
 */
package com.talrivel.fragment;

import com.talrivel.yanda.R;

/**
 * 平台公告
 */
public class PlatformNoticeFragment extends ArticleListFragment {

	public PlatformNoticeFragment() {
		super(R.layout.fragment_platform_notice, 3);
	}

	public static PlatformNoticeFragment getInstance() {
		return new PlatformNoticeFragment();
	}
}
