/*
 * Supplies the sliding-menu fragment's view by inflating fragment_sliding_menu into the container
 * without attaching it. It finds no views and sets no listeners.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrivel.application.BaseFragment;
import com.talrivel.yanda.R;

/**
 * 侧滑菜单
 */
public class SlidingMenuFragment extends BaseFragment {

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_sliding_menu, container, false);
	}

	@Override
	public void initView() {
	}

	@Override
	public void addOnClick() {
	}
}
