/*
 * Wraps the loading dialog shown around network requests, and keeps one shared image display
 * configuration. The show and exit methods are called as a pair from a request's start and finish
 * callbacks. getDisPlay builds memory-caching options on its first call and returns that same
 * object afterwards.
 */
package com.talrivel.utils;

import android.app.ProgressDialog;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class HttpUtils {

	private static DisplayImageOptions options;

	/** 显示网络请求提示符 */
	public static void showProgressDialog(ProgressDialog progressDialog) {
		progressDialog.setMessage("加载中...");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/** 关闭网络请求提示符 */
	public static void exitProgressDialog(ProgressDialog progressDialog) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/** 图片加载配置 */
	public static DisplayImageOptions getDisPlay() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.build();
		}
		return options;
	}
}
