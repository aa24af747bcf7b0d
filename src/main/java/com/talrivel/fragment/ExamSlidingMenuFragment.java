/*
 * Runs a side menu that lists subjects fetched from Address.EXAM_SUBJECT. initView creates the
 * HTTP client, finds the views and starts the fetch; on success the parsed EntityPublic is kept
 * and its entity list feeds ExamSubjectAdapter. Selecting a row highlights it, opens
 * ExamSlidingContentActivity with the row position and the whole response, then broadcasts
 * "close"; the back row broadcasts "home". Both broadcasts reuse one Intent and change only its
 * action.
 */
package com.talrivel.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.adapter.ExamSubjectAdapter;
import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityPublic;
import com.talrivel.utils.Address;
import com.talrivel.yanda.ExamSlidingContentActivity;
import com.talrivel.yanda.R;

import java.util.List;

import org.apache.http.Header;

/**
 * 左侧数据显示模块
 */
public class ExamSlidingMenuFragment extends BaseFragment {
	
	private ListView sliding_listView;
	private View view;
	private ExamSubjectAdapter adapter;
	private AsyncHttpClient httpClient;
	/**
	 * intentAction is reused for the "home" and "close" broadcasts.
	 */
	private Intent intentAction,intent;
	private ProgressDialog progressDialog;
	private EntityPublic entityPublic;
	private RelativeLayout back_WangXiao;//返回主界面
	
	
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_slidingmenu_layout, container, false);
		return view;
	}
	
	/**
	 * 实例化控件
	 */
	public void initView(){
		httpClient = new AsyncHttpClient();
		progressDialog=new ProgressDialog(getActivity());
		
		this.intent=new Intent();
		intentAction=new Intent();
		sliding_listView = (ListView) view.findViewById(R.id.sliding_ListView);
		back_WangXiao = (RelativeLayout) view.findViewById(R.id.back_WangXiao);
		// Called after the list view is found, because the response handler sets the adapter on
		// it.
		getSubjectData();
	}
	
	/**
	 * 获取学科数据
	 */
	private void getSubjectData() {
		httpClient.get(Address.EXAM_SUBJECT, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				if (!TextUtils.isEmpty(json)) {
					try {
						// Kept in a field because onItemClick passes this same object to the next
						// activity.
						entityPublic = JSON.parseObject(json,EntityPublic.class);
						entityPublic.getMessage();
						boolean success = entityPublic.isSuccess();
						if (success) {
							List<EntityPublic> list=entityPublic.getEntity();
							// With an empty list no adapter is set, so no rows exist and
							// onItemClick cannot fire.
							if (!list.isEmpty()) {
								
								adapter = new ExamSubjectAdapter(getActivity(), list);
								sliding_listView.setAdapter(adapter);
							}
							   
						}
					
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {				
			}
		});
	}
	
	/**
	 * 绑定监听
	 */
	public void addOnClick(){
		sliding_listView.setOnItemClickListener(this);
		back_WangXiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_WangXiao://返回主界面
			intentAction.setAction("home");
			getActivity().sendBroadcast(intentAction);
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Marks the selected row in the adapter; notifyDataSetChanged redraws the list so the
		// highlight moves.
		adapter.setPosition(position);
		adapter.notifyDataSetChanged();
		
		intent.setClass(getActivity(), ExamSlidingContentActivity.class);
		intent.putExtra("position", position);
		// Passes the whole parsed response along with the row position.
		intent.putExtra("entity", entityPublic);
		startActivity(intent);
		
		// "close" is broadcast after the content activity starts.
		intentAction.setAction("close");
		getActivity().sendBroadcast(intentAction);
	}
}
