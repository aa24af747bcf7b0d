/*
 * Shows a course by handing its "publicEntity" extra to a CourseRecommendFragment, unchanged and
 * under the same key. The fragment is placed in course_layout.
 */
package com.talrivel.yanda;

import android.os.Bundle;

import com.talrivel.fragment.CourseRecommendFragment;

/**
 * 课程详情: hosts CourseRecommendFragment with the course's "publicEntity".
 */
public class CourseDetailsActivity extends TitleBackActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_course_details;
	}

	@Override
	public void initView() {
		super.initView();
		CourseRecommendFragment fragment = new CourseRecommendFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("publicEntity",
				getIntent().getSerializableExtra("publicEntity"));
		fragment.setArguments(bundle);
		// Using replace rather than add means any fragment already in course_layout gives way to
		// this one.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.course_layout, fragment).commit();
	}
}
