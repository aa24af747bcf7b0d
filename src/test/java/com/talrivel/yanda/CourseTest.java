/*
 * Walks the course tab. openCourse signs in user 1 through preferences, opens the course list,
 * taps a row and builds the CourseDetailsActivity it started. One test covers a paid course: its
 * prices with the old one struck through, the content page, the teacher list, an order screen that
 * takes no payment, and a teacher tap. The other test covers a course that sharing unlocks.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	/** Logs in user 1, taps the course at position on the course tab and opens its screen. */
	private CourseDetailsActivity openCourse(int position) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// userId 1 is stored before MainActivity is created, so it is already there when the
		// course screens read it.
		context.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 1).commit();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
		final ListView list = (ListView) main.findViewById(R.id.course_listView);
		TestServer.waitFor(() -> list.getAdapter() != null);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		final Intent[] intent = new Intent[1];
		// The started activity is polled for rather than read once, since it may appear only after
		// a reply arrives. The assignment inside the lambda keeps the Intent for the lines that
		// follow.
		TestServer.waitFor(() -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(CourseDetailsActivity.class.getName(), intent[0].getComponent().getClassName());
		return Robolectric.buildActivity(CourseDetailsActivity.class, intent[0]).setup().get();
	}

	private String text(Activity activity, int id) {
		// Searching from the decor view lets any id in the window be found, including views inside
		// fragments.
		return text(activity.getWindow().getDecorView(), id);
	}

	private String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	@Test
	public void paidCourseShowsPricesAndTeachersAndOpensTheOrderUnpaid() throws Exception {
		CourseDetailsActivity details = openCourse(1);
		assertEquals("生物化学冲刺班", text(details, R.id.courseTitle));
		assertEquals("199.0", text(details, R.id.course_price));
		assertEquals("299.0", text(details, R.id.price_two));
		// Masking with STRIKE_THRU_TEXT_FLAG tests just that bit, whatever other paint flags the
		// view has.
		assertTrue((((TextView) details.findViewById(R.id.price_two)).getPaintFlags()
				& Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		// Position 1 is the course with id 2, so its content page is COURSE_CONTENT + 2.
		assertEquals(Address.COURSE_CONTENT + 2,
				shadowOf((WebView) details.findViewById(R.id.course_webView)).getLastLoadedUrl());
		ListView teachers = (ListView) details.findViewById(R.id.teacher_listview);
		assertEquals(1, teachers.getAdapter().getCount());
		assertEquals("李华", text(teachers.getAdapter().getView(0, null, teachers), R.id.teacher_name));

		details.findViewById(R.id.purchaseText).performClick();
		Intent order = shadowOf(details).getNextStartedActivity();
		assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
		ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
		assertEquals("生物化学冲刺班", text(confirm, R.id.order_courseName));
		assertEquals("￥199.0", text(confirm, R.id.zong_price));

		// Opening the same course again after the order screen still offers 立即购买. This shows that
		// building ConfirmOrderActivity did not buy the course.
		CourseDetailsActivity again = openCourse(1);
		assertEquals("立即购买", text(again, R.id.purchaseText));
		assertEquals(View.VISIBLE, again.findViewById(R.id.purchaseText).getVisibility());

		// teachers still belongs to the first details screen, so the lecturer Intent is read from
		// details, not from again.
		teachers.performItemClick(teachers.getAdapter().getView(0, null, teachers), 0, 0);
		Intent lecturer = shadowOf(details).getNextStartedActivity();
		assertEquals(LecturerDetailsActivity.class.getName(), lecturer.getComponent().getClassName());
		assertEquals(2, lecturer.getIntExtra("teacherId", 0));
	}

	@Test
	public void sharingUnlocksAFreeCourse() throws Exception {
		final CourseDetailsActivity details = openCourse(0);
		assertEquals("立即分享", text(details, R.id.purchaseText));
		assertEquals("分享1次即可免费学习本课程", text(details, R.id.share_text));
		assertEquals(View.GONE, details.findViewById(R.id.price_pay_layout).getVisibility());

		// The new button text is polled for, since the change may follow a reply from TestServer.
		details.findViewById(R.id.purchaseText).performClick();
		TestServer.waitFor(() -> "立即学习".equals(text(details, R.id.purchaseText)));
		assertEquals(View.GONE, details.findViewById(R.id.share_text).getVisibility());
	}
}
