/*
 * Registers the app with the WeChat SDK under the configured app id on each broadcast it receives,
 * creating a new API instance every time.
 */
package com.talrivel.wechatpayment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent) {	
		
		final IWXAPI msgApi =  WXAPIFactory.createWXAPI(context, null);
		
	
		msgApi.registerApp(Constants.APP_ID);
	}
}
