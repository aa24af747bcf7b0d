/*
 * Drives the article tab of MainActivity against TestServer. It switches between the three kinds
 * of article with their radio buttons and checks the titles each list shows. It then opens one
 * article and checks its details screen, share toast and back button. shownList finds the list by
 * visibility rather than by id alone, because every tab page holds a newestDynamicList.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

	@Before
	public void setUp() {
		TestServer.restart();
	}

	/** The list of the tab that is shown, once its articles have arrived. */
	private ListView shownList(MainActivity activity) throws Exception {
		// Idling first lets queued main-thread work, such as a tab switch, run before the search.
		shadowOf(Looper.getMainLooper()).idle();
		final ViewGroup articleLayout = (ViewGroup) activity.findViewById(R.id.articleLayout);
		final ListView[] list = new ListView[1];
		// Polls until some visible page holds a list with an adapter. If several children are
		// visible the last one wins, since the loop keeps overwriting list[0].
		TestServer.waitFor(() -> {
			for (int i = 0; i < articleLayout.getChildCount(); i++) {
				View child = articleLayout.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE) {
					list[0] = (ListView) child.findViewById(R.id.newestDynamicList);
				}
			}
			return list[0] != null && list[0].getAdapter() != null;
		});
		return list[0];
	}

	private String title(ListView list, int position) {
		// Builds a fresh row from the adapter rather than reading a laid-out child, so it also
		// works for rows that are off screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.article_title)).getText().toString();
	}

	@Test
	public void eachTabListsItsArticlesAndATapOpensTheDetails() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);

		ListView dynamic = shownList(activity);
		assertEquals(2, dynamic.getAdapter().getCount());
		assertEquals("西医综合冲刺直播课开课", title(dynamic, 0));

		((RadioButton) activity.findViewById(R.id.noticeButton)).performClick();
		ListView notice = shownList(activity);
		assertEquals(2, notice.getAdapter().getCount());
		assertEquals("题库更新说明", title(notice, 0));
		assertEquals("平台维护公告", title(notice, 1));

		((RadioButton) activity.findViewById(R.id.dynamicButton)).performClick();
		// Comparing the ListView object itself shows that the dynamic tab keeps its page and list
		// when shown again, instead of building a new one.
		assertEquals(dynamic, shownList(activity));

		((RadioButton) activity.findViewById(R.id.informationButton)).performClick();
		ListView information = shownList(activity);
		assertEquals("近五年西医综合分数线分析", title(information, 0));
		// Row 1 of the information list is the article with id 3 in the server data, so the
		// details page must load INFORMATION_DETAILS + 3.
		information.performItemClick(information.getAdapter().getView(1, null, information), 1, 1);

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InformationDetailsActivity.class.getName(), intent.getComponent().getClassName());
		InformationDetailsActivity details = Robolectric.buildActivity(
				InformationDetailsActivity.class, intent).setup().get();
		assertEquals("医学考研复习规划：三个阶段怎么过",
				((TextView) details.findViewById(R.id.titleText)).getText().toString());
		assertEquals(Address.INFORMATION_DETAILS + 3,
				shadowOf((WebView) details.findViewById(R.id.webView)).getLastLoadedUrl());

		details.findViewById(R.id.information_share).performClick();
		assertEquals("分享成功: 医学考研复习规划：三个阶段怎么过", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.details_back).performClick();
		assertTrue(details.isFinishing());
	}
}
