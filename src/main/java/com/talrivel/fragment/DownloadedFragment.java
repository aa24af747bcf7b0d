/*
 * Lists finished downloads from DataSet, plays one on tap and deletes one through a context menu.
 * Every refresh clears the infos list and calls initData, which refills it with entries of status
 * 400 and builds a new adapter over it. A broadcast receiver registered in onResume and
 * unregistered in onDestroy triggers the same refresh when a download ends.
 */
package com.talrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrivel.adapter.DownloadedAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.yanda.MediaPlayActivity;
import com.talrivel.yanda.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends BaseFragment {

	private ListView downloaded_listview;
	private List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
	private DownloadedReceiver mReceiver;
	private DownloadedAdapter adapter;
	private View inflate;

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.fragment_downloaded, null);
		return inflate;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check registers the receiver only once, even though onResume runs on every
		// return to the fragment.
		if (mReceiver == null) {
			mReceiver = new DownloadedReceiver();
			IntentFilter filter = new IntentFilter("demo.service.downloaded");
			getActivity().registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void initView() {
		downloaded_listview = (ListView) inflate
				.findViewById(R.id.downloaded_listview);
		initData();
	}

	@Override
	public void addOnClick() {
		downloaded_listview
				.setOnCreateContextMenuListener(onCreateContextMenuListener);
		downloaded_listview.setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	/**
	 * Appends to infos without clearing it first, so every caller clears the list beforehand to
	 * avoid duplicate rows.
	 */
	private void initData() {
		List<DownloadInfo> downloadInfos = DataSet.getDownloadInfos();
		for (DownloadInfo info : downloadInfos) {
			if (info.getStatus() == 400) {// 完成
				infos.add(info);
			}
		}
		adapter = new DownloadedAdapter(getActivity(), infos);
		downloaded_listview.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		intent.setClass(getActivity(), MediaPlayActivity.class);
		// Positions index infos, the same list the adapter was built from.
		intent.putExtra("path", infos.get(position).getFilePath());
		getActivity().startActivity(intent);
	}

	View.OnCreateContextMenuListener onCreateContextMenuListener = new View.OnCreateContextMenuListener() {
		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			menu.setHeaderTitle("操作");
			// The group id tags this menu's items so onContextItemSelected can ignore items from
			// other menus.
			menu.add(20000001, 0, 0, "删除");
		}
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getGroupId() != 20000001) {
			// Returning false leaves items from other groups to other handlers.
			return false;
		}
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		int position = menuInfo.position;
		DownloadInfo info = (DownloadInfo) adapter.getItem(position);
		// Removes the stored record by its video id, then deletes that video's ".pcm" file from
		// the download folder on external storage.
		DataSet.removeDownloadInfo(info.getVideoId() + "");
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/268VideoDownload", info.getVideoId() + ".pcm");
		if (file.exists()) {
			file.delete();
		}
		// Clears before reloading, because initData only appends.
		infos.clear();
		initData();
		return getUserVisibleHint();
	}

	private class DownloadedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Rebuilds the list from DataSet so a newly finished download appears without leaving
			// the screen.
			infos.clear();
			initData();
		}
	}

}
