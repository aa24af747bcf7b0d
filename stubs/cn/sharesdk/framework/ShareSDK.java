/*
 * Stand-in for ShareSDK: hands out stand-in platforms; nothing is sent anywhere.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Does nothing in this stub, unlike ShareSDK, which sets itself up on this call.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
