package com.talrivel.yanda;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;

/**
 * 确认订单: shows the course and its price. No payment is taken here.
 */
public class ConfirmOrderActivity extends BaseActivity {

	private ImageView back_image;
	private TextView order_courseName, zong_price;
	private EntityCourse course;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_confirm_order);
		course = ((PublicEntity) getIntent().getSerializableExtra("publicEntity"))
				.getEntity().getCourse();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		back_image = (ImageView) findViewById(R.id.back_image);
		order_courseName = (TextView) findViewById(R.id.order_courseName);
		zong_price = (TextView) findViewById(R.id.zong_price);
		order_courseName.setText(course.getName());
		zong_price.setText("￥" + course.getCurrentprice());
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
