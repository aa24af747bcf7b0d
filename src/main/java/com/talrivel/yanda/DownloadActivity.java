package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.talrivel.adapter.DownloadingAdapter;
import com.talrivel.application.BaseActivity;
import com.talrivel.database.DataSet;
import com.talrivel.entity.DownloadInfo;
import com.talrivel.fragment.DownloadedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载管理: the finished downloads (DownloadedFragment) above the unfinished ones.
 */
public class DownloadActivity extends BaseActivity {

	private ImageView back_image;
	private ListView downloading_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_download);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		downloading_listview = (ListView) findViewById(R.id.downloading_listview);
		List<DownloadInfo> downloading = new ArrayList<DownloadInfo>();
		for (DownloadInfo info : DataSet.getDownloadInfos()) {
			if (info.getStatus() != 400) {
				downloading.add(info);
			}
		}
		downloading_listview.setAdapter(new DownloadingAdapter(this, downloading));
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.download_fragmentLayout, new DownloadedFragment()).commit();
	}

	@Override
	public void addOnClick() {
		back_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();
	}
}
