/*
 * Drives the login screen under Robolectric against TestServer. Each test fills both text fields
 * and taps the login control. It then uses TestServer.waitFor to wait until the reply has either
 * finished the activity or shown a toast, and checks what reached SharedPreferences. setUp
 * restarts the server before every test.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	private LoginActivity login(String name, String password) {
		LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
		((EditText) activity.findViewById(R.id.userName_edit)).setText(name);
		((EditText) activity.findViewById(R.id.passWord_edit)).setText(password);
		// Clicking starts the login, but the reply may not be handled yet, so callers wait before
		// asserting anything.
		activity.findViewById(R.id.loginText).performClick();
		return activity;
	}

	@Test
	public void rightPasswordStoresUserAndCloses() throws Exception {
		final LoginActivity activity = login("lisi", "654321");
		TestServer.waitFor(() -> activity.isFinishing());
		// The id is read with default 0, so 0 would mean nothing was stored; a right password for
		// lisi is expected to store id 2.
		assertEquals(2, activity.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0));
		assertEquals("lisi", activity.getSharedPreferences("userName", Context.MODE_PRIVATE).getString("userName", ""));
	}

	@Test
	public void wrongPasswordAndEmptyFieldStoreNothing() throws Exception {
		final LoginActivity activity = login("lisi", "wrong");
		TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertTrue(!activity.isFinishing());
		assertEquals(0, activity.getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0));

		// The empty-password toast is checked without waiting, so this check has to be made before
		// any server reply is needed.
		LoginActivity empty = login("lisi", "");
		assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
		assertTrue(!empty.isFinishing());
	}
}
