/*
 * Course list screen. initView fetches COURSE_LIST and shows each course's name with either the
 * free label or its current price. Tapping a row posts the stored user id and that course's id to
 * COURSE_DETAILS, with a progress dialog shown while the request runs. A successful reply is
 * passed whole to CourseDetailsActivity; otherwise the server's message is shown. courses is the
 * shared state: the list reply fills it and the tap handler indexes it by row position.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityCourse;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.yanda.CourseDetailsActivity;
import com.talrivel.yanda.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 课程列表: a tap loads the course's details and opens the course screen.
 */
public class CopyOfCourseFragment extends BaseFragment {

	private View inflate;
	private ListView course_listView;
	private List<EntityCourse> courses = new ArrayList<EntityCourse>();
	private AsyncHttpClient httpClient;
	/**
	 * One dialog, created in initView, is shown when a details request starts and dismissed on
	 * both success and failure.
	 */
	private ProgressDialog progressDialog;

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(R.layout.copy_of_fragment_course, container, false);
		return inflate;
	}

	@Override
	public void initView() {
		httpClient = new AsyncHttpClient();
		progressDialog = new ProgressDialog(getActivity());
		course_listView = (ListView) inflate.findViewById(R.id.course_listView);
		getCourseList();
	}

	@Override
	public void addOnClick() {
		course_listView.setOnItemClickListener(this);
	}

	private void getCourseList() {
		httpClient.get(Address.COURSE_LIST, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				if (!TextUtils.isEmpty(json)) {
					try {
						// The reply is read as an object whose "entity" field holds the course
						// array, and that array is then parsed into EntityCourse objects.
						courses = JSON.parseArray(JSON.parseObject(json).getString("entity"),
								EntityCourse.class);
						List<Map<String, String>> data = new ArrayList<Map<String, String>>();
						for (EntityCourse course : courses) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", course.getName());
							// An isPay of 0 shows the free label, and any other value shows the
							// current price after a currency sign. For example, a currentprice of
							// 99 shows as ￥99.0, because concatenating a float keeps the decimal.
							map.put("price", course.getIsPay() == 0 ? "免费" : "￥" + course.getCurrentprice());
							data.add(map);
						}
						course_listView.setAdapter(new SimpleAdapter(getActivity(), data,
								R.layout.item_course, new String[] { "name", "price" },
								new int[] { R.id.course_name, R.id.course_price }));
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		RequestParams params = new RequestParams();
		// The user id is read from the "userId" preferences file, and 0 is sent when nothing has
		// been stored there.
		params.put("userId", getActivity().getSharedPreferences("userId", Context.MODE_PRIVATE).getInt("userId", 0));
		params.put("courseId", courses.get(position).getId());
		Log.i("lala", Address.COURSE_DETAILS + "?" + params.toString());
		httpClient.post(Address.COURSE_DETAILS, params, new TextHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				// Shown at request start, so the dialog is up before the network wait begins.
				HttpUtils.showProgressDialog(progressDialog);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				// Dismissed before parsing, so the dialog closes whether or not the reply parses.
				HttpUtils.exitProgressDialog(progressDialog);
				if (!TextUtils.isEmpty(data)) {
					try {
						PublicEntity publicEntity = JSON.parseObject(data, PublicEntity.class);
						if (publicEntity.isSuccess()) {
							Intent intent = new Intent(getActivity(), CourseDetailsActivity.class);
							// PublicEntity and the objects nested in it are Serializable, which
							// lets the parsed reply travel as a single extra.
							intent.putExtra("publicEntity", publicEntity);
							startActivity(intent);
						} else {
							ConstantUtils.showMsg(getActivity(), publicEntity.getMessage());
						}
					} catch (Exception e) {
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				HttpUtils.exitProgressDialog(progressDialog);
			}
		});
	}
}
