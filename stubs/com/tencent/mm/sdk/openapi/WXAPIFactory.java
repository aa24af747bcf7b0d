/*
 * Stand-in for the WeChat SDK's WXAPIFactory: the api it makes records the registered app id
 * instead of talking to a WeChat client.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	private static String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				// Always true here, even where no WeChat client is installed.
				return true;
			}
		};
	}

	public static String getRegisteredAppId() {
		return registeredAppId;
	}
}
