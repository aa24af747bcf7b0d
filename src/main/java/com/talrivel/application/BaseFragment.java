/*
 * Base for the app's fragments. onCreateView gets the root view from the subclass through
 * getLayoutView, then calls initView and addOnClick, and returns that root to the framework. The
 * listener methods do nothing by default. The group and child click handlers return false, so the
 * expandable list keeps its own expand and collapse behaviour.
 */
package com.talrivel.application;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

/**
 * 所有Fragment的父类: onCreateView inflates the subclass's layout, then initView and addOnClick
 * run.
 */
public abstract class BaseFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		ExpandableListView.OnGroupClickListener,
		ExpandableListView.OnChildClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The subclass must keep the view it inflates here. initView runs before onCreateView
		// returns, and at that point the fragment's getView() is still null.
		View view = getLayoutView(inflater, container, savedInstanceState);
		initView();
		addOnClick();
		return view;
	}

	/** 加载布局 */
	public abstract View getLayoutView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	/** 实例化控件 */
	public abstract void initView();

	/** 绑定监听 */
	public abstract void addOnClick();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		return false;
	}
}
