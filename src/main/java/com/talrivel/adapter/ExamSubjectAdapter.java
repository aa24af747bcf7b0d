/*
 * Adapts a list of EntityPublic subjects for a list view, with one TextView row per subject
 * showing its subject name. The row whose index matches the stored position gets a blue background
 * and every other row gets white. The host marks a choice by calling setPosition and then
 * redrawing the list.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.entity.EntityPublic;
import com.talrivel.yanda.R;

import java.util.List;

/**
 * 考试科目列表: the row set by setPosition is shown as selected.
 */
public class ExamSubjectAdapter extends BaseAdapter {
	private Context context;
	private List<EntityPublic> list;
	/**
	 * -1 matches no row index, so nothing is highlighted until setPosition is called.
	 */
	private int position = -1;

	public ExamSubjectAdapter(Context context, List<EntityPublic> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Only stores the index; the highlight appears once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_subject, null);
		}
		TextView subject_text = (TextView) convertView
				.findViewById(R.id.subject_text);
		subject_text.setText(list.get(position).getSubjectName());
		// The background is set on every bind, white included, because a recycled row may still
		// carry the blue of an earlier selected position.
		subject_text.setBackgroundResource(position == this.position ? R.color.Blue
				: R.color.White);
		return convertView;
	}
}
