/*
 * Shows in-progress downloads as list rows with names, a course image, a progress bar, the full
 * progress text and a status label chosen from the record's status code. Rows are recycled through
 * a ViewHolder kept as the row view's tag, and every field is rewritten on each bind. The adapter
 * holds the caller's list itself, so updated progress or status values show only when the list
 * view redraws its rows.
 */
package com.talrivel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.yanda.R;

import java.util.List;

public class DownloadingAdapter extends BaseAdapter {

	private Context mContext;
	private List<DownloadInfo> datas;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	/**
	 * The inflater and the ImageLoader singleton are fetched once so getView does not look them up
	 * for every row.
	 */
	public DownloadingAdapter(Context mContext, List<DownloadInfo> datas) {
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
		// Ids are positions, so they shift when items before them are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The child views are looked up only on a fresh inflate; a recycled view brings its holder
		// back through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_downloading, null);
			holder.course_name = (TextView) convertView.findViewById(R.id.course_name);
			holder.video_name = (TextView) convertView.findViewById(R.id.video_name);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.downloading_image);
			holder.mProgressBar = (ProgressBar) convertView.findViewById(R.id.downloading_progressbar);
			holder.progressText = (TextView) convertView.findViewById(R.id.downloading_progressText);
			holder.progress = (TextView) convertView.findViewById(R.id.downloading_progress);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.course_name.setText(datas.get(position).getCourseName());
		// The title is "parent-video", e.g. "Unit 1" and "Intro" give "Unit 1-Intro".
		holder.video_name.setText(datas.get(position).getParentName()+"-"+datas.get(position).getVideoName());
		// The bar takes the record's progress value directly, and the same value feeds the percent
		// label below.
		holder.mProgressBar.setProgress(datas.get(position).getProgress());
		// The image URL is Address.IMAGE_NET followed by the record's stored image path.
		imageLoader.displayImage(Address.IMAGE_NET+datas.get(position).getCourseImageUrl(), holder.mImageView, HttpUtils.getDisPlay());
		// Here the whole progress text is shown, slash included.
		holder.progressText.setText(datas.get(position).getProgressText());
		// Status 400 shows 已完成 in the downloaded colour, 200 shows the percent, and 100 shows 等待中.
		// Every other value, including unknown ones, falls through to 暂停. A recycled row gets the
		// plain colour back first.
		holder.progress.setTextColor(mContext.getResources().getColor(R.color.Blue));
		if(datas.get(position).getStatus()==400){
			holder.progress.setText("已完成");
			holder.progress.setTextColor(mContext.getResources().getColor(R.color.downloaded_textColor));
		}else if(datas.get(position).getStatus()==200){
			// For example, status 200 with progress 37 shows "37%" in the plain colour set above.
			holder.progress.setText(datas.get(position).getProgress()+"%");
		}else if(datas.get(position).getStatus()==100){
			holder.progress.setText("等待中");
		}else{
			holder.progress.setText("暂停");
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs once per inflated view.
	 */
	class ViewHolder {
		private TextView course_name;
		private TextView video_name;
		private TextView progressText;
		private TextView progress;
		private ImageView mImageView;
		private ProgressBar mProgressBar;
	}
}
