/*
 * Adapts a list of TeacherEntity objects for a list view, inflating one item_teacher row per
 * teacher and filling its name field. The constructor keeps the caller's list reference, so
 * changes made to that list show up once the view is refreshed.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.TeacherEntity;
import com.talrivel.yanda.R;

import java.util.List;

/**
 * 课程讲师列表
 */
public class TeacherAdapter extends BaseAdapter {
	private Context context;
	private List<TeacherEntity> teacherList;

	public TeacherAdapter(Context context, List<TeacherEntity> teacherList) {
		this.context = context;
		this.teacherList = teacherList;
	}

	@Override
	public int getCount() {
		return teacherList.size();
	}

	@Override
	public Object getItem(int position) {
		return teacherList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView already holds the item_teacher layout, so a new one is inflated
		// only when none is offered.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_teacher, null);
		}
		TextView teacher_name = (TextView) convertView
				.findViewById(R.id.teacher_name);
		teacher_name.setText(teacherList.get(position).getName());
		return convertView;
	}
}
