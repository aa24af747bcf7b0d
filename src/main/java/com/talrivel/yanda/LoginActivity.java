/*
 * Signs a user in. A tap on loginText checks that both trimmed fields are filled, then posts them
 * to Address.LOGIN with AsyncHttpClient. The progress dialog is shown when the request starts and
 * dismissed on both success and failure. If the reply parses as a successful PublicEntity, the
 * returned user id and the typed name go into the "userId" and "userName" preference files and the
 * screen finishes. Otherwise the server's message is shown as a toast.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;

import org.apache.http.Header;

/**
 * @ClassName: LoginActivity
 * @Description: 登录: on success the user's id and name are stored and the screen closes.
 */
public class LoginActivity extends TitleBackActivity {

	private EditText userName_edit, passWord_edit;
	private TextView loginText;
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_login;
	}

	@Override
	public void initView() {
		super.initView();
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(this);
		userName_edit = (EditText) findViewById(R.id.userName_edit);
		passWord_edit = (EditText) findViewById(R.id.passWord_edit);
		loginText = (TextView) findViewById(R.id.loginText);
	}

	@Override
	public void addOnClick() {
		super.addOnClick();
		loginText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// super.onClick runs first so the back button handled in TitleBackActivity still works;
		// only loginText is handled here.
		super.onClick(v);
		if (v.getId() == R.id.loginText) {
			String userName = userName_edit.getText().toString().trim();
			String passWord = passWord_edit.getText().toString().trim();
			if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord)) {
				ConstantUtils.showMsg(this, "请输入用户名和密码");
			} else {
				login(userName, passWord);
			}
		}
	}

	/**
	 * userName is final because the response callback stores it after the reply arrives; the
	 * password is only sent.
	 */
	private void login(final String userName, String passWord) {
		RequestParams params = new RequestParams();
		params.put("userName", userName);
		params.put("passWord", passWord);
		Log.i("lala", Address.LOGIN + "?" + params.toString());
		httpClient.post(Address.LOGIN, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				HttpUtils.exitProgressDialog(progressDialog);
				// An empty body ends the attempt after the dialog closes, with no message.
				if (!TextUtils.isEmpty(data)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(data,
								PublicEntity.class);
						if (publicEntity.isSuccess()) {
							// Other screens read these files; the tests seed "userId" with 1
							// before they open the course and exam pages.
							getSharedPreferences("userId", MODE_PRIVATE).edit()
									.putInt("userId", publicEntity.getEntity().getId())
									.commit();
							getSharedPreferences("userName", MODE_PRIVATE).edit()
									.putString("userName", userName).commit();
							finish();
						} else {
							ConstantUtils.showMsg(LoginActivity.this,
									publicEntity.getMessage());
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				// Failure only closes the dialog; no message is shown and the fields keep their
				// text.
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}
}
