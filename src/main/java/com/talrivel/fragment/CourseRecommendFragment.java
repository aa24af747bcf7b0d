/*
 * Shows one course's title, prices, description page and teacher list from a PublicEntity passed
 * in the fragment arguments, and turns a single action button into a buy, study or share action
 * depending on the course's pay state. getLayoutView reads the arguments, then initView binds
 * views and calls setCourseInfo, which sets the course field that the WebView load and the teacher
 * adapter then read. A share that ShareSDK reports as complete triggers an unlock request, and a
 * successful unlock reloads the course details and runs setCourseInfo again. The button's current
 * text doubles as its state: onClick decides what to do by the label it shows.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.TeacherAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;
import com.talrivel.yanda.ConfirmOrderActivity;
import com.talrivel.yanda.LecturerDetailsActivity;
import com.talrivel.yanda.R;

import java.util.HashMap;

import org.apache.http.Header;

public class CourseRecommendFragment extends BaseFragment implements
		PlatformActionListener {

	private View inflate;
	private TextView courseTitle;
	private TextView course_price;
	private WebView course_webView;
	private NoScrollListView teacher_listview;
	private PublicEntity publicEntity;
	private AsyncHttpClient httpClient;
	private EntityCourse course;
	private ProgressDialog progressDialog;
	private TextView purchaseText;
	private RelativeLayout price_pay_layout;
	/**
	 * Read from preferences in initView and sent with the unlock request; it is 0 when no id has
	 * been saved.
	 */
	private int userId;
	private TextView share_text;
	/**
	 * Copied from the course on each share tap: 1 shares to WeChat Moments, 2 to a WeChat chat, 3
	 * to QQ, and any other value does nothing.
	 */
	private int shareType;
	private TextView priceTwo;
	private ImageView open;
	private LinearLayout webView_layout;
	/**
	 * True while the description layout is expanded; the switch click flips it together with the
	 * layout's visibility and icon.
	 */
	private boolean flag = true;
	/**
	 * Holds the single instance handed out by getInstance.
	 */
	private static CourseRecommendFragment courseRecommendFragment;

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater
				.inflate(R.layout.fragment_course_recommend, container, false);
		// The arguments must carry a serializable PublicEntity under "publicEntity"; setCourseInfo
		// dereferences it, so a missing entry fails later in initView.
		publicEntity = (PublicEntity) getArguments().getSerializable(
				"publicEntity");
		return inflate;
	}

	/**
	 * Creates the instance lazily on first call and returns that same object on every later call;
	 * it is created without arguments.
	 */
	public static CourseRecommendFragment getInstance() {
		if (courseRecommendFragment == null) {
			courseRecommendFragment = new CourseRecommendFragment();
		}
		return courseRecommendFragment;
	}

	@Override
	public void initView() {
		// Initialises ShareSDK before any share button can be tapped.
		ShareSDK.initSDK(getActivity());
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(getActivity());
		userId = getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt(
				"userId", 0);
		courseTitle = (TextView) inflate.findViewById(R.id.courseTitle);
		price_pay_layout = (RelativeLayout) inflate
				.findViewById(R.id.price_pay_layout);
		course_price = (TextView) inflate.findViewById(R.id.course_price);
		purchaseText = (TextView) inflate.findViewById(R.id.purchaseText);
		share_text = (TextView) inflate.findViewById(R.id.share_text);
		course_webView = (WebView) inflate.findViewById(R.id.course_webView);
		teacher_listview = (NoScrollListView) inflate
				.findViewById(R.id.teacher_listview);
		priceTwo = (TextView) inflate.findViewById(R.id.price_two);
		// Strikes through the source price so it reads as the former price beside the current one.
		priceTwo.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		open = (ImageView) inflate.findViewById(R.id.recommend_switch);
		webView_layout = (LinearLayout) inflate
				.findViewById(R.id.webView_layout);
		// Must run before the WebView load and the adapter below, because both read the course
		// field that this call assigns.
		setCourseInfo(publicEntity);
		course_webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		course_webView.getSettings().setLoadWithOverviewMode(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		course_webView.setWebViewClient(new WebViewClient());
		course_webView.loadUrl(Address.COURSE_CONTENT + course.getId());
		// The adapter is built from the course's own teacher list, so list positions in
		// onItemClick index that same list.
		teacher_listview.setAdapter(new TeacherAdapter(getActivity(), course
				.getTeacherList()));
	}

	/**
	 * Replaces the course field and redraws from it. With isPay 0 and needShareCount 0 the price
	 * block and prompt are hidden and the label becomes "立即学习"; with isPay 0 and, say,
	 * needShareCount 2 the prompt is shown and the label becomes "立即分享"; with isPay 1 only the
	 * button's visibility follows isIsok, leaving its label as it was. Any other isPay value
	 * changes nothing but the prices.
	 */
	private void setCourseInfo(PublicEntity publicEntity) {
		course = publicEntity.getEntity().getCourse();
		courseTitle.setText(course.getName());
		if (course.getIsPay() == 0) {
			int needShareCount = publicEntity.getEntity().getNeedShareCount();
			if (needShareCount == 0) {
				price_pay_layout.setVisibility(View.GONE);
				share_text.setVisibility(View.GONE);
				purchaseText.setText("立即学习");
			} else {
				price_pay_layout.setVisibility(View.GONE);
				share_text.setVisibility(View.VISIBLE);
				purchaseText.setText("立即分享");
				share_text
						.setText(publicEntity.getEntity().getSharePrompt());
			}
		} else if (course.getIsPay() == 1) {
			if (publicEntity.getEntity().isIsok()) {
				purchaseText.setVisibility(View.GONE);
			} else {
				purchaseText.setVisibility(View.VISIBLE);
			}
		}
		// Concatenating with "" passes a string, keeping setText on its CharSequence overload
		// rather than treating a number as a resource id.
		course_price.setText(course.getCurrentprice() + "");
		priceTwo.setText(course.getSourceprice() + "");
	}

	@Override
	public void addOnClick() {
		purchaseText.setOnClickListener(this);
		open.setOnClickListener(this);
		teacher_listview.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Lets BaseFragment handle the click first; the switch below only reacts to this
		// fragment's view ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.purchaseText:
			// The label set by setCourseInfo (or the layout) selects the action, so changing those
			// strings must be done in both places.
			String string = purchaseText.getText().toString();
			if ("立即购买".equals(string)) {
				Intent intent = new Intent(getActivity(),
						ConfirmOrderActivity.class);
				intent.putExtra("publicEntity", publicEntity);
				startActivity(intent);
			} else if ("立即学习".equals(string)) {
				// Sends a broadcast whose action is the label text itself; any receiver must
				// register for that exact action string.
				Intent intent = new Intent("立即学习");
				getActivity().sendBroadcast(intent);
			} else if ("立即分享".equals(string)) {
				shareType = course.getShareType();
				if (shareType == 1) {
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle("示例学堂 随时随地看课、做题");
					sp.setText("开启医学考研智能化学习时代！你的西综考研学习助手");
					sp.setUrl("https://app.school.example/index/index.html");
					sp.setImageUrl("https://app.school.example/index/logo-s.png");
					Platform wechatMoments = ShareSDK
							.getPlatform(WechatMoments.NAME);
					// Registering this fragment routes the share result to onComplete, onCancel or
					// onError.
					wechatMoments.setPlatformActionListener(this);
					wechatMoments.share(sp);
				} else if (shareType == 2) {
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setShareType(Platform.SHARE_WEBPAGE);
					sp.setTitle("示例学堂 随时随地看课、做题");
					sp.setText("开启医学考研智能化学习时代！你的西综考研学习助手");
					sp.setUrl("https://app.school.example/index/index.html");
					sp.setImageUrl("https://app.school.example/index/logo-s.png");
					Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
					wechat.setPlatformActionListener(this);
					wechat.share(sp);
				} else if (shareType == 3) {
					// The QQ branch sets a title URL and no share type, unlike the two WeChat
					// branches.
					SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
					sp.setTitle("示例学堂 随时随地看课、做题");
					sp.setText("开启医学考研智能化学习时代！你的西综考研学习助手");
					sp.setTitleUrl("https://app.school.example/index/index.html");
					sp.setImageUrl("https://app.school.example/index/logo-s.png");
					Platform qq = ShareSDK.getPlatform(QQ.NAME);
					qq.setPlatformActionListener(this);
					qq.share(sp);
				}
			}
			break;
		case R.id.recommend_switch:
			// Collapses the description when expanded and expands it when collapsed, swapping the
			// icon each time.
			if (flag) {
				webView_layout.setVisibility(View.GONE);
				open.setBackgroundResource(R.drawable.open);
				flag = false;
			} else {
				webView_layout.setVisibility(View.VISIBLE);
				open.setBackgroundResource(R.drawable.close);
				flag = true;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		switch (parent.getId()) {
		case R.id.teacher_listview:
			// Looks up the teacher id by list position in the course's teacher list, the same list
			// the adapter shows.
			int teacherId = course.getTeacherList().get(position).getId();
			Intent intent = new Intent(getActivity(),
					LecturerDetailsActivity.class);
			intent.putExtra("teacherId", teacherId);
			startActivity(intent);
			// Finishes the host activity after launching the lecturer page, so going back does not
			// return here.
			getActivity().finish();
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		Toast.makeText(getActivity(), "取消分享", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only a completed share unlocks, using the userId read in initView and the current
		// course's id.
		getDeblocking(userId, course.getId());
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		Toast.makeText(getActivity(), "取消失败", Toast.LENGTH_SHORT).show();
	}

	// 解锁
	private void getDeblocking(final int userId, final int courseId) {
		// Posts user and course ids; the progress dialog opens on start and closes on both success
		// and failure. A non-empty reply with its success flag set shows the server message and
		// reloads the course details; any other outcome leaves the screen unchanged.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("courseId", courseId);
		httpClient.post(Address.SHARE_DEBLOCKING, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						HttpUtils.exitProgressDialog(progressDialog);
						if (!TextUtils.isEmpty(data)) {
							PublicEntity object = JSON.parseObject(data,
									PublicEntity.class);
							String message = object.getMessage();
							if (object.isSuccess()) {
								Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT)
										.show();
								getCourseDetails(userId, courseId);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
					}
				});
	}

	// 获取课程详情
	private void getCourseDetails(int userId, int courseId) {
		// Fetches the course again after an unlock so setCourseInfo can redraw from the server's
		// current state.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("courseId", courseId);
		Log.i("lala", Address.COURSE_DETAILS + "?" + params.toString());
		httpClient.post(Address.COURSE_DETAILS, params,
				new TextHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String data) {
						HttpUtils.exitProgressDialog(progressDialog);
						if (!TextUtils.isEmpty(data)) {
							try {
								// Replaces the publicEntity field, so a later purchase intent
								// carries the refreshed data.
								publicEntity = JSON.parseObject(data,
										PublicEntity.class);
								publicEntity.getMessage();
								// Only a successful reply redraws; a parse error falls into the
								// empty catch and leaves the previous display in place.
								if (publicEntity.isSuccess()) {
									setCourseInfo(publicEntity);
								}
							} catch (Exception e) {
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
					}
				});
	}
}
