/*
 * Covers the screens that show a user's past work: the error record, question analysis, practice
 * history, favourites and paper review. Each test restarts TestServer and stores userId 1 and
 * subjectId 11. It seeds the server directly through submit or EXAM_FAVORITEQST posts, then builds
 * the screen and polls with TestServer.waitFor until an adapter or label reaches the expected
 * state. The four arrays are parallel, so index i across IDS, TYPES, POINTS and WRONG describes
 * one question.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.talrivel.utils.Address;

import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Error record, question analysis, practice history, favourites and paper review. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

	// Sub-subject 11's questions: id, type, point, a wrong answer.
	private static final int[] IDS = {1001, 1002, 1003, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012};
	/**
	 * Sent as each record's qstType. Index 1 (question 1002) has type 2, and that question shows
	 * multi-choice option marks in the analysis and review tests.
	 */
	private static final int[] TYPES = {1, 2, 3, 1, 1, 5, 1, 3, 1, 2, 1, 3};
	/**
	 * Sent as each record's pointId; questions are grouped in pairs or triples under the same
	 * point.
	 */
	private static final int[] POINTS = {1011, 1011, 1011, 1012, 1012, 1012, 1021, 1021, 1022, 1022, 103, 103};
	/**
	 * The answers every submitted paper uses. After all twelve are submitted, all twelve appear in
	 * the error record.
	 */
	private static final String[] WRONG = {"A", "C", "A", "A", "A", "C", "B", "B", "A", "D", "A", "B"};

	@Before
	public void setUp() {
		// Each test seeds its own data after the restart, so counts asserted later assume no
		// records left from earlier tests.
		TestServer.restart();
		Context app = RuntimeEnvironment.getApplication();
		// The screens take the user from this preference file (the refusal test changes it to 0),
		// so it is written on the application context before any activity is built.
		app.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 1).commit();
		app.getSharedPreferences("subjectId", Context.MODE_PRIVATE).edit().putInt("subjectId", 11).commit();
	}

	/** The app's submit request for the first n questions; returns the paper id. */
	private static int submit(int type, int n, String[] answers) throws Exception {
		// Builds a form-encoded body the way the app sends it: user 1, sub-subject 11, test time
		// 30, the paper type and a URL-encoded title.
		StringBuilder f = new StringBuilder("cusId=1&subId=11&testTime=30&paperRecord.type=" + type
				+ "&paperTitle=" + URLEncoder.encode("生理学专项练习", "UTF-8"));
		for (int i = 0; i < n; i++) {
			// Indexed keys record[i].field turn questions 0..n-1 into a list on the server. For
			// example, n = 3 sends three groups, for 1001, 1002 and 1003.
			f.append("&record[").append(i).append("].qstIdsLite=").append(IDS[i])
					.append("&record[").append(i).append("].userAnswer=").append(URLEncoder.encode(answers[i], "UTF-8"))
					.append("&record[").append(i).append("].qstType=").append(TYPES[i])
					.append("&record[").append(i).append("].pointId=").append(POINTS[i]);
		}
		// The reply's entity is the new paper id, which history and review later pass on as the id
		// extra.
		return JSON.parseObject(TestServer.post(Address.EXAM_SUBMIT, f.toString())).getIntValue("entity");
	}

	private static JSONArray favourites() throws Exception {
		// Reads entity.queryQuestionList from EXAM_COLLECT; tests compare its size and its element
		// at index 0.
		return JSON.parseObject(TestServer.post(Address.EXAM_COLLECT, "cusId=1&subId=11")).getJSONObject("entity")
				.getJSONArray("queryQuestionList");
	}

	private static int count(ListView list) {
		// -1 separates a list with no adapter yet from an empty one, so a wait for 0 cannot pass
		// before the first load.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static View row(ListView list, int i) {
		// Pending main-looper work runs first so the ListView has laid out its rows. getChildAt
		// only sees attached rows, so i must be a visible position.
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Drags the pull-to-refresh view by dy and lets go: down pulls from the top, up from the bottom. */
	private static void pull(PullToRefreshScrollView v, float dy) {
		// Scrolls the inner view to the needed end first. An upward drag uses a huge offset,
		// shifted right by 2 to stay far inside int range, which ScrollView clamps to the bottom.
		// A downward drag starts from 0.
		v.getRefreshableView().scrollTo(0, dy < 0 ? Integer.MAX_VALUE >> 2 : 0);
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		// One DOWN, forty MOVEs and one UP, one millisecond apart, spread evenly over dy. For
		// example, dy = -1000 moves 25 pixels per step and ends at y - 1000.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 40; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 40, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 41, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static int background(View v) {
		// Compares drawables by the resource id they were created from, not by their pixels.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static Intent open(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	private static Intent named(Class<?> screen, int name) {
		// The string itself is passed, not its resource id. One activity class shows history or
		// favourites depending on this extra.
		return open(screen).putExtra("name", RuntimeEnvironment.getApplication().getString(name));
	}

	@Test
	public void errorRecordPagesEditsDeletesAndClears() throws Exception {
		submit(1, 12, WRONG);
		// Twelve wrong answers put all twelve questions in the error record, but the first load
		// shows only a page of 10.
		Activity_Error_JiLu a = Robolectric.buildActivity(Activity_Error_JiLu.class, named(Activity_Error_JiLu.class, R.string.name_error_jilu))
				.setup().get();
		final ListView list = (ListView) a.findViewById(R.id.error_lianXi_listView);
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) a.findViewById(R.id.refreshScrollView);
		TestServer.waitFor(() -> count(list) == 10);
		assertEquals(Mode.BOTH, refresh.getMode());
		// Pulling up loads the next page and adds it to the list, giving all 12.
		pull(refresh, -1000);
		TestServer.waitFor(() -> count(list) == 12);
		// With every page loaded, pulling up is switched off.
		assertEquals(Mode.PULL_FROM_START, refresh.getMode());
		// A pull-down reloads from the first page, so the list drops back to 10 and pulling up is
		// possible again.
		pull(refresh, 1000);
		TestServer.waitFor(() -> count(list) == 10);
		assertEquals(Mode.BOTH, refresh.getMode());
		// newest first: the last question answered heads the list
		assertEquals("正反馈调节可使某一生理过程不断加强，直至完成。", text(row(list, 0), R.id.title_textView));

		// Outside edit mode, a row click opens the analysis with the question id and flag a.
		list.performItemClick(row(list, 0), 0, 0);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Error_Data_fenx.class.getName(), next.getComponent().getClassName());
		assertEquals(1012, next.getIntExtra("qstId", 0));
		assertEquals("a", next.getStringExtra("flag"));

		final TextView edit = (TextView) a.findViewById(R.id.error_bianji_textView);
		// Edit mode shows the bottom bar and the row checkboxes. Row clicks then select rows
		// instead of starting screens, as the null check below shows.
		edit.performClick();
		assertEquals("取消", edit.getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.error_bottom_layout).getVisibility());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.error_lianxi_checkBox).getVisibility());
		View delete = a.findViewById(R.id.error_delete_button);
		for (int i = 0; i < 3; i++) {
			list.performItemClick(row(list, i), i, i);
		}
		// The delete button takes its active drawable once a row is selected.
		assertEquals(R.drawable.delete, background(delete));
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		// Deleting the three newest rows leaves 9, headed by the fourth newest question.
		delete.performClick();
		TestServer.waitFor(() -> count(list) == 9);
		assertEquals("内源性凝血途径的启动因子是", text(row(list, 0), R.id.title_textView));
		// After the delete the selection is empty, so the button returns to its inactive drawable.
		assertEquals(R.drawable.delete_no, background(delete));

		// Clear empties the list and leaves edit mode. The server's own error list is also read,
		// so the clear is checked at the server, not only in the adapter.
		a.findViewById(R.id.error_clear_button).performClick();
		TestServer.waitFor(() -> edit.getText().toString().equals("编辑"));
		assertEquals(0, count(list));
		assertEquals(View.GONE, a.findViewById(R.id.error_bottom_layout).getVisibility());
		assertEquals(0, JSON.parseObject(TestServer.post(Address.EXAM_ERRORJILU, "cusId=1&subId=11")).getJSONObject("entity")
				.getJSONArray("queryQuestionList").size());
	}

	@Test
	public void analysisShowsAnswerAndTogglesFavourite() throws Exception {
		// 1002 is submitted wrong and favourited first, so the analysis opens already favourited.
		submit(1, 12, WRONG);
		TestServer.post(Address.EXAM_FAVORITEQST, "cusId=1&qstId=1002&subjectId=11");
		Activity_Error_Data_fenx a = Robolectric.buildActivity(Activity_Error_Data_fenx.class,
				open(Activity_Error_Data_fenx.class).putExtra("qstId", 1002).putExtra("flag", "b")).setup().get();
		View root = a.findViewById(android.R.id.content);
		final ListView options = (ListView) a.findViewById(R.id.error_list);
		TestServer.waitFor(() -> count(options) == 4);
		assertEquals("习题收藏", text(root, R.id.number_one_da));
		assertEquals("(多选题)下列属于主动转运的有", text(root, R.id.text_danxuan));
		assertEquals("A,B,D", text(root, R.id.sure_answore));
		assertTrue(text(root, R.id.error_fenxi).startsWith("钠泵是原发性主动转运"));
		// Rows 0 and 3 get the checked mark and row 2 the unchecked one; row 1 is not asserted.
		assertEquals(R.drawable.duo_chekd, background(row(options, 0).findViewById(R.id.current_text)));
		assertEquals(R.drawable.duo_no_singleselection, background(row(options, 2).findViewById(R.id.current_text)));
		assertEquals(R.drawable.duo_chekd, background(row(options, 3).findViewById(R.id.current_text)));

		final TextView collect = (TextView) a.findViewById(R.id.collect_image);
		assertEquals("取消收藏", collect.getText().toString());
		// Each toggle is confirmed against the server's favourites list, not only the label.
		a.findViewById(R.id.collect).performClick();
		TestServer.waitFor(() -> collect.getText().toString().equals("收藏习题"));
		assertEquals(0, favourites().size());
		a.findViewById(R.id.collect).performClick();
		TestServer.waitFor(() -> collect.getText().toString().equals("取消收藏"));
		assertEquals(1002, favourites().getJSONObject(0).getIntValue("id"));
	}

	@Test
	public void historyOpensReviewOrParserAndFavouriteOpensAnalysis() throws Exception {
		// Two papers of different types: type 1 with 12 answers and type 2 with 2.
		int paper = submit(1, 12, WRONG);
		int other = submit(2, 2, WRONG);
		Activity_LianXi_LiShi h = Robolectric.buildActivity(Activity_LianXi_LiShi.class,
				named(Activity_LianXi_LiShi.class, R.string.name_lianxi_lishi)).setup().get();
		final ListView list = (ListView) h.findViewById(R.id.error_lianXi_listView);
		TestServer.waitFor(() -> count(list) == 2);
		assertEquals("练习历史", text(h.findViewById(android.R.id.content), R.id.title_name));
		// Row 1 is the first paper submitted, so the history is ordered newest first.
		assertEquals("生理学专项练习", text(row(list, 1), R.id.title_textView));
		list.performItemClick(row(list, 1), 1, 1);
		Intent next = shadowOf(h).getNextStartedActivity();
		// The type-1 paper opens the review screen with its id and subId, while the type-2 paper
		// at row 0 opens Activity_LookParser instead.
		assertEquals(CopyOfActivity_ZhuanXiang.class.getName(), next.getComponent().getClassName());
		assertEquals(paper, next.getIntExtra("id", 0));
		assertEquals(11, next.getIntExtra("subId", 0));
		list.performItemClick(row(list, 0), 0, 0);
		next = shadowOf(h).getNextStartedActivity();
		assertEquals(Activity_LookParser.class.getName(), next.getComponent().getClassName());
		assertEquals(other, next.getIntExtra("id", 0));
		Activity_LookParser parser = Robolectric.buildActivity(Activity_LookParser.class, next).setup().get();
		// The parser's back arrow only has to finish it.
		parser.findViewById(R.id.back_imageView).performClick();
		assertTrue(parser.isFinishing());

		// The same class opened with the favourites name lists favourited questions, and their
		// rows open the analysis with flag b.
		TestServer.post(Address.EXAM_FAVORITEQST, "cusId=1&qstId=1004&subjectId=11");
		Activity_LianXi_LiShi f = Robolectric.buildActivity(Activity_LianXi_LiShi.class,
				named(Activity_LianXi_LiShi.class, R.string.name_xiti_collect)).setup().get();
		final ListView favs = (ListView) f.findViewById(R.id.error_lianXi_listView);
		TestServer.waitFor(() -> count(favs) == 1);
		assertEquals("习题收藏", text(f.findViewById(android.R.id.content), R.id.title_name));
		assertEquals("神经细胞静息电位的形成主要是由于", text(row(favs, 0), R.id.title_textView));
		favs.performItemClick(row(favs, 0), 0, 0);
		next = shadowOf(f).getNextStartedActivity();
		assertEquals(Activity_Error_Data_fenx.class.getName(), next.getComponent().getClassName());
		assertEquals(1004, next.getIntExtra("qstId", 0));
		assertEquals("b", next.getStringExtra("flag"));
	}

	@Test
	public void refusedHistoryAndFavouritesStopTheRefresh() throws Exception {
		// a user the server doesn't know: every list reply is 请先登录
		RuntimeEnvironment.getApplication().getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 0).commit();
		// Both list modes run with userId 0. Each pull must start a refresh, and the refused reply
		// must end it.
		for (int name : new int[] {R.string.name_lianxi_lishi, R.string.name_xiti_collect}) {
			Activity_LianXi_LiShi a = Robolectric.buildActivity(Activity_LianXi_LiShi.class,
					named(Activity_LianXi_LiShi.class, name)).setup().get();
			final PullToRefreshScrollView refresh = (PullToRefreshScrollView) a.findViewById(R.id.refreshScrollView);
			pull(refresh, 1000);
			assertTrue(refresh.isRefreshing());
			TestServer.waitFor(() -> !refresh.isRefreshing());
		}
		// showedToast searches every toast shown during the test, so one check covers both
		// screens.
		assertTrue(ShadowToast.showedToast("请先登录"));
	}

	@Test
	public void favouritesPullUpLoadsTheNextPage() throws Exception {
		// Twelve favourites, which is more than one page of 10.
		for (int id : IDS) {
			TestServer.post(Address.EXAM_FAVORITEQST, "cusId=1&qstId=" + id + "&subjectId=11");
		}
		Activity_LianXi_LiShi f = Robolectric.buildActivity(Activity_LianXi_LiShi.class,
				named(Activity_LianXi_LiShi.class, R.string.name_xiti_collect)).setup().get();
		final ListView favs = (ListView) f.findViewById(R.id.error_lianXi_listView);
		PullToRefreshScrollView refresh = (PullToRefreshScrollView) f.findViewById(R.id.refreshScrollView);
		TestServer.waitFor(() -> count(favs) == 10);
		pull(refresh, -1000);
		// the favourites list is replaced by the next page, which is the last
		TestServer.waitFor(() -> count(favs) == 2);
		// As in the error record, once the last page is loaded, pulling up is turned off.
		assertEquals(Mode.PULL_FROM_START, refresh.getMode());
	}

	@Test
	public void paperReviewMarksAnswersTogglesFavouriteAndOpensReport() throws Exception {
		// No such paper: the buttons wait for a loaded one.
		CopyOfActivity_ZhuanXiang none = Robolectric.buildActivity(CopyOfActivity_ZhuanXiang.class,
				open(CopyOfActivity_ZhuanXiang.class).putExtra("id", 9).putExtra("subId", 11)).setup().get();
		// A dialog that exists and is no longer showing marks that the load for paper 9 has come
		// back.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		none.findViewById(R.id.shouchang_layoutcopy).performClick();
		none.findViewById(R.id.baogao_layoutcopy).performClick();
		// Both buttons do nothing until a paper has loaded, so no screen is started.
		assertEquals(null, shadowOf(none).getNextStartedActivity());

		// A three-question paper with 1001 favourited, so the first page opens with the favourited
		// label.
		int paper = submit(1, 3, WRONG);
		TestServer.post(Address.EXAM_FAVORITEQST, "cusId=1&qstId=1001&subjectId=11");
		ActivityController<CopyOfActivity_ZhuanXiang> review = Robolectric.buildActivity(CopyOfActivity_ZhuanXiang.class,
				open(CopyOfActivity_ZhuanXiang.class).putExtra("id", paper).putExtra("subId", 11)).setup();
		CopyOfActivity_ZhuanXiang a = review.get();
		View root = a.findViewById(android.R.id.content);
		final ViewPager pager = (ViewPager) a.findViewById(R.id.lookparse_pagercopy);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("共3题", text(root, R.id.zong_ti_numbercopy));
		// The view is read through the adapter's getItem, so this relies on getItem returning the
		// page already shown, whose view is not null.
		View first = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
		assertEquals("(单选题)", text(first, R.id.text_type_colorti));
		assertEquals("葡萄糖进入红细胞的方式是", text(first, R.id.text_danxuanti));
		final TextView label = (TextView) a.findViewById(R.id.shouye_textViewcopy);
		assertEquals("取消收藏", label.getText().toString());
		ListView options = (ListView) first.findViewById(R.id.listViewti);
		// The submitted row A and row 1 carry different single-choice drawables, so the chosen
		// option and the other row are marked apart.
		assertEquals(R.drawable.no_singleselection, background(row(options, 0).findViewById(R.id.current_text)));
		assertEquals(R.drawable.yes_singleselection, background(row(options, 1).findViewById(R.id.current_text)));

		pager.setCurrentItem(1);
		// The label follows the current page. Page 2 shows 1002, which is not favourited yet.
		assertEquals("第2题", text(root, R.id.ti_numbercopy));
		View second = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
		ListView multi = (ListView) second.findViewById(R.id.listViewti);
		assertEquals(R.drawable.duo_chekd, background(row(multi, 3).findViewById(R.id.current_text)));
		assertEquals("收藏", label.getText().toString());
		a.findViewById(R.id.shouchang_layoutcopy).performClick();
		TestServer.waitFor(() -> label.getText().toString().equals("取消收藏"));
		assertEquals(1002, favourites().getJSONObject(0).getIntValue("id"));
		// Paging away and back reloads the label for 1002, so the state is kept per question.
		pager.setCurrentItem(0);
		pager.setCurrentItem(1);
		assertEquals("取消收藏", label.getText().toString());
		a.findViewById(R.id.shouchang_layoutcopy).performClick();
		TestServer.waitFor(() -> label.getText().toString().equals("收藏"));
		// Unfavouriting 1002 leaves only 1001 on the server.
		assertEquals(1, favourites().size());

		a.findViewById(R.id.baogao_layoutcopy).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Activity_Check_Report.class.getName(), next.getComponent().getClassName());
		assertEquals(paper, next.getIntExtra("id", 0));
		assertEquals(11, next.getIntExtra("subId", 0));
		// The report opens with flag a, the same flag the error record uses.
		assertEquals("a", next.getStringExtra("flag"));

		// A recreated screen builds its restored pages again.
		pager.setCurrentItem(0);
		// Recreation restores fragments under the tag android:switcher:<pager id>:<position>. The
		// restored page 0 must show its question again.
		review.recreate();
		View page = review.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.lookparse_pagercopy + ":0").getView();
		assertEquals("葡萄糖进入红细胞的方式是", text(page, R.id.text_danxuanti));
	}
}
