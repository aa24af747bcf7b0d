/*
 * Drives the exam screen Activity_Begin_Exam through a full paper, favourites, sharing, a failed
 * load and recreation. openExam stores user 1 and subject 11, builds the Bundle under exam_data,
 * and keeps the controller, activity and pager in fields that the helpers read. startExam then
 * waits until the pager has an adapter. Pages are found by their FragmentPagerAdapter tag and
 * answers are tapped on option lists. The recorded answers are read back from the StaticUtils
 * lists, and the answer sheet and report are built from the Intents the exam starts.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.fragment.Fragment_MoreSelection;
import com.talrivel.fragment.Fragment_SingleSelection;
import com.talrivel.utils.Address;
import com.talrivel.utils.StaticUtils;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeExamTest {

	/**
	 * openExam and the recreate test reassign these fields, so helpers always act on the current
	 * instance.
	 */
	private ActivityController<Activity_Begin_Exam> controller;
	private Activity_Begin_Exam exam;
	private ViewPager pager;

	@Before
	public void setUp() {
		TestServer.restart();
	}

	/** The Bundle ExamFragment/ExamAdapter builds; user 1, sub-subject 11. */
	private void startExam(String pointIds) throws Exception {
		openExam(pointIds);
		TestServer.waitFor(() -> pager.getAdapter() != null);
	}

	private void openExam(String pointIds) {
		Context app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 1).commit();
		app.getSharedPreferences("subjectId", Context.MODE_PRIVATE).edit().putInt("subjectId", 11).commit();
		Bundle bundle = new Bundle();
		// text_Id holds the point ids, either one id or a comma-separated list with a trailing
		// comma.
		bundle.putInt("10", 10);
		bundle.putInt("SubId", 11);
		bundle.putInt("position", 1);
		bundle.putString("text_Id", pointIds);
		controller = Robolectric.buildActivity(Activity_Begin_Exam.class,
				new Intent(app, Activity_Begin_Exam.class).putExtra("exam_data", bundle)).setup();
		exam = controller.get();
		pager = (ViewPager) exam.findViewById(R.id.viewPager);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Fragment page(int page) {
		// FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>. A page that
		// has not been created gives null, so it must be current or next to the current page.
		return exam.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
	}

	private ListView options(int page) {
		return (ListView) page(page).getView().findViewById(R.id.exma_option);
	}

	private View row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading attached children, so positions
		// that are not laid out work too.
		return list.getAdapter().getView(position, null, list);
	}

	private void tap(int page, int position) {
		ListView list = options(page);
		// performItemClick calls the list's listener, and idling the main looper then runs
		// anything it posted, such as turning to the next page.
		list.performItemClick(row(list, position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The drawable of a grid cell's or option row's label (or the view's own) background. */
	private int art(View view) {
		// Prefers the grid-cell label, then the option label, then the view itself, so one helper
		// serves sheet cells, report cells, option rows and plain images.
		View label = view.findViewById(R.id.item_protext) != null ? view.findViewById(R.id.item_protext)
				: view.findViewById(R.id.option_text) != null ? view.findViewById(R.id.option_text) : view;
		return shadowOf(label.getBackground()).getCreatedFromResId();
	}

	@Test
	public void mixedPaperSheetSubmitAndReport() throws Exception {
		// Group 102: 1007 (type 1, A), 1008 (type 3, A), 1009 (type 1, C), 1010 (type 2, A,B,C).
		startExam("102");
		assertEquals("第1题", text(exam, R.id.number_one_da));
		assertEquals("(共4题)", text(exam, R.id.zong_number));
		// Four questions give five pages; the last page is blank and opens the answer sheet.
		assertEquals(5, pager.getAdapter().getCount());
		assertTrue(page(0) instanceof Fragment_SingleSelection);
		// Answering page 0 (single choice) turns to the next page, and the type-3 page 1 does the
		// same.
		tap(0, 0);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("第2题", text(exam, R.id.number_one_da));
		tap(1, 0);
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(3);
		assertTrue(page(3) instanceof Fragment_MoreSelection);
		tap(3, 0);
		tap(3, 1);
		// One entry per question, in order. The skipped third question stays an empty string, and
		// multiple picks are joined with commas in option order.
		assertEquals(Arrays.asList("A", "A", "", "A,B"), StaticUtils.getZongList());

		// The blank last page opens the answer sheet: answered cells filled, the blank one not.
		pager.setCurrentItem(4);
		// Reaching the blank page starts the sheet, which is then built from the captured Intent.
		Intent sheetIntent = shadowOf(exam).getNextStartedActivity();
		Activity_Answer_Sheet sheet = Robolectric.buildActivity(Activity_Answer_Sheet.class, sheetIntent).setup().get();
		GridView cells = (GridView) sheet.findViewById(R.id.radio_view);
		assertEquals(4, cells.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			View cell = cells.getAdapter().getView(i, null, cells);
			// Only index 2, the one left blank, gets the not-answered cell.
			assertEquals(i == 2 ? R.drawable.card_weixunzhong : R.drawable.card_xunzhong, art(cell));
		}
		// Picking a cell finishes the sheet and sends the exam to that question.
		cells.performItemClick(cells.getAdapter().getView(2, null, cells), 2, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sheet.isFinishing());
		assertEquals(2, pager.getCurrentItem());

		// Back from a sheet opened by the last page returns to the last question.
		pager.setCurrentItem(4);
		sheet = Robolectric.buildActivity(Activity_Answer_Sheet.class, shadowOf(exam).getNextStartedActivity()).setup().get();
		sheet.findViewById(R.id.answer_sheet_back).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back from the sheet lands on index 3, the last question, rather than on the blank page
		// 4.
		assertEquals(3, pager.getCurrentItem());

		// Submit from the answer-sheet button opens the report of the new record.
		exam.findViewById(R.id.datika_layout).performClick();
		final Activity_Answer_Sheet submitSheet = Robolectric.buildActivity(Activity_Answer_Sheet.class,
				shadowOf(exam).getNextStartedActivity()).setup().get();
		submitSheet.findViewById(R.id.btn_examination).performClick();
		TestServer.waitFor(() -> shadowOf(submitSheet).peekNextStartedActivity() != null);
		Intent reportIntent = shadowOf(submitSheet).getNextStartedActivity();
		assertEquals(Activity_Check_Report.class.getName(), reportIntent.getComponent().getClassName());
		// The id belongs to the new record, so any positive value is accepted.
		assertTrue(reportIntent.getIntExtra("id", 0) > 0);

		final Activity_Check_Report report = Robolectric.buildActivity(Activity_Check_Report.class, reportIntent).setup().get();
		TestServer.waitFor(() -> text(report, R.id.title).length() > 0);
		assertEquals("血液专项练习", text(report, R.id.title));
		assertEquals("考试结果", text(report, R.id.title_name));
		assertTrue(text(report, R.id.addtime).startsWith("交卷时间:20"));
		// 2 right out of 4 gives the 50.0% rate.
		assertEquals("2", text(report, R.id.suretext));
		assertEquals("/4", text(report, R.id.alldata));
		assertTrue(text(report, R.id.endshow).endsWith("正确率:50.0%"));
		// Right answers: 1007 A and 1008 A right; 1009 blank and 1010 A,B (of A,B,C) not.
		GridView grid = (GridView) report.findViewById(R.id.check_prot_gridview);
		assertEquals(4, grid.getAdapter().getCount());
		// Report cells follow question order, so index i matches page i.
		boolean[] right = { true, true, false, false };
		for (int i = 0; i < 4; i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			assertEquals(right[i] ? R.drawable.sureback : R.drawable.wrongback, art(cell));
		}
	}

	/** The favourites list as the server gives it (EXAM_COLLECT): the question ids. */
	private String favourites() throws Exception {
		// Every id is followed by a comma, so one favourite gives "1001," and none gives an empty
		// string.
		StringBuilder ids = new StringBuilder();
		for (EntityPublic q : JSON.parseObject(TestServer.post(Address.EXAM_COLLECT, "cusId=1&subId=11"), PublicEntity.class)
				.getEntity().getQueryQuestionList()) {
			ids.append(q.getId()).append(",");
		}
		return ids.toString();
	}

	@Test
	public void favouriteUnfavouriteAndShare() throws Exception {
		// Points 1011 and 1012 give six questions, 1001 to 1006, with 1001 on page 0.
		startExam("1011,1012,");
		TextView label = (TextView) exam.findViewById(R.id.shouye_textView);
		exam.findViewById(R.id.shouchang_layout).performClick();
		// The label changes only after the server replies, so the test waits on it.
		TestServer.waitFor(() -> "取消收藏".equals(label.getText().toString()));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.yicollect, art(exam.findViewById(R.id.shouye_imageView)));
		assertEquals("1001,", favourites());
		// The label reflects the current question, and 1002 is not favourited.
		pager.setCurrentItem(1);
		assertEquals("收藏", label.getText().toString());
		pager.setCurrentItem(0);
		assertEquals("取消收藏", label.getText().toString());

		exam.findViewById(R.id.shouchang_layout).performClick();
		TestServer.waitFor(() -> "收藏".equals(label.getText().toString()));
		assertEquals(R.drawable.one_shouchang, art(exam.findViewById(R.id.shouye_imageView)));
		assertEquals("", favourites());

		exam.findViewById(R.id.fenxiang_layout).performClick();
		// Sharing shows its toast at once, without waiting on the server.
		assertEquals("分享成功: 细胞膜的物质转运", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void failedLoadLeavesTheButtonsIdle() throws Exception {
		// No such point: the server answers 暂无试题 and no page is built.
		openExam("9");
		// The loading dialog has been shown and closed, which marks that the failed reply was
		// handled.
		TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		exam.findViewById(R.id.shouchang_layout).performClick();
		exam.findViewById(R.id.fenxiang_layout).performClick();
		exam.findViewById(R.id.datika_layout).performClick();
		// While no page exists, none of the three buttons starts a screen or changes the favourite
		// label.
		assertEquals(null, shadowOf(exam).getNextStartedActivity());
		assertEquals("收藏", text(exam, R.id.shouye_textView));
	}

	@Test
	public void recreatedExamKeepsItsPages() throws Exception {
		startExam("1011,1012,");
		pager.setCurrentItem(1);
		// Recreated while on page 1. The new instance must load again and restore both fragments
		// with their option lists.
		controller.recreate();
		exam = controller.get();
		pager = (ViewPager) exam.findViewById(R.id.viewPager);
		TestServer.waitFor(() -> pager.getAdapter() != null);
		for (int i = 0; i < 2; i++) {
			assertEquals(i == 0 ? Fragment_SingleSelection.class : Fragment_MoreSelection.class, page(i).getClass());
			// Page 0 (1001) has 5 options and page 1 (1002) has 4.
			assertEquals(5 - i, options(i).getAdapter().getCount());
		}
	}

	@Test
	public void multipleChoicePageKeepsItsLetters() throws Exception {
		// 1011,1012: types 1, 2, 3, 1, 1, 5; page 1 is multiple choice with options A-D.
		startExam("1011,1012,");
		pager.setCurrentItem(1);
		tap(1, 0);
		tap(1, 2);
		// The answer is kept at the question's index 1 in the overall list and at index 0, its
		// first entry, in the multi-choice list.
		assertEquals("A,C", StaticUtils.getZongList().get(1));
		assertEquals("A,C", StaticUtils.getDuoList().get(0));
		ListView before = options(1);
		// Jumping to page 4 without animation puts page 1 beyond the one-page offscreen limit, so
		// its view is destroyed.
		pager.setCurrentItem(4, false);
		pager.setCurrentItem(1, false);
		// The page's view was dropped and built again.
		ListView list = options(1);
		assertTrue(list != before);
		for (int i = 0; i < 4; i++) {
			// Rows 0 and 2 (A and C) must be redrawn as checked from the stored answer.
			int checked = i == 0 || i == 2 ? R.drawable.checkbox_b : R.drawable.checkbox_a;
			assertEquals(checked, art(row(list, i)));
		}
		tap(1, 1);
		// Further taps edit the stored answer, which stays in option order: adding B gives A,B,C,
		// and then removing A gives B,C.
		assertEquals("A,B,C", StaticUtils.getZongList().get(1));
		tap(1, 0);
		assertEquals("B,C", StaticUtils.getZongList().get(1));
	}
}
