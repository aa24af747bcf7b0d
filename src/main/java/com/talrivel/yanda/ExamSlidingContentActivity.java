/*
 * Shows the second level of the subject tree. The subject picked on the main screen arrives as the
 * "entity" list plus a "position"; its name goes in the title and its children fill the list. A
 * tap saves the child's id and name, plus the parent's name, in three preference files. It then
 * broadcasts "checkSubjectName" so the main screen can refresh its title, and closes.
 */
package com.talrivel.yanda;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.entity.EntityPublic;

import java.util.ArrayList;
import java.util.List;

/**
 * 子学科选择: lists the sub-subjects of the subject at "position" in "entity"; the chosen one is
 * stored and the exam page is told to show it.
 */
public class ExamSlidingContentActivity extends TitleBackActivity {

	private ListView listView;
	private TextView title_textView;
	private EntityPublic subject;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_major;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		EntityPublic entityPublic = (EntityPublic) intent
				.getSerializableExtra("entity");
		// subject is read before super.onCreate so it is already set when initView needs it. A
		// missing "entity" extra throws NullPointerException, and "position" defaults to 0.
		subject = entityPublic.getEntity().get(intent.getIntExtra("position", 0));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		super.initView();
		listView = (ListView) findViewById(R.id.listView);
		title_textView = (TextView) findViewById(R.id.title_textView);
		title_textView.setText(subject.getSubjectName());
		List<String> names = new ArrayList<String>();
		for (EntityPublic sub : subject.getSubjectList()) {
			names.add(sub.getSubjectName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.item_sliding_content, R.id.child_name, names));
	}

	@Override
	public void addOnClick() {
		super.addOnClick();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		EntityPublic sub = subject.getSubjectList().get(position);
		// commit writes synchronously, so all three values are stored before the broadcast below
		// reaches a receiver that reads them.
		getSharedPreferences("subjectId", MODE_PRIVATE).edit()
				.putInt("subjectId", sub.getId()).commit();
		getSharedPreferences("subjectName", MODE_PRIVATE).edit()
				.putString("subjectName", sub.getSubjectName()).commit();
		getSharedPreferences("subName", MODE_PRIVATE).edit()
				.putString("subName", subject.getSubjectName()).commit();
		sendBroadcast(new Intent("checkSubjectName"));
		finish();
	}
}
