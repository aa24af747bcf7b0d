/*
 * Profile tab that finds the download entry row in fragment_my and opens DownloadActivity when
 * that row is tapped. The row is looked up in initView and gets its listener in addOnClick, which
 * BaseFragment calls in that order, so the view exists before the listener is attached.
 */
package com.talrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrivel.application.BaseFragment;
import com.talrivel.yanda.DownloadActivity;
import com.talrivel.yanda.R;

/**
 * 我的
 */
public class MyFragment extends BaseFragment {

	public static MyFragment myFragment;
	private View inflate;
	private LinearLayout download_layout;// 下载管理

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_my, container, false);
		return inflate;
	}

	@Override
	public void initView() {
		download_layout = (LinearLayout) inflate.findViewById(R.id.download_layout);
	}

	@Override
	public void addOnClick() {
		download_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Checking the view id lets further clickable rows share this one handler.
		if (v.getId() == R.id.download_layout) {
			startActivity(new Intent(getActivity(), DownloadActivity.class));
		}
	}
}
