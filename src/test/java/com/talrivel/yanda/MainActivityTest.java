/*
 * Exercises the main screen under Robolectric. It checks the five-page ViewPager with its
 * radio-button tabs and title, and the exam tab's login dialog when no user is stored. It also
 * covers header buttons whose target depends on the stored userId, receiver registration across
 * recreation, and the two-press back exit. Screens the activity launches are never run; their
 * Intents are read from the shadow's started-activity queue.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	/**
	 * Pops the next queued Intent, so each call consumes one launch, in the order they were
	 * started.
	 */
	private static String started(MainActivity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void tabsTitleAndLoggedOutExamDialog() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertEquals(5, viewPager.getAdapter().getCount());

		((RadioButton) activity.findViewById(R.id.articleButton)).performClick();
		// The article tab maps to page index 2, and the title follows it.
		assertEquals(2, viewPager.getCurrentItem());
		assertEquals("资讯", title.getText().toString());

		// Paging directly must update both the title and the checked radio button, so the sync
		// runs in both directions.
		viewPager.setCurrentItem(1);
		assertEquals("课程", title.getText().toString());
		assertTrue(((RadioButton) activity.findViewById(R.id.courseButton)).isChecked());

		((RadioButton) activity.findViewById(R.id.examButton)).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancelling the login prompt leaves the pager on page 0 rather than on the exam page.
		dialog.findViewById(R.id.dialogbtncancle).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(0, viewPager.getCurrentItem());

		((RadioButton) activity.findViewById(R.id.examButton)).performClick();
		dialog = ShadowDialog.getLatestDialog();
		// Confirming opens LoginActivity and still returns the pager to page 0.
		dialog.findViewById(R.id.dialogbtnsure).performClick();
		assertEquals(LoginActivity.class.getName(), started(activity));
		assertEquals(0, viewPager.getCurrentItem());
	}

	@Test
	public void headerButtonsFollowLoginState() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		View menu = activity.findViewById(R.id.slidingMenu_layout);
		// The sliding menu stays hidden until the header toggle is clicked.
		assertFalse(menu.isShown());
		activity.findViewById(R.id.slidingMenuLayout).performClick();
		assertTrue(menu.isShown());

		activity.findViewById(R.id.search_layout).performClick();
		assertEquals(SearchActivity.class.getName(), started(activity));
		activity.findViewById(R.id.toHistory_layout).performClick();
		// No userId is stored yet, so the history button leads to login instead.
		assertEquals(LoginActivity.class.getName(), started(activity));

		// A non-zero userId counts as logged in; a fresh activity is built after storing it, and
		// its history button opens PlayHistoryActivity.
		activity.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 1).commit();
		activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(R.id.toHistory_layout).performClick();
		assertEquals(PlayHistoryActivity.class.getName(), started(activity));
	}

	@Test
	public void recreatedMainScreenKeepsOneReceiver() {
		// recreate destroys and rebuilds the activity. Exactly one registered
		// MainActivity.BroadCast afterwards means the first instance's receiver did not remain
		// alongside the new one.
		Robolectric.buildActivity(MainActivity.class).setup().recreate();
		int receivers = 0;
		for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			receivers += w.broadcastReceiver instanceof MainActivity.BroadCast ? 1 : 0;
		}
		assertEquals(1, receivers);
	}

	@Test
	public void backTwiceExits() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed (returns true) without finishing; the second finishes.
		// No time passes between them, so both fall within whatever interval the activity allows.
		assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, back));
		assertFalse(activity.isFinishing());
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
