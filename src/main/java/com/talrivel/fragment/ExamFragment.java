/*
 * Runs the exam home screen: a header showing login state, a banner sized to the screen width, a
 * grid of practice entries, three answer counters and an expandable list of test points loaded
 * from the server. onResume reads subjectId and userId from SharedPreferences, registers an
 * "openMenu" receiver once, and, when both are non-zero, posts them to Address.EXAM_CENTER. The
 * parsed PublicEntity fills the counters and the list adapter and stays in publicEntity, which the
 * banner, group and child clicks read to build an "exam_data" bundle for Activity_Begin_Exam.
 * initView must run before addOnClick and onResume, because both use the views it finds.
 */
package com.talrivel.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.ExamAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.yanda.Activity_Begin_Exam;
import com.talrivel.yanda.Activity_Error_JiLu;
import com.talrivel.yanda.Activity_LianXi_LiShi;
import com.talrivel.yanda.LoginActivity;
import com.talrivel.yanda.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 考试界面
 * 
 */
public class ExamFragment extends BaseFragment {
	/**
	 * Root view from getLayoutView; every findViewById in initView runs against it, so
	 * getLayoutView must run first.
	 */
	private View view_exam;
	/**
	 * Static so the static updateLoginState can reach it; it points at the views of the most recently
	 * run initView.
	 */
	private static TextView logingtext_da;
	/**
	 * Static for the same reason as logingtext_da: updateLoginState swaps the avatar through it.
	 */
	private static ImageView head_portrait;
	private LinearLayout register_da, error_lianxi_layout, zhenti_mokao_layout,
			kaoqian_chongci_layout, zujuan_mokao_layout, lianxi_lishi_layout,
			error_jilu_layout, xiti_collect_layout, xiti_biji_layout;
	private RelativeLayout study_gallery, framLayout_two;
	private ExpandableListView extend_list;
	private TextView number_one, number_two, number_three;
	private AsyncHttpClient httpClient;
	/**
	 * Replaced by a new adapter on each successful load rather than refreshed.
	 */
	private ExamAdapter mAdapter;
	/**
	 * Static and shared with updateLoginState; 0 means not logged in.
	 */
	private static int userId;
	private String levelsId;
	private Intent intent, intent2, intentscast, lianxi_lishi;

	/**
	 * subjectId is reloaded from preferences in each onResume; 0 means no subject is chosen, which
	 * blocks both the server load and the banner click.
	 */
	private int subjectId,subjectId_major,centerGetCount;
	
	private String centerName;
	private ArrayList<String> itemList;
	private RelativeLayout frameLayout_one;
	private String subName;
	private myReceiver  myReceiver;
	/**
	 * Tracks whether framLayout_two is shown. The receiver toggles it, and the xiti_biji click
	 * resets it to false after hiding the view.
	 */
	private boolean flag=false;
	private Bitmap conmap;
	/**
	 * Last parsed server response, set even when its success flag is false; null until the first
	 * parse. The click handlers index into its point list.
	 */
	private PublicEntity publicEntity;
	/**
	 * Each "openMenu" broadcast flips framLayout_two between GONE and VISIBLE, so two broadcasts
	 * restore the original state.
	 */
	class myReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("openMenu")) {
				if (flag) {
					framLayout_two.setVisibility(View.GONE);
					flag=false;
				}else {
					framLayout_two.setVisibility(View.VISIBLE);
					flag=true;
				}
			}

		}
	
	}



	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout params of the XML root are not applied from a
		// container.
		view_exam = inflater.inflate(R.layout.fragment_exam, null);
		return view_exam;
	}

	/**
	 * 实例化View
	 */
	public void initView() {

		// 初始化http

		httpClient = new AsyncHttpClient();


		// One Intent shared by several onClick cases. setClass and putExtra("name") overwrite the
		// previous values, so each case sets its own name before starting.
		this.intent = new Intent();
		// 题号数目
		number_one = (TextView) view_exam.findViewById(R.id.number_one);
		number_two = (TextView) view_exam.findViewById(R.id.number_two);
		number_three = (TextView) view_exam.findViewById(R.id.number_three);

		logingtext_da = (TextView) view_exam.findViewById(R.id.logingtext_da);
		head_portrait = (ImageView) view_exam.findViewById(R.id.head_portrait);


		register_da = (LinearLayout) view_exam.findViewById(R.id.register_da);
		study_gallery = (RelativeLayout) view_exam
				.findViewById(R.id.study_gallery);
		framLayout_two = (RelativeLayout) view_exam.findViewById(R.id.frameLayout_two);
		frameLayout_one = (RelativeLayout) view_exam.findViewById(R.id.frameLayout_one);

		// 动态大小，宽高
		DisplayMetrics dm = new DisplayMetrics();
		// Full display width in pixels; both header blocks are sized from it.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Banner at a 2:1 ratio, e.g. a 1080 px wide screen gives 1080 x 540.
		params.height = width / 2;
		params.width = width;
		
		

		FrameLayout.LayoutParams paramsTwo = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Second block at a 3:1 ratio, e.g. 1080 x 360 for the same screen.
		paramsTwo.height = width / 3;
		paramsTwo.width = width;


		frameLayout_one.setLayoutParams(params);
		framLayout_two.setLayoutParams(paramsTwo);

		// 类比考试方法
		error_lianxi_layout = (LinearLayout) view_exam.findViewById(
				R.id.error_lianxi_layout);
		zhenti_mokao_layout = (LinearLayout) view_exam.findViewById(
				R.id.zhenti_mokao_layout);
		kaoqian_chongci_layout = (LinearLayout) view_exam.findViewById(
				R.id.kaoqian_chongci_layout);
		zujuan_mokao_layout = (LinearLayout) view_exam.findViewById(
				R.id.zujuan_mokao_layout);
		lianxi_lishi_layout = (LinearLayout) view_exam.findViewById(
				R.id.lianxi_lishi_layout);
		error_jilu_layout = (LinearLayout) view_exam
				.findViewById(R.id.error_jilu_layout);
		xiti_collect_layout = (LinearLayout) view_exam
				.findViewById(R.id.xiti_collect_layout);
		xiti_biji_layout = (LinearLayout) view_exam
				.findViewById(R.id.xiti_biji_layout);
		extend_list = (ExpandableListView)view_exam
				.findViewById(R.id.extend_list);

		// 广播
		intentscast=new Intent();
		// Sent by the xiti_biji click.
		intentscast.setAction("back");
		
		
	}
	/**
	 * 绑定监听
	 */
	public void addOnClick() {
		study_gallery.setOnClickListener(this);
		register_da.setOnClickListener(this);

		// 类比考试方法
		error_lianxi_layout.setOnClickListener(this);
		zhenti_mokao_layout.setOnClickListener(this);
		kaoqian_chongci_layout.setOnClickListener(this);
		zujuan_mokao_layout.setOnClickListener(this);
		lianxi_lishi_layout.setOnClickListener(this);
		error_jilu_layout.setOnClickListener(this);
		xiti_collect_layout.setOnClickListener(this);
		xiti_biji_layout.setOnClickListener(this);
		// Both list handlers index into publicEntity, so they rely on a load having filled the
		// adapter first.
		extend_list.setOnChildClickListener(this);
		extend_list.setOnGroupClickListener(this);

	}

	/**
	 * 控件点击
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.register_da:

			// 登陆
			if (userId == 0) {
				Intent login = new Intent(getActivity(), LoginActivity.class);
				startActivity(login);

			}
			break;

		case R.id.error_lianxi_layout:
			intent.putExtra("name", getResources().getString(R.string.name_error_lianxi));
			startActivity(intent);
			break;
		case R.id.zhenti_mokao_layout:
			intent2.putExtra("name", getResources().getString(R.string.name_zhenti_mokao));
			startActivity(intent2);
			break;
		case R.id.kaoqian_chongci_layout:
			intent2.putExtra("name", getResources().getString(R.string.name_kaoqian_chongci));
			startActivity(intent2);
			break;
		case R.id.zujuan_mokao_layout:

			intent2.putExtra("name", getResources().getString(R.string.name_zujuan_mokao));
			startActivity(intent2);

			break;
		case R.id.lianxi_lishi_layout:

			intent.setClass(getActivity(), Activity_LianXi_LiShi.class);
			intent.putExtra("name", getResources().getString(R.string.name_lianxi_lishi));
			startActivity(intent);
			break;
		case R.id.error_jilu_layout:

			intent.setClass(getActivity(), Activity_Error_JiLu.class);
			intent.putExtra("name", getResources().getString(R.string.name_error_jilu));
			startActivity(intent);
			break;
		case R.id.xiti_collect_layout:

			intent.setClass(getActivity(), Activity_LianXi_LiShi.class);
			intent.putExtra("name", getResources().getString(R.string.name_xiti_collect));
			startActivity(intent);
			break;
		case R.id.xiti_biji_layout:
			// Broadcasts "back", then hides the second block and clears flag, so the next
			// "openMenu" shows it again.
			getActivity().sendBroadcast(intentscast);

			framLayout_two.setVisibility(View.GONE);
			flag=false;

			break;
		case R.id.study_gallery:

			// Acts only when a subject is chosen and the loaded point list is non-empty. It passes
			// the whole PublicEntity under "text_Id" with position 2, while the list clicks pass a
			// single id string with position 1.
			if (subjectId != 0 && publicEntity != null) {
				List<EntityPublic> pointList = publicEntity.getEntity().getPointList();
				if (pointList!=null&&pointList.size()>0) {
					intent.setClass(getActivity(), Activity_Begin_Exam.class);
					Bundle bundle = new Bundle();
					bundle.putInt("10", 10);
					bundle.putInt("SubId", subjectId);
					bundle.putInt("position", 2);
					bundle.putSerializable("text_Id",publicEntity);
					intent.putExtra("exam_data", bundle);
					startActivity(intent);
				}

			}
			break;

		}
	}
	/**
	 * Posts the user and subject ids. The handler writes to the views directly, and the group and
	 * child click handlers depend on the publicEntity it stores.
	 */
	public void  getTestCenterData(int cusId,int subId) {
		RequestParams params=new RequestParams();
		params.put("cusId", cusId);
		params.put("subId", subId);
		// Logs the request as URL plus query string.
		Log.i("lala",Address.EXAM_CENTER+"?"+params.toString());
		httpClient.post(Address.EXAM_CENTER, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				if (!TextUtils.isEmpty(json)) {
					try {
						// Assigned before success is checked, so a response with success false
						// still replaces the entity the click handlers use.
						publicEntity = JSON.parseObject(json,PublicEntity.class);
						String message = publicEntity.getMessage();
						boolean success = publicEntity.isSuccess();
						if (success) {
							
							
							// With no personal record, the three counters fall back to "0" instead
							// of keeping old values.
							EntityPublic cusDateRecord = publicEntity.getEntity().getCusDateRecord();//底部个人记录
							if (cusDateRecord!=null) {
						
								number_one.setText(cusDateRecord.getQstNum()+"");
								number_two.setText(cusDateRecord.getRightQstNum()+"");
								number_three.setText(cusDateRecord.getErrorQstNum()+"");
								
							}else {
	
								number_one.setText("0");
								number_two.setText("0");
								number_three.setText("0");
							}
							// This list backs the adapter, so its indexes match the groupPosition
							// and childPosition values the click handlers receive.
							List<EntityPublic> pointList = publicEntity.getEntity().getPointList();
							mAdapter = new ExamAdapter(getActivity(), pointList);
							extend_list.setAdapter(mAdapter);
							
						}else {
							ConstantUtils.showMsg(getActivity(), message);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			
			}
			
			// Network failures are ignored, and the screen keeps whatever the last successful load
			// showed.
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences preferencesChooseId = getActivity()
				.getSharedPreferences("subjectId", Context.MODE_PRIVATE);
		// Defaults to 0 when no subject was saved.
		subjectId = preferencesChooseId.getInt("subjectId", 0);
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("userId", Context.MODE_PRIVATE);
		userId = sharedPreferences.getInt("userId", 0);
		
		// Registers at most once per instance, since the field is never cleared; onDestroy
		// unregisters it.
		if (myReceiver==null) {
			
			myReceiver = new myReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("openMenu");
			getActivity().registerReceiver(myReceiver, intentFilter);
		}
		// 登陆
		if (userId == 0) {
			logingtext_da.setText("立即登录");
		} else {
			logingtext_da.setText(getActivity().getSharedPreferences(
					"userName", Context.MODE_PRIVATE).getString("userName", ""));  
			subName = getActivity().getSharedPreferences("subName", Context.MODE_PRIVATE).getString("subName", "");  
			// Logged in but without a subject: the name is shown and nothing is loaded.
			if (subjectId!=0) {
				getTestCenterData(userId, subjectId);
			}

		}
	}

	// 更新登录状态和头像
	public static void updateLoginState(Context context, int userId, Bitmap bitmap) {

		// Writes the shared static userId, so the next register_da click sees the new state. Any
		// exception from the views, for example when initView has not yet set them, is printed and
		// ignored.
		ExamFragment.userId = userId;
		try {
			// 未登陆
			if (userId == 0) {
				// A logged-out user gets the default avatar and prompt text; the logged-in branch
				// changes only the avatar, and onResume sets the name text.
				logingtext_da.setText("立即登录");
				head_portrait.setImageDrawable(context.getResources()
						.getDrawable(R.drawable.myheand));
			} else {
				// 登陆了
				if (bitmap != null) {
					head_portrait.setImageBitmap(bitmap);

				} else {
					// 没有头像
					head_portrait.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.myheand));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void onDestroy() {
		super.onDestroy();
		if (myReceiver!=null) {
			// Pairs with the one-time registration in onResume.
			getActivity().unregisterReceiver(myReceiver);	
		}
		
		
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// A group with no exam points starts the exam directly with the group's own id; groups
		// with children are left to the list to expand.
		if (publicEntity.getEntity().getPointList().get(groupPosition).getExamPointList().size()<=0) {
			
			String levelsId2 = publicEntity.getEntity().getPointList().get(groupPosition).getId()+"";
			Intent intent=new Intent(getActivity(),Activity_Begin_Exam.class);
			Bundle bundle=new Bundle();
			bundle.putInt("10", 10);
			bundle.putInt("SubId", subjectId);
			bundle.putInt("position", 1);
			bundle.putString("text_Id", levelsId2);
			intent.putExtra("exam_data", bundle);
			startActivity(intent);
	
		} 
	
		// Returning false lets ExpandableListView apply its default expand and collapse, even
		// after starting an activity.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent intent=new Intent(getActivity(),Activity_Begin_Exam.class);
		Bundle bundle=new Bundle();
		bundle.putInt("10", 10);
		bundle.putInt("SubId", subjectId);
		bundle.putInt("position", 1);
		// The child's id goes in as a string under "text_Id", with position 1 like the group case.
		bundle.putString("text_Id", publicEntity.getEntity().getPointList().get(groupPosition).getExamPointList().get(childPosition).getId()+"");
		intent.putExtra("exam_data", bundle);
		startActivity(intent);
		
		return false;
	}
}
