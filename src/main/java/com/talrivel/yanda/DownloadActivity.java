/*
 * Lists downloads in two parts. DownloadedFragment fills download_fragmentLayout, and this
 * activity puts every stored download whose status is not 400 into downloading_listview through
 * DownloadingAdapter.
 */
package com.talrivel.yanda;

import android.widget.ListView;

import com.talrivel.adapter.DownloadingAdapter;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.fragment.DownloadedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: the finished downloads (DownloadedFragment) above the unfinished ones.
 */
public class DownloadActivity extends TitleBackActivity {

	private ListView downloading_listview;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_download;
	}

	@Override
	public void initView() {
		super.initView();
		downloading_listview = (ListView) findViewById(R.id.downloading_listview);
		List<DownloadInfo> downloading = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			// In DownloadsTest, rows with statuses 400, 400, 100, 200 and 300 give three rows
			// here. The two status-400 rows appear in the fragment's list instead.
			if (info.getStatus() != 400) {
				downloading.add(info);
			}
		}
		downloading_listview.setAdapter(new DownloadingAdapter(this, downloading));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.download_fragmentLayout, new DownloadedFragment()).commit();
	}
}
