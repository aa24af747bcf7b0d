/*
 * Home tab that only inflates fragment_home. initView and addOnClick are empty, so it binds no
 * views or listeners. It also declares OnSelectPageListener for its host to implement.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.yanda.R;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment {

	/** Lets the host switch the bottom tab by page index. */
	public interface OnSelectPageListener {
		void onSelectPage(int page);
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void initView() {
	}

	@Override
	public void addOnClick() {
	}
}
