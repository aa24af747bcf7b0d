/*
 * Drives an expandable list whose groups are the entries of pointList and whose children are each
 * group's exam point list, showing names and an expand or collapse icon. The subject id is read
 * once from the "subjectId" preferences file when the adapter is built. Tapping a group's
 * star_exam area starts Activity_Begin_Exam with a Bundle under "exam_data". Its "text_Id" holds
 * either the comma-joined ids of that group's children or the group's own id when it has none.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrivel.entity.EntityPublic;
import com.talrivel.yanda.Activity_Begin_Exam;
import com.talrivel.yanda.R;

import java.util.List;

public class ExamAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<EntityPublic> pointList;
	private int subjectId;

	public ExamAdapter(Context context, List<EntityPublic> pointList) {
		this.context = context;
		this.pointList = pointList;
		// The subject id is read only here, so a later change to the preference is not seen by
		// this adapter; with no stored value it is 0.
		SharedPreferences sharePreferences = context.getSharedPreferences(
				"subjectId", Context.MODE_PRIVATE);
		subjectId = sharePreferences.getInt("subjectId", 0);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Each group's getExamPointList must return a list, because getChildrenCount calls size()
		// on it for every group.
		return pointList.get(groupPosition).getExamPointList()
				.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Every child of a group reports the group's position as its id; hasStableIds returns
		// false, so the list does not rely on these ids.
		return groupPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder childHolder ;
		// The child row is inflated once and its name view is cached in the holder; recycled rows
		// reuse it through getTag.
		if(convertView == null){
			childHolder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_child_exam,
					null);
			childHolder.childName = (TextView) convertView.findViewById(R.id.major_display_clauses);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder) convertView.getTag();
		}
		// The name is looked up again from pointList on every bind, so a recycled row always shows
		// its current child.
		childHolder.childName.setText(pointList.get(groupPosition).getExamPointList()
				.get(childPosition).getName());
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return pointList.get(groupPosition).getExamPointList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return pointList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return pointList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ParentHolder holder;
		// A group row is inflated only when none is recycled; its icon, name and tap area are
		// cached in the holder.
		if (convertView == null) {
			holder = new ParentHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_parent_exam,
					null);
			holder.parentHead = (ImageView) convertView.findViewById(R.id.dis);
			holder.parentName = (TextView) convertView
					.findViewById(R.id.major_display);
			holder.parentLast = (LinearLayout) convertView.findViewById(R.id.star_exam);
			convertView.setTag(holder);
		} else {
			holder = (ParentHolder) convertView.getTag();
		}
		holder.parentName.setText(pointList.get(groupPosition).getName());

		// The listener is set again on every bind with this groupPosition captured, so a recycled
		// row starts the exam for the group it now shows.
		holder.parentLast.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The child list is read at tap time, so it reflects pointList as it is then.
				List<EntityPublic> examPointList = pointList.get(groupPosition)
						.getExamPointList();
				Intent intent = new Intent(context,
						Activity_Begin_Exam.class);
				// With children, text_Id joins their ids, each followed by a comma: ids 3 and 7
				// give "3,7," with the trailing comma kept.
				if (!examPointList.isEmpty()) {
					StringBuffer sBuffer = new StringBuffer();
					for (int i = 0; i < examPointList.size(); i++) {
						int id = examPointList.get(i).getId();
						sBuffer.append(id + ",");
					}
					Log.i("lala", sBuffer.toString());
					Bundle bundle = new Bundle();
					// Both branches put the same "10", "SubId" and "position" values; only text_Id
					// differs.
					bundle.putInt("10", 10);
					bundle.putInt("SubId", subjectId);
					bundle.putInt("position", 1);
					bundle.putString("text_Id", sBuffer.toString());
					intent.putExtra("exam_data", bundle);
					context.startActivity(intent);
				} else {
					// With no children, text_Id is the group's own id alone, e.g. 12 gives "12".
					int id = pointList.get(groupPosition).getId();
					Bundle bundle = new Bundle();
					bundle.putInt("10", 10);
					bundle.putInt("SubId", subjectId);
					bundle.putInt("position", 1);
					bundle.putString("text_Id", id + "");
					intent.putExtra("exam_data", bundle);
					context.startActivity(intent);
				}

			}
		});
		//true 为下拉状态 false为收缩状态
		if(isExpanded){
			holder.parentHead.setImageResource(R.drawable.xuanzhongxiala);
		}else{
			holder.parentHead.setImageResource(R.drawable.xuanzhongshouqi);
		}
		notifyDataSetChanged();
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches a group row's name, tap area and expand icon.
	 */
	class ParentHolder {
		private TextView parentName;
		private LinearLayout parentLast;
		private ImageView parentHead;
	}

	/**
	 * Caches a child row's views; getChildView fills in childName.
	 */
	class ChildHolder {
		TextView childName;
		ImageView dis_ball;
		ImageView dis_wire_zi;
		ImageView exam_image;
	}

}
