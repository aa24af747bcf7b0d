/*
 * Base for the app's activities. onCreate registers the activity with DemoApplication, then calls
 * initView and addOnClick, and onDestroy unregisters it. Because initView runs inside
 * super.onCreate, the content view must already be set by then, or its lookups find nothing. The
 * listener methods are empty, so subclasses override only the callbacks they need.
 */
package com.talrivel.application;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 所有Activity的父类: the subclass sets its layout before super.onCreate, then initView and
 * addOnClick run here.
 */
public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DemoApplication.getInstance().addActivity(this);
		// initView runs before addOnClick because the listeners are attached to views that
		// initView looks up.
		initView();
		addOnClick();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the activity here keeps DemoApplication.exit from finishing an activity that is
		// already destroyed.
		DemoApplication.getInstance().removeActivity(this);
	}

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
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
}
