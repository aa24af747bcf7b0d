/*
 * Shows the answer review for one exam paper as one pager page per question, with buttons to
 * favourite the current question, open the paper's report and go back. The paper, subject and user
 * ids are read from the Intent and shared preferences before the base class's onCreate runs.
 * initView then posts them to the server, and the reply fills questionList, a parallel list of
 * favourite flags and one fragment per question. Paging keeps examIndex on the question shown and
 * redraws the favourite button from its flag. The favourite button posts an add or a remove
 * request, chosen by the button's label, and a successful reply updates that label and the flag.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.fragment.Exam_Fragment;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 查看解析的页面，会有【收藏】【解析】【报告】
 */

public class CopyOfActivity_ZhuanXiang extends BaseActivity {
	private ProgressDialog progressDialog;
	/**
	 * Questions from the load reply; entry k matches page k and collect entry k. Stays null until
	 * a load succeeds.
	 */
	private List<EntityPublic> questionList;
	private ImageView shouye_imageViewcopy;
	private TextView shouye_textViewcopy;
	private TextView name_login_current_titlecopy;
	/**
	 * Paper id from the Intent's "id" extra, 0 when the extra is absent.
	 */
	private int id;
	private int subId;
	/**
	 * Read from the "userId" preferences file, 0 when nothing was stored; sent as cusId in every
	 * request.
	 */
	private int userId;
	private Intent intent;
	private ViewPager lookparse_pagercopy;
	private List<Fragment> fragmentList;
	private int examFragment;
	/**
	 * Index of the question on screen; its default of 0 matches the first page before any page
	 * change.
	 */
	private int examIndex;
	private TextView ti_numbercopy;
	private TextView zong_ti_numbercopy;
	private AsyncHttpClient httpClient;
	private ImageView back_imageViewcopy;
	private LinearLayout shouchang_layoutcopy;
	private LinearLayout parse_layoutcopy;
	private LinearLayout baogao_layoutcopy;
	/**
	 * Whole load reply, kept so the report button can read the paper record from it.
	 */
	private PublicEntity publicEntity;
	/**
	 * One favourite flag per question, in question order; filled once by the load reply and
	 * flipped by add and remove replies.
	 */
	private List<Boolean> collect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the Intent read come before super.onCreate, so the views and the three
		// ids already exist while the base class's onCreate runs.
		setContentView(R.layout.copyofactivity_lookparse);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	/**
	 * 获取Intent信息
	 */

	private void getIntentMessage() {
		SharedPreferences sp_personal = getSharedPreferences("userId",
				MODE_PRIVATE);
		userId = sp_personal.getInt("userId", 0);
		/**
		 * 获取Intent
		 */
		intent = getIntent();
		// 获取试卷ID
		id = intent.getIntExtra("id", 0);
		// 获取科目ID
		subId = intent.getIntExtra("subId", 0);
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		collect = new ArrayList<Boolean>();
		back_imageViewcopy = (ImageView) findViewById(R.id.back_imageViewcopy);
		ti_numbercopy = (TextView) findViewById(R.id.ti_numbercopy);
		zong_ti_numbercopy = (TextView) findViewById(R.id.zong_ti_numbercopy);
		shouchang_layoutcopy = (LinearLayout) findViewById(R.id.shouchang_layoutcopy);
		parse_layoutcopy = (LinearLayout) findViewById(R.id.parse_layoutcopy);
		baogao_layoutcopy = (LinearLayout) findViewById(R.id.baogao_layoutcopy);
		lookparse_pagercopy = (ViewPager) findViewById(R.id.lookparse_pagercopy);
		shouye_textViewcopy = (TextView) findViewById(R.id.shouye_textViewcopy);
		shouye_imageViewcopy = (ImageView) findViewById(R.id.shouye_imageViewcopy);
		name_login_current_titlecopy = (TextView) findViewById(R.id.name_login_current_titlecopy);
		fragmentList = new ArrayList<Fragment>();
		// Starts the only load of the paper; the pager, the total and the flags are all filled
		// from its reply.
		getPaperData(id, userId, subId);
	}

	/**
	 * 监听，设置点击事件
	 */
	@Override
	public void addOnClick() {

		// ViewPager监听事件
		lookparse_pagercopy
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						lookparse_pagercopy.setCurrentItem(position);
						ti_numbercopy.setText("第" + (position + 1) + "题");
						// 获取当前页的题目索引
						examIndex = position;

						// collect is filled before the adapter is set, so every page index has a
						// flag here.
						if (collect.get(examIndex)) {
							shouye_imageViewcopy
									.setBackgroundResource(R.drawable.yicollect);
							shouye_textViewcopy.setText("取消收藏");
						} else {
							shouye_imageViewcopy
									.setBackgroundResource(R.drawable.one_shouchang);
							shouye_textViewcopy.setText("收藏");
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {

					}
				});
		shouchang_layoutcopy.setOnClickListener(this);
		parse_layoutcopy.setOnClickListener(this);
		baogao_layoutcopy.setOnClickListener(this);
		back_imageViewcopy.setOnClickListener(this);
	}

	/**
	 * 集合添加数据
	 */
	private void addFragmentList(List<EntityPublic> questionList) {
		for (int i = 0; i < questionList.size(); i++) {
			// Each fragment gets the whole list plus its own index, e.g. the third page gets index
			// 2.
			Exam_Fragment fg = new Exam_Fragment(questionList, i);
			fragmentList.add(fg);

		}

		// The adapter is set only after every fragment is in fragmentList, so its count is final
		// when the pager first asks for it.
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
		lookparse_pagercopy.setAdapter(adapter);
		zong_ti_numbercopy.setText("共" + questionList.size() + "题");

	}

	/**
	 * 从网上获取数据
	 */
	private void getPaperData(int id, int userId, int subId) {
		final RequestParams params = new RequestParams();
		params.put("id", id);
		params.put("cusId", userId);
		params.put("subId", subId);
		Log.i("lala", Address.EXAM_LOOKPASER + "?" + params.toString());
		// 利用HttpClient post请求去获取数据
		httpClient.post(Address.EXAM_LOOKPASER, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpUtils.exitProgressDialog(progressDialog);

						// An empty body skips parsing and leaves the pager empty; the dialog has
						// already been closed either way.
						boolean isEmpty = TextUtils.isEmpty(data);
						// Any parse or null error inside is caught and only printed, leaving the
						// screen without questions.
						try {
							if (!isEmpty) {
								publicEntity = JSON.parseObject(data,
										PublicEntity.class);
								String message = publicEntity.getMessage();
								boolean success = publicEntity.isSuccess();

								if (success) {
									questionList = publicEntity.getEntity()
											.getQueryQuestionList();
									Log.i("lala", questionList.size() + ".......");
									if (!questionList.isEmpty()) {

										// 记录每道题是否已收藏
										for (int k = 0; k < questionList.size(); k++) {
											// The test is on the raw reply text. If "favoritesId"
											// appears nowhere, every question is marked not
											// favourited. Otherwise a question counts as
											// favourited only when its favoritesId is above 0, so
											// a value of 0 gives false.
											if (data.contains("favoritesId")) {
												int favoritesId = questionList
														.get(k)
														.getFavoritesId();
												if (favoritesId > 0) {
													collect.add(true);
												} else {
													collect.add(false);
												}
											} else {
												collect.add(false);
											}
										}
										addFragmentList(questionList);
										// onPageSelected does not fire for the first page, so its
										// label is set here.
										if (collect.get(0)) {
											shouye_imageViewcopy
													.setBackgroundResource(R.drawable.yicollect);
											shouye_textViewcopy.setText("取消收藏");
										}
									}

								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// A failed request only closes the dialog; no message is shown and the
						// pager stays empty.
						HttpUtils.exitProgressDialog(progressDialog);
					}
				});
	}

	/**
	 * 其他控件点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imageViewcopy:
			finish();
			break;
		// 收藏
		case R.id.shouchang_layoutcopy:
			// Nothing to favourite until the questions have loaded.
			if (collect.isEmpty()) {
				break;
			}
			// Id of the question on screen, found through examIndex in the same list that backs
			// the pages.
			int qstId = questionList.get(examIndex).getId();
			// The label decides the action: "收藏" adds and "取消收藏" removes. The label changes only
			// after a successful reply, so a second tap before then sends the same request again.
			if (shouye_textViewcopy.getText().toString().equals("收藏")) {
				addCollect(userId, qstId, subId);
			} else if (shouye_textViewcopy.getText().toString()
					.equals("取消收藏")) {
				removeCollect(userId, qstId);
			}
			break;
		// 报告
		case R.id.baogao_layoutcopy:
			// The report needs the loaded paper record.
			if (publicEntity == null || !publicEntity.isSuccess()) {
				break;
			}
			Intent intent = new Intent(CopyOfActivity_ZhuanXiang.this,
					Activity_Check_Report.class);
			// The report is opened with the paper record's own id and subject id, not the ids this
			// screen was started with, plus the flag "a".
			intent.putExtra("id", publicEntity.getEntity().getPaperRecord()
					.getId());
			intent.putExtra("subId", publicEntity.getEntity().getPaperRecord()
					.getSubjectId());
			intent.putExtra("flag", "a");

			startActivity(intent);
			break;
		}
	}

	/**
	 * 取消收藏 remove
	 */
	private void removeCollect(int userId, int qstId) {
		final RequestParams params = new RequestParams();
		// Removal sends only the user and question ids; the add request also sends the subject.
		params.put("cusId", userId);
		params.put("qstId", qstId);
		httpClient.post(Address.EXAM_CANCLECOLLECT, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpUtils.exitProgressDialog(progressDialog);
						Log.i("lala", data);
						boolean isEmpty = TextUtils.isEmpty(data);
						try {
							if (!isEmpty) {
								JSONObject json = JSON.parseObject(data);
								String message = json.getString("message");
								// getBoolean returns a Boolean, so a reply without "success"
								// unboxes null here and ends in the catch below.
								boolean success = json.getBoolean("success");
								if (success) {
									// The label and the page's flag change here. The next tap on the
									// button then sends an add request.
									shouye_textViewcopy.setText("收藏");
									// examIndex is read when the reply arrives, so the flag is
									// written for whichever page is on screen at that moment.
									collect.set(examIndex, false);
									ConstantUtils.showMsg(
											getApplicationContext(), "取消收藏成功!");

								} else {
									// On a refused request the server's own message is shown and
									// the label and flag stay as they were.
									ConstantUtils.showMsg(
											getApplicationContext(), message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
					}
				});
	}

	/**
	 * 收藏
	 */

	private void addCollect(int cusId, int qstId, int subId) {
		// The add request sends the subject id under the key "subjectId", while the load request
		// sends it as "subId".
		final RequestParams params = new RequestParams();
		params.put("cusId", cusId);
		params.put("qstId", qstId);
		params.put("subjectId", subId);
		httpClient.post(Address.EXAM_FAVORITEQST, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpUtils.exitProgressDialog(progressDialog);
						boolean isEmpty = TextUtils.isEmpty(data);
						try {
							if (!isEmpty) {
								JSONObject json = JSON.parseObject(data);
								String message = json.getString("message");
								// As in removeCollect, a missing "success" key unboxes null and is
								// caught below.
								boolean success = json.getBoolean("success");
								if (success) {
									// The label and the page's flag change here. The next tap on the
									// button then sends a remove request.
									shouye_textViewcopy.setText("取消收藏");
									// Written at reply time through examIndex, like the flag in
									// removeCollect.
									collect.set(examIndex, true);
									ConstantUtils.showMsg(
											getApplicationContext(), "收藏成功!");

								} else {
									ConstantUtils.showMsg(
											getApplicationContext(), message);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// A failed add only closes the dialog, so the label still reads "收藏" and
						// the next tap retries the add.
						HttpUtils.exitProgressDialog(progressDialog);
					}
				});
	}

	/**
	 * fragment的适配器
	 */
	private class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			// Zero until the load reply adds fragments, so the pager shows no pages before then.
			return fragmentList.size();
		}
	}
}
