/*
 * Shows one news item: the launching intent supplies its id, title and image path, and initView
 * loads the details page for that id into a WebView and puts the title in the header. The header
 * has a back button and a share button, and onClick tells them apart by view id. Sharing builds a
 * one-key share sheet. Its link joins the share base address with the id, and its image fields
 * join the image base address with imageUrl.
 */
package com.talrivel.yanda;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;

import org.apache.http.Header;

/**
 * @Title: InformationDetailsActivity.java
 * @Package com.talrivel.yanda
 * @Description: 资讯详情
 */
public class InformationDetailsActivity extends BaseActivity {

	private ImageView back;
	private WebView webView;
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;
	/**
	 * Filled from the intent, with 0 when the extra is absent, and appended to both the details
	 * and share addresses.
	 */
	private int informationId;

	private TextView titleText;
	private LinearLayout share;
	private String informationTitle;
	private String imageUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_information_details);
		// The extras are read before super.onCreate, so the id and title fields are already set
		// when initView reads them.
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	private void getIntentMessage() {
		Intent intent = getIntent();
		informationId = intent.getIntExtra("informationId", 0);
		informationTitle = intent.getStringExtra("informationTitle");
		imageUrl = intent.getStringExtra("imageUrl");

	}

	@Override
	public void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		share = (LinearLayout) findViewById(R.id.information_share);
		titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(informationTitle);
		webView = (WebView) findViewById(R.id.webView);
		// Setting a plain WebViewClient keeps links that are followed inside this WebView instead
		// of handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		back = (ImageView) findViewById(R.id.details_back);
		// The address is the details base followed by the id; for id 42 the page loaded is
		// INFORMATION_DETAILS + "42".
		webView.loadUrl(Address.INFORMATION_DETAILS + informationId);
	}

	private void getInformationDetails(int id) {

		httpClient.get(Address.INFORMATION_DETAILS + id,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String data) {
						HttpUtils.showProgressDialog(progressDialog);
						if (!TextUtils.isEmpty(data)) {
							try {
								PublicEntity pe = JSON.parseObject(data,
										PublicEntity.class);

							} catch (Exception e) {
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpUtils.showProgressDialog(progressDialog);
					}
				});
	}

	@Override
	public void addOnClick() {
		// Both listeners are this activity, so onClick must cover both ids.
		back.setOnClickListener(this);
		share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then the switch acts on this screen's two ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			break;
		case R.id.information_share:
			showShare();
			break;
		}
	}

	public void showDialog() {
		Dialog dialog = new ShareDialog(this, R.style.custom_dialog);
		dialog.setCancelable(false);
		dialog.show();
	}

	private void showShare() {
		// The share SDK is set up before the OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setTitle(informationTitle);
		oks.setTitleUrl(Address.INFORMATION_SHARE + informationId);
		// The share text is the title, a newline, then the same share link used for the title link
		// and URL.
		oks.setText(informationTitle + "\n" + Address.INFORMATION_SHARE
				+ informationId);
		// The same image address serves as the image path, site URL and image URL.
		oks.setImagePath(Address.IMAGE_NET + imageUrl);
		oks.setUrl(Address.INFORMATION_SHARE + informationId);
		oks.setComment(informationTitle);
		oks.setSite(informationTitle);
		oks.setSiteUrl(Address.IMAGE_NET + imageUrl);
		oks.setImageUrl(Address.IMAGE_NET + imageUrl);
		// 启动分享GUI
		oks.show(this);

	}

}
