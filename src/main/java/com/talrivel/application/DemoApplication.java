/*
 * Application object that publishes itself through a static instance in onCreate. It sets up the
 * shared image loader and the download database. It also keeps a list of live activities, which
 * BaseActivity adds to and removes from, and exit finishes every one of them.
 */
package com.talrivel.application;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talrivel.database.DataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口: keeps the open activities so that exit() can close them all, and sets up the
 * image loader and the download database.
 */
public class DemoApplication extends Application {

	private static DemoApplication instance;
	private List<Activity> activities = new ArrayList<Activity>();

	public static DemoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so getInstance works for every activity created afterwards.
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		DataSet.init(this);
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 退出程序: closes every open activity */
	public void exit() {
		// Iterates over a copy because a finishing activity can call removeActivity on the same
		// list, which would break iteration over the original.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
