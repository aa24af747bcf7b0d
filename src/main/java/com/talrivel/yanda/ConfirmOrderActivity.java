/*
 * Displays the name and current price of the course carried in the "publicEntity" extra, and only
 * sets text on two views.
 */
package com.talrivel.yanda;

import android.widget.TextView;

import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;

/**
 * 确认订单: shows the course and its price. No payment is taken here.
 */
public class ConfirmOrderActivity extends TitleBackActivity {

	private TextView order_courseName, zong_price;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_confirm_order;
	}

	@Override
	public void initView() {
		super.initView();
		// The extra must hold a PublicEntity with a course inside. If the extra is absent, the
		// cast of null passes but getEntity throws NullPointerException.
		EntityCourse course = ((PublicEntity) getIntent().getSerializableExtra(
				"publicEntity")).getEntity().getCourse();
		order_courseName = (TextView) findViewById(R.id.order_courseName);
		zong_price = (TextView) findViewById(R.id.zong_price);
		order_courseName.setText(course.getName());
		// A current price of 199.0 shows as ￥199.0, which is what CourseTest checks.
		zong_price.setText("￥" + course.getCurrentprice());
	}
}
