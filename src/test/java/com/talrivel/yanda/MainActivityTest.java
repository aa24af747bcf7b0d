package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	@Test
	public void tabsTitleAndLoggedOutExamDialog() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ViewPager viewPager = (ViewPager) activity.findViewById(R.id.viewPager);
		TextView title = (TextView) activity.findViewById(R.id.title_text);
		assertEquals(5, viewPager.getAdapter().getCount());

		((RadioButton) activity.findViewById(R.id.articleButton)).performClick();
		assertEquals(2, viewPager.getCurrentItem());
		assertEquals("资讯", title.getText().toString());

		viewPager.setCurrentItem(1);
		assertEquals("课程", title.getText().toString());
		assertTrue(((RadioButton) activity.findViewById(R.id.courseButton)).isChecked());

		((RadioButton) activity.findViewById(R.id.examButton)).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialogbtnsure).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, viewPager.getCurrentItem());
	}
}
