/*
 * Runs a timed mock exam. It reads the user, subject and knowledge-point ids, posts them to fetch
 * ten questions, and turns the reply into one pager page per question plus a trailing blank page.
 * Question types 1 and 3 become single-choice pages and types 2 and 5 become multiple-choice
 * pages; each kind gets its own running index, and every question gets empty answer slots that are
 * handed to StaticUtils. The shared index field follows the current page and decides which
 * question favouriting and sharing act on. A registered receiver moves the pager on "position" and
 * "lastPage" broadcasts, and reaching the blank page opens the answer sheet.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.fragment.Fragment_MoreSelection;
import com.talrivel.fragment.Fragment_SingleSelection;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.utils.StaticUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

//模拟试题开始考试
public class Activity_Begin_Exam extends BaseActivity implements ViewPager.OnPageChangeListener {

	private ImageView back_image; // 返回图片
	private ProgressDialog progressDialog;
	private ViewPager viewPager;
	private List<Fragment> fragments; // 填充viewpager的fragment集合
	/**
	 * Both indexes start at -1 so that the first increment in setExamFragments gives 0, which is
	 * the first position within that question kind.
	 */
	private int danIndex = -1; // 单选题的下标
	private int duoIndex = -1; // 多选题的下标
	private List<String> danList; // 单选题答案集合
	private List<String> duoList; // 多选题答案集合
	private List<String> zongList; // 总答案集合
	/**
	 * Holds one entry per question page and none for the trailing blank page; onPageSelected and
	 * the favourite callbacks read and write it by pager position.
	 */
	private List<Boolean> booleanList; // 判断当前题目是否收藏了
	private TextView number_one_da; // 当前第几题
	private TextView zong_number; // 所有题目数量
	private Chronometer timer_da; // 计时控件
	private LinearLayout shouchang_layout; // 收藏的布局
	private LinearLayout datika_layout; // 答题卡的布局
	private LinearLayout fenxiang_layout; // 分享的布局
	private ImageView shouye_imageView;
	private TextView shouye_textView;
	private AsyncHttpClient httpClient;
	private int userId;
	private int majorId;
	private BroadCast cast;
	private String test_Id;
	private SharedPreferences preferences;
	private PublicEntity publicEntity;
	/**
	 * Current pager position, which also serves as the question's position in the fetched question
	 * list.
	 */
	private int index = 0; // 默认就是第1个fragment
	private int qstId; // 当前题目的ID值
	private int subjectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the intent data are set before super.onCreate; initView reads userId,
		// majorId and test_Id when it sends the request, so those fields must be filled before
		// then.
		setContentView(R.layout.activity_begin_exam);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	// 获取传递过来的消息
	private void getIntentMessage() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("exam_data");
		if (null != bundle) {
			// Falls back to 0 when no user id has been stored.
			userId = getSharedPreferences("userId", Context.MODE_APPEND).getInt("userId", 0);
			majorId = bundle.getInt("SubId");
			// When position is not 1, the ids are gathered from the serialized entity's point
			// list, each followed by a comma; points 4 and 9 give "4,9,". Otherwise the id string
			// is passed through as given.
			if (bundle.getInt("position") != 1) {
				PublicEntity publicEntity = (PublicEntity) bundle.getSerializable("text_Id");
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < publicEntity.getEntity().getPointList().size(); i++) {
					stringBuffer.append(publicEntity.getEntity().getPointList().get(i).getId() + ",");
				}
				test_Id = stringBuffer.toString();
			} else {
				test_Id = bundle.getString("text_Id");
			}
		}
	}

	@Override
	public void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		back_image = (ImageView) findViewById(R.id.back_image);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		number_one_da = (TextView) findViewById(R.id.number_one_da);
		zong_number = (TextView) findViewById(R.id.zong_number);
		viewPager.setOnPageChangeListener(this);
		timer_da = (Chronometer) findViewById(R.id.timer_da);
		timer_da.start();
		shouchang_layout = (LinearLayout) findViewById(R.id.shouchang_layout);
		datika_layout = (LinearLayout) findViewById(R.id.datika_layout);
		fenxiang_layout = (LinearLayout) findViewById(R.id.fenxiang_layout);
		shouye_imageView = (ImageView) findViewById(R.id.shouye_imageView);
		shouye_textView = (TextView) findViewById(R.id.shouye_textView);
		
		// 请求网络获取问题
		getExercisesData(10, userId, majorId, test_Id);
		
	}

	@Override
	public void addOnClick() {
		back_image.setOnClickListener(this);
		shouchang_layout.setOnClickListener(this);
		fenxiang_layout.setOnClickListener(this);
		datika_layout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The null check keeps a second onResume from registering another receiver; the single
		// instance is unregistered in onDestroy.
		if (null == cast) {
			cast = new BroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction("position");
			filter.addAction("lastPage");
			registerReceiver(cast, filter);
		}
	}

	/**
	 * 请求网络，获取用户的试题
	 * 
	 * @param num
	 * @param cusId
	 * @param subId
	 * @param pointIds
	 */ 
	public void getExercisesData(int num,int cusId, int subId, final String pointIds) {
		RequestParams params = new RequestParams();
		params.put("num", num);
		params.put("cusId", cusId);
		params.put("subId", subId);
		params.put("pointIds", pointIds);
		Log.i("lala", Address.EXAM_CONTENT+"?"+params.toString());
		// The handler callbacks run after the request completes, so every field read in them
		// reflects whatever page the user is on at that moment.
		httpClient.post(Address.EXAM_CONTENT, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String result) {
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(result)) {
					try {
						// publicEntity is kept even when success is false, which is why the click
						// handlers check isSuccess before using it.
						publicEntity = JSON.parseObject(result, PublicEntity.class);
						String message = publicEntity.getMessage();
						boolean success = publicEntity.isSuccess();
						if (success) {
							List<EntityPublic> questionList = publicEntity.getEntity().getQueryQuestionList();
							// With an empty list, no lists, fragments or adapter are created and
							// the pager stays empty; a parse exception is only printed.
							if (!questionList.isEmpty()) {
								danList = new ArrayList<>();
								duoList = new ArrayList<>();
								zongList = new ArrayList<>();
								fragments = new ArrayList<>();
								booleanList = new ArrayList<>();
								number_one_da.setText("第" + 1 + "题");
								zong_number.setText("(共" + questionList.size() + "题)");
								setExamFragments(publicEntity, questionList);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}

	/**
	 * Walks the questions in order, giving each page the whole entity, its position i in the
	 * question list and its index within its own kind. For types 1, 2, 1 this builds single(0),
	 * multi(0), single(1), then the blank page, with danList holding 2 slots, duoList 1 and
	 * zongList 3. A question of any other type gets no page and no slots.
	 */
	private void setExamFragments(PublicEntity exercisesEntity, List<EntityPublic> questionList) {
		for (int i = 0; i < questionList.size(); i++) {
			int qstType = questionList.get(i).getQstType();
			if (qstType == 1) { // 单选题
				danList.add("");
				zongList.add("");
				booleanList.add(false);
				// 单选题
				danIndex++;
				Fragment_SingleSelection singleSelection = new Fragment_SingleSelection(exercisesEntity, i, danIndex);
				fragments.add(singleSelection);
			} else if (qstType == 2) { // 多选题
				duoList.add("");
				zongList.add("");
				booleanList.add(false);
				// 多选题
				duoIndex++;
				Fragment_MoreSelection moreSelection = new Fragment_MoreSelection(exercisesEntity, i, duoIndex);
				fragments.add(moreSelection);
			} else if (qstType == 3) {
				danList.add("");
				zongList.add("");
				booleanList.add(false);
				// 单选题
				danIndex++;
				Fragment_SingleSelection singleSelection = new Fragment_SingleSelection(exercisesEntity, i, danIndex);
				fragments.add(singleSelection);
			} else if (qstType == 5) {
				duoList.add("");
				zongList.add("");
				booleanList.add(false);
				// 构建一个多选题
				duoIndex++;
				Fragment_MoreSelection moreSelection = new Fragment_MoreSelection(exercisesEntity, i, duoIndex);
				fragments.add(moreSelection);
			}
		}
		// The empty fragment is the extra last page; selecting it is what opens the answer sheet
		// in onPageSelected.
		fragments.add(new Fragment());
		StaticUtils.setDanList(danList);
		StaticUtils.setDuoList(duoList);
		StaticUtils.setZongList(zongList);
		// The adapter keeps the same list object, so its page count equals fragments.size(), blank
		// page included.
		MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image: // 回退
			finish();
			break;
		case R.id.shouchang_layout: // 收藏
			// Nothing to favourite before the questions have loaded, or when their request failed.
			if(publicEntity!=null&&publicEntity.isSuccess()&&publicEntity.getEntity().getQueryQuestionList().size()!=0){
				qstId = publicEntity.getEntity().getQueryQuestionList().get(index).getId();
				subjectId = publicEntity.getEntity().getQueryQuestionList().get(index).getSubjectId();
				if(shouye_textView.getText().toString().equals("收藏")){
					getCollectTopic(userId, qstId, subjectId);
				}else if(shouye_textView.getText().toString().equals("取消收藏")){
					removeCollect(userId, qstId);
				}
			}
			break;
		case R.id.datika_layout: // 答题卡
			// isAnswer true marks the sheet as opened from the button, while reaching the last
			// page passes false.
			if(publicEntity!=null&&publicEntity.isSuccess()){
				Intent intent = new Intent(Activity_Begin_Exam.this, Activity_Answer_Sheet.class);
				intent.putExtra("entity", publicEntity);
				intent.putExtra("isAnswer",true);
				startActivity(intent);
			}
			break;
		case R.id.fenxiang_layout: // 分享
			if(publicEntity!=null&&publicEntity.isSuccess()&&publicEntity.getEntity().getQueryQuestionList().size()!=0){
				showShare();
			}
			break;
		}
	}
	
	// 请求网络取消收藏
	private void removeCollect(int userId,int qstId){
		RequestParams params = new RequestParams();
		params.put("cusId", userId);
		params.put("qstId", qstId);
		httpClient.post(Address.EXAM_NOTFAVORITE, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}



			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = JSONObject.parseObject(data);
						String message = jsonObject.getString("message");
						boolean success = jsonObject.getBoolean("success");
						if(success){
							ConstantUtils.showMsg(Activity_Begin_Exam.this,"取消成功");
							shouye_imageView.setBackgroundResource(R.drawable.one_shouchang);
							shouye_textView.setText("收藏");
							booleanList.set(index, false);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}

	// 请求网络收藏
	private void getCollectTopic(int cusId, int qstId, int subjectId) {
		RequestParams params = new RequestParams();
		params.put("cusId", cusId);
		params.put("qstId", qstId);
		params.put("subjectId", subjectId);
		httpClient.post(Address.EXAM_FAVORITEQST, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(data)) {
					try {
						JSONObject jsonObject = JSONObject.parseObject(data);
						boolean success = jsonObject.getBoolean("success");
						String message = jsonObject.getString("message");
						if (success) {
							ConstantUtils.showMsg(Activity_Begin_Exam.this,"收藏成功");
							shouye_textView.setText("取消收藏");
							shouye_imageView.setBackgroundResource(R.drawable.yicollect);
							booleanList.set(index, true);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}

	// 利用第三方分享实现分享功能
	private void showShare() {
		// 在使用SDK各种功能前，需要调用此初始化方法进行初始化
		ShareSDK.initSDK(this);

		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(publicEntity.getEntity().getQueryQuestionList().get(index).getPointName());
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(Address.SHARE + publicEntity.getEntity().getQueryQuestionList().get(index).getId());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(
				publicEntity.getEntity().getQueryQuestionList().get(index).getPointName() + "\n" + Address.SHARE + publicEntity.getEntity().getQueryQuestionList().get(index).getId());
		// imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
		oks.setImagePath("/sdcard/test.jpg");// 确保SDcard下面存在此张图片
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(Address.SHARE + publicEntity.getEntity().getQueryQuestionList().get(index).getId());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("我是测试评论文本");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(Address.SHARE + publicEntity.getEntity().getQueryQuestionList().get(index).getId());
		// siteUrl是分享内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(Address.SHARE + publicEntity.getEntity().getQueryQuestionList().get(index).getId());

		// 启动分享GUI
		oks.show(this);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Any page below the last restores that question's favourite state to the bar; the last, blank
	 * page has no booleanList entry and opens the answer sheet instead.
	 */
	@Override
	public void onPageSelected(int position) {
		this.index = position;
		if (position == (fragments.size() - 1)) {
			// 最后一页打开答题卡
			Intent intent = new Intent(Activity_Begin_Exam.this, Activity_Answer_Sheet.class);
			intent.putExtra("entity", publicEntity);
			intent.putExtra("isAnswer",false);
			startActivity(intent);
		} else {
			if (booleanList.get(position) == true) {
				shouye_textView.setText("取消收藏");
				shouye_imageView.setBackgroundResource(R.drawable.yicollect);
			} else {
				shouye_textView.setText("收藏");
				shouye_imageView.setBackgroundResource(R.drawable.one_shouchang);
			}
		}
		// The counter label is one-based, so position 2 shows "第3题". On the blank page of a
		// three-question exam it shows "第4题".
		int i = position + 1;
		number_one_da.setText("第" + i + "题");
	}

	/**
	 * Serves the fragments already built in setExamFragments; nothing is created on demand.
	 */
	class MyPagerAdapter extends FragmentPagerAdapter {
		private List<Fragment> myFragments;

		public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.myFragments = fragments;
		}

		@Override
		public Fragment getItem(int position) {
			return myFragments.get(position);
		}

		@Override
		public int getCount() {
			return myFragments.size();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only when onResume has created and registered the receiver.
		if (null != cast) {
			unregisterReceiver(cast);
		}
	}

	/**
	 * Moves the pager on request: "lastPage" goes to fragments.size() - 2, the last question page
	 * before the blank one (index 3 when there are four questions and the blank page). "position"
	 * jumps to the given page and falls back to 0 when the extra is missing.
	 */
	class BroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("lastPage".equals(action)) {
				viewPager.setCurrentItem(fragments.size() - 2);
			} else if ("position".equals(action)) {
				int position = intent.getIntExtra("position", 0);
				viewPager.setCurrentItem(position);
			}
		}
	}
}
