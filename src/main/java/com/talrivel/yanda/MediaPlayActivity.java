package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.talrivel.application.BaseActivity;

/**
 * 本地视频播放: plays the file at "path".
 */
public class MediaPlayActivity extends BaseActivity {

	private ImageView back_image;
	private VideoView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.media_play);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		surfaceView = (VideoView) findViewById(R.id.surfaceView);
		surfaceView.setMediaController(new MediaController(this));
		surfaceView.setVideoPath(getIntent().getStringExtra("path"));
		surfaceView.start();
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
