/*
 * Shows a message string to the user as a short-duration toast.
 */
package com.talrivel.utils;

import android.content.Context;
import android.widget.Toast;

public class ConstantUtils {

	/** 提示信息 */
	public static void showMsg(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
