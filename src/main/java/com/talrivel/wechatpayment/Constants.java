/*
 * Holds the WeChat payment settings as string constants: app id, merchant id and API key.
 */
package com.talrivel.wechatpayment;

public class Constants 
{
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	//商家微信号
	public static final String MCH_ID = "YOUR_MCH_ID";
	public static final String API_KEY = "YOUR_API_KEY";
}
