/*
 * Checks that the app registers its payment app id when the open-API refresh broadcast arrives.
 * The broadcast goes to receivers declared in the manifest, and the main looper is idled so
 * delivery finishes before the registered id is compared with Constants.APP_ID.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.talrivel.wechatpayment.Constants;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

	@Test
	public void manifestReceiverRegistersTheAppId() {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Constants.APP_ID, WXAPIFactory.getRegisteredAppId());
	}
}
