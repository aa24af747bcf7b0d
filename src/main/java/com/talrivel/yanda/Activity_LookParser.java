/*
 * Activity_LianXi_LiShi opens this screen for history rows whose type isn't 1. It reads the record
 * id and subject id from the intent and the user id from preferences, binds its views, and
 * registers itself as the click listener on six controls. Only the back image acts on a click,
 * closing the screen; clicks on the other registered controls reach the default branch.
 */
package com.talrivel.yanda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Activity_LookParser extends Activity implements View.OnClickListener{

	private ImageView back_imageView,collect_imageView;
	private int index=0;
	private ProgressDialog progressDialog;
	private Intent intent;
	private int subId;
	private int userId;
	private String[] number;
	private TextView text_danxuan,ti_number,zong_ti_number,add_biji,collect_textView,
	                   right_jieguo,result,look_parse,name_login_current_title;
	private Activity_Answer_Sheet.MyAdapter adapter;
	private ImageButton downward_icon,upward_icon;
	private int type=0;
	private int ti=1,zong;
	private String id;
	private LinearLayout shouchang_layout,baogao_layout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lookparse);
		intent = getIntent();
		// The id extra is read as a String, so the caller must store a String under "id" for this
		// to be non-null.
		id = intent.getStringExtra("id");
		subId = intent.getIntExtra("subId", 0);
		// Reads key "id" from the userId preferences file with default 10001, while the list
		// screen reads key "userId" from the same file with default 0.
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("id", 10001);
		
		initView();
		addListener();
	}
	
	private void initView() {
		back_imageView = (ImageView) findViewById(R.id.back_imageView);
		ti_number = (TextView) findViewById(R.id.ti_number);
		zong_ti_number = (TextView) findViewById(R.id.zong_ti_number);
		add_biji = (TextView) findViewById(R.id.add_biji);
		right_jieguo= (TextView) findViewById(R.id.right_jieguo);
		result = (TextView) findViewById(R.id.result);
		look_parse = (TextView) findViewById(R.id.look_parse);
		collect_imageView = (ImageView) findViewById(R.id.shouye_imageView);
		collect_textView = (TextView) findViewById(R.id.shouye_textView);
		
		// Twenty-six letters A to Z in order, indexed 0 to 25.
		number = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M"
				,"N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
		text_danxuan = (TextView) findViewById(R.id.text_danxuan);
		upward_icon = (ImageButton) findViewById(R.id.upward_icon);
		downward_icon = (ImageButton) findViewById(R.id.downward_icon);
		shouchang_layout = (LinearLayout) findViewById(R.id.shouchang_layout);
		baogao_layout = (LinearLayout) findViewById(R.id.baogao_layout);
		name_login_current_title  = (TextView) findViewById(R.id.name_login_current_title);


		
	}
	private void addListener() {
		back_imageView.setOnClickListener(this);
		
		upward_icon.setOnClickListener(this);
		downward_icon.setOnClickListener(this);
		shouchang_layout.setOnClickListener(this);
		baogao_layout.setOnClickListener(this);
		add_biji.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Only the back image has a case here, and it finishes the activity; every other click id
		// falls through to default.
		switch(v.getId()){
		
		//返回
		case R.id.back_imageView:
			finish();
			break;
			default:
				break;
			
			
		}
	}
}
