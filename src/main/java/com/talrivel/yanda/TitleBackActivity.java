/*
 * Base for screens with a back arrow. A subclass returns its layout id; this class sets it as the
 * content, finds back_image and closes the screen when it is tapped. Subclasses call super first
 * in initView, addOnClick and onClick so these steps still run.
 */
package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.application.BaseActivity;

/**
 * A screen whose title bar has a back button (back_image) that closes it; the subclass gives its
 * layout and fills in the rest.
 */
public abstract class TitleBackActivity extends BaseActivity {

	private ImageView back_image;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(getLayoutId());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		// Every subclass layout must contain back_image, or addOnClick throws
		// NullPointerException.
		back_image = (ImageView) findViewById(R.id.back_image);
	}

	@Override
	public void addOnClick() {
		back_image.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.back_image) {
			finish();
		}
	}
}
