/*
 * Tests the exam tab with user 1, named zhangsan, stored in preferences before each test. The
 * first test starts with no subject chosen, picks one through the sliding menu and
 * ExamSlidingContentActivity, and checks the stored choice and the main title. The second stores
 * subject 11 and submits one answer sheet to TestServer. It then checks the counts, the user name
 * and the point tree, where a child tap starts an exam.
 */
package com.talrivel.yanda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talrivel.entity.EntityPublic;
import com.talrivel.utils.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExamTabTest {

	private Application app;

	@Before
	public void setUp() {
		TestServer.restart();
		app = RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userId", Context.MODE_PRIVATE).edit().putInt("userId", 1).commit();
		app.getSharedPreferences("userName", Context.MODE_PRIVATE).edit().putString("userName", "zhangsan").commit();
	}

	@Test
	public void choosingASubjectStoresItAndSetsTheTitle() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		final ListView subjects = (ListView) activity.findViewById(R.id.sliding_ListView);
		// The subject list must have its adapter before the tab click; otherwise there would be
		// nothing to tap.
		TestServer.waitFor(() -> subjects.getAdapter() != null);
		// No subject yet: the exam tab opens the subject menu by itself.
		((RadioButton) activity.findViewById(R.id.examButton)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(subjects.isShown());
		shadowOf(subjects).performItemClick(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(!subjects.isShown());
		View row = subjects.getAdapter().getView(0, null, subjects).findViewById(R.id.subject_text);
		// Building row 0 again and reading its background checks that the chosen subject is marked
		// in the Blue color.
		assertEquals(activity.getResources().getColor(R.color.Blue), ((ColorDrawable) row.getBackground()).getColor());

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExamSlidingContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("position", -1));
		assertEquals("西医综合", ((EntityPublic) next.getSerializableExtra("entity")).getEntity().get(0).getSubjectName());

		ExamSlidingContentActivity content = Robolectric.buildActivity(ExamSlidingContentActivity.class, next).setup().get();
		ListView subs = (ListView) content.findViewById(R.id.listView);
		assertEquals(2, subs.getAdapter().getCount());
		shadowOf(subs).performItemClick(0);
		// Idling delivers the checkSubjectName broadcast, after which MainActivity's title shows
		// the stored subjectName.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(content.isFinishing());
		// Sub-subject 0 of 西医综合 is 生理学 with id 11, so those values and the parent's name fill the
		// three preference files.
		assertEquals(11, app.getSharedPreferences("subjectId", Context.MODE_PRIVATE).getInt("subjectId", 0));
		assertEquals("生理学", app.getSharedPreferences("subjectName", Context.MODE_PRIVATE).getString("subjectName", ""));
		assertEquals("西医综合", app.getSharedPreferences("subName", Context.MODE_PRIVATE).getString("subName", ""));
		assertEquals("生理学", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void examTabShowsStoredCountsAndPointTree() throws Exception {
		app.getSharedPreferences("subjectId", Context.MODE_PRIVATE).edit().putInt("subjectId", 11).commit();
		// One right, one wrong, one blank: the request Activity_Answer_Sheet sends.
		TestServer.post(Address.EXAM_SUBMIT, "cusId=1&subId=11&paperTitle=t"
				+ "&record[0].qstIdsLite=1001&record[0].userAnswer=B"
				+ "&record[1].qstIdsLite=1004&record[1].userAnswer=A"
				+ "&record[2].qstIdsLite=1005&record[2].userAnswer=");

		// The sheet is posted before MainActivity starts, so it is already on the server when the
		// exam tab loads. Its three records lead to 2, 1 and 1 in number_one, number_two and
		// number_three.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		((RadioButton) activity.findViewById(R.id.examButton)).performClick();
		final TextView answered = (TextView) activity.findViewById(R.id.number_one);
		TestServer.waitFor(() -> "2".equals(answered.getText().toString()));
		assertEquals("1", ((TextView) activity.findViewById(R.id.number_two)).getText().toString());
		assertEquals("1", ((TextView) activity.findViewById(R.id.number_three)).getText().toString());
		assertEquals("zhangsan", ((TextView) activity.findViewById(R.id.logingtext_da)).getText().toString());

		ExpandableListView tree = (ExpandableListView) activity.findViewById(R.id.extend_list);
		// The tree for subject 11 has three groups, and the first group has two children.
		assertEquals(3, tree.getExpandableListAdapter().getGroupCount());
		assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(0));
		tree.expandGroup(0);
		shadowOf(Looper.getMainLooper()).idle();
		// With group 0 expanded, the flat positions are 0 for the group, 1 and 2 for its children
		// and 3 for group 1. Position 2 is therefore the second child.
		tree.performItemClick(tree.getChildAt(2), 2, tree.getItemIdAtPosition(2));

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Activity_Begin_Exam.class.getName(), next.getComponent().getClassName());
		// That child's point id 1012 and the stored subject 11 travel to Activity_Begin_Exam in
		// the "exam_data" bundle.
		Bundle bundle = next.getBundleExtra("exam_data");
		assertEquals("1012", bundle.getString("text_Id"));
		assertEquals(11, bundle.getInt("SubId"));
	}}
