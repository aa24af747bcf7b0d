/*
 * Plays the local video whose path arrives in the "path" extra, starting at once, with a
 * MediaController for playback control. DownloadsTest passes a downloaded file's path here.
 */
package com.talrivel.yanda;

import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 本地视频播放: plays the file at "path".
 */
public class MediaPlayActivity extends TitleBackActivity {

	private VideoView surfaceView;

	@Override
	protected int getLayoutId() {
		return R.layout.media_play;
	}

	@Override
	public void initView() {
		super.initView();
		surfaceView = (VideoView) findViewById(R.id.surfaceView);
		surfaceView.setMediaController(new MediaController(this));
		surfaceView.setVideoPath(getIntent().getStringExtra("path"));
		surfaceView.start();
	}
}
