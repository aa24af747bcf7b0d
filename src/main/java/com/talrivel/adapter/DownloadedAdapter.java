/*
 * Shows finished downloads as list rows, each with the course name, a "parent-video" title, the
 * part of the progress text before the first slash, and a course image loaded through the shared
 * ImageLoader. Rows are recycled through a ViewHolder kept as the row view's tag. Tapping a row's
 * start_stop view opens MediaPlayActivity with that record's file path. The adapter holds the
 * caller's list itself, so later changes to that list show once the list view refreshes.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.yanda.MediaPlayActivity;
import com.talrivel.yanda.R;

import java.util.List;

public class DownloadedAdapter extends BaseAdapter {

	private Context mContext;
	private List<DownloadInfo> datas;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The inflater and the ImageLoader singleton are fetched once here so getView does not look
	 * them up for every row.
	 */
	public DownloadedAdapter(Context mContext, List<DownloadInfo> datas) {
		this.mContext = mContext;
		this.datas = datas;
		inflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A view is inflated and its children are looked up only when the list has no recycled
		// view; otherwise the cached holder is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_download, null);
			holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.downloading_image);
			holder.video_name = (TextView) convertView.findViewById(R.id.video_name);
			holder.progressText = (TextView) convertView.findViewById(R.id.downloading_progressText);
			holder.start_stop = (TextView) convertView.findViewById(R.id.start_stop);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.course_name.setText(datas.get(position).getCourseName());
		// The title joins the two names with a dash, e.g. parent "Unit 1" and video "Intro" give
		// "Unit 1-Intro".
		holder.video_name.setText(datas.get(position).getParentName()+"-"+datas.get(position).getVideoName());
		String progressText=datas.get(position).getProgressText();
		// Only the text before the first "/" is shown, e.g. "12.5M/12.5M" shows "12.5M"; a text
		// with no slash is shown whole.
		holder.progressText.setText(progressText.split("/")[0]);
		// The full image URL is Address.IMAGE_NET followed by the record's stored image path,
		// displayed with HttpUtils' display options.
		imageLoader.displayImage(Address.IMAGE_NET+datas.get(position).getCourseImageUrl(), holder.mImageView, HttpUtils.getDisPlay());
		// The listener is set again on every bind, so a recycled row opens the file of the
		// position it now shows.
		holder.start_stop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(mContext,MediaPlayActivity.class);
				// The path is read when the tap happens, so it comes from whatever record sits at
				// this position at that moment.
				intent.putExtra("path",datas.get(position).getFilePath());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView course_name;
		private TextView video_name;
		private TextView progressText;
		private TextView start_stop;
		private ImageView mImageView;
	}
	

}
