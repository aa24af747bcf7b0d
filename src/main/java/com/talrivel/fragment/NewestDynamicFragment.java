/*
 * Article tab that sets ArticleListFragment to the fragment_newest_dynamic layout and type 1, the
 * latest news list.
 */
package com.talrivel.fragment;

import com.talrivel.yanda.R;

/**
 * 最新动态
 */
public class NewestDynamicFragment extends ArticleListFragment {

	public NewestDynamicFragment() {
		super(R.layout.fragment_newest_dynamic, 1);
	}

	public static NewestDynamicFragment getInstance() {
		return new NewestDynamicFragment();
	}
}
