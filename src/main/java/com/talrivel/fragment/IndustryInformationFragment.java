/*
 * Article tab that sets ArticleListFragment to the fragment_industry_information layout and type
 * 2, the industry news list.
 */
package com.talrivel.fragment;

import com.talrivel.yanda.R;

/**
 * 行业资讯
 */
public class IndustryInformationFragment extends ArticleListFragment {

	public IndustryInformationFragment() {
		super(R.layout.fragment_industry_information, 2);
	}

	public static IndustryInformationFragment getInstance() {
		return new IndustryInformationFragment();
	}
}
