package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.application.BaseActivity;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

	private ImageView back_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_search);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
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
