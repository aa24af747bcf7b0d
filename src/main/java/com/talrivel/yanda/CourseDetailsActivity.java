package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talrivel.application.BaseActivity;
import com.talrivel.fragment.CourseRecommendFragment;

/**
 * 课程详情: hosts CourseRecommendFragment with the course's "publicEntity".
 */
public class CourseDetailsActivity extends BaseActivity {

	private ImageView back_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_course_details);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		CourseRecommendFragment fragment = new CourseRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("publicEntity",
				getIntent().getSerializableExtra("publicEntity"));
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.course_layout, fragment).commit();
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
