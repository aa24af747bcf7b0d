/*
 * Shows the signed-in user's wrong-answer records for one subject and lets the user page through
 * them, select some to delete, or clear them all. Records arrive page by page from
 * getErrorRecordData and are appended to allList, with a parallel booleanList of selection flags
 * that MyAdapter reads when drawing checkboxes. The edit button's label ("编辑" or "取消") together
 * with flag decides whether a row tap toggles a selection or opens the question. A successful
 * clear or delete, and a pull-down, all empty both lists, reset page to 1 and fetch again.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PageEntity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 错题记录
 */
public class Activity_Error_JiLu extends BaseActivity {
	/**
	 * The activity's title view; its text is set only when the "name" extra matches the
	 * wrong-answer-record string.
	 */
	private TextView title_name;
	private TextView list_null_text;
	private ImageView back_ImageView;
	private TextView error_bianji_textView;
	private Button error_clear_button;
	private Button error_delete_button;
	private LinearLayout null_layout, error_bottom_layout;
	private PullToRefreshScrollView refreshScrollView;
	private NoScrollListView error_lianXi_listView;
	private int userId;
	private int subId;
	private String extra;
	/**
	 * The page last requested; pull-up increments it, and pull-down, clear and delete reset it to
	 * 1.
	 */
	private int page = 1;
	private List<EntityPublic> allList;
	private ProgressDialog progressDialog;
	private AsyncHttpClient httpClient;
	private MyAdapter adapter;// 自定义适配器
	/**
	 * True while edit mode is on; MyAdapter shows the checkboxes only when this is set.
	 */
	private boolean flag = false;
	private List<Boolean> booleanList = new ArrayList<Boolean>();
	private boolean hasCheckedItem;// 用来判断条目是否被选中
	/**
	 * True while the delete button shows its enabled image, so only then does a delete tap send a
	 * request.
	 */
	private boolean delete=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentMessage runs before super.onCreate, so userId, subId and extra are already set
		// when the base class takes over.
		setContentView(R.layout.activity_error_lianxi);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	private void getIntentMessage() {
		// 得到用户ID
		SharedPreferences sharedPreferences = getSharedPreferences("userId",
				Context.MODE_PRIVATE);
		// Both ids fall back to 0 when nothing was saved, and that 0 is still sent to the server.
		userId = sharedPreferences.getInt("userId", 0);
		// 科目Id
		SharedPreferences preferences = getSharedPreferences("subjectId",
				Context.MODE_PRIVATE);
		subId = preferences.getInt("subjectId", 0);

		Intent intent = getIntent();
		extra = intent.getStringExtra("name");

	}

	@Override
	public void addOnClick() {
		back_ImageView.setOnClickListener(this);
		error_bianji_textView.setOnClickListener(this);
		error_clear_button.setOnClickListener(this);
		error_delete_button.setOnClickListener(this);
		error_lianXi_listView.setOnItemClickListener(this);
		refreshScrollView.setOnRefreshListener(this);

	}

	@Override
	public void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		allList = new ArrayList<EntityPublic>();

		title_name = (TextView) findViewById(R.id.title_name);
		// Compares the "name" extra with the resource text and only then sets the title, so the
		// extra has to be present for this call to succeed.
		if (extra.equals(getResources().getString(R.string.name_error_jilu))) {
			title_name.setText(getResources().getString(
					R.string.name_error_jilu));
		}
		back_ImageView = (ImageView) findViewById(R.id.back_ImageView);
		list_null_text = (TextView) findViewById(R.id.list_null_text);

		error_bianji_textView = (TextView) findViewById(R.id.error_bianji_textView);
		error_bianji_textView.setVisibility(View.VISIBLE);
		error_clear_button = (Button) findViewById(R.id.error_clear_button);
		error_delete_button = (Button) findViewById(R.id.error_delete_button);

		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		list_null_text.setText(getResources().getString(
				R.string.name_listnull_zhenti_mokao));

		error_bottom_layout = (LinearLayout) findViewById(R.id.error_bottom_layout);

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// BOTH allows pull-down to reload and pull-up to fetch the next page; the response handler
		// narrows this to PULL_FROM_START on the last page.
		refreshScrollView.setMode(Mode.BOTH);
		error_lianXi_listView = (NoScrollListView) findViewById(R.id.error_lianXi_listView);
		// Starts the first load, page 1, as soon as the views exist.
		getErrorRecordData(userId, subId, page);
	}

	/**
	 * 获取网络数据
	 * 
	 * @param userId 用户id
	 * @param subId 科目id
	 * @param page 页码
	 */
	private void getErrorRecordData(int userId, int subId, int page) {
		RequestParams params = new RequestParams();
		params.put("cusId", userId);
		params.put("subId", subId);
		params.put("page.currentPage", page);
		Log.i("lala", Address.EXAM_ERRORJILU + "?" + params.toString());
		// The server's JSON is read through PublicEntity; its entity holds both the paging info
		// and the question list.
		httpClient.post(Address.EXAM_ERRORJILU, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						
						HttpUtils.exitProgressDialog(progressDialog);
						try {
							if (!TextUtils.isEmpty(responseString)) {
								PublicEntity publicEntity = JSON.parseObject(
										responseString, PublicEntity.class);
								publicEntity.getMessage();
								if (publicEntity.isSuccess()) {
									PageEntity pageEntity = publicEntity.getEntity()
											.getPage();
									// Stops further pull-up once the requested page reaches the
									// total. For example, with totalPageSize 3, requesting page 3
									// leaves only pull-down to reload.
									if (pageEntity.getTotalPageSize() <= page) {
										refreshScrollView
												.setMode(Mode.PULL_FROM_START);
									}
									// Checks the raw text for the key before reading the list, so
									// a response without it is treated the same as an empty page.
									if(responseString.contains("queryQuestionList")){
										List<EntityPublic> queryQuestionList = publicEntity
												.getEntity().getQueryQuestionList();
										if (!queryQuestionList.isEmpty()) {
											// booleanList runs parallel to allList: every appended
											// question gets one unselected flag at the same index.
											// Any code that adds to or clears one list must do the
											// same to the other.
											for (int i = 0; i < queryQuestionList
													.size(); i++) {
												booleanList.add(false);
												allList.add(queryQuestionList.get(i));
											}
										} else {
											// An empty page or a missing list hides the delete and
											// clear bar and sets the label back to "编辑".
											error_bottom_layout.setVisibility(View.GONE);
											error_bianji_textView.setText("编辑");
										}
									}else{
										error_bottom_layout.setVisibility(View.GONE);
										error_bianji_textView.setText("编辑");
									}

									// A new adapter is built on every successful load. It wraps
									// the same allList object, so later clears of allList are what
									// it shows.
									adapter = new MyAdapter(allList);
									error_lianXi_listView.setAdapter(adapter);
								}
								refreshScrollView.onRefreshComplete();
							}
						} catch (Exception e) {
							// Any parse or access error only ends the refresh animation; the list
							// keeps what it had.
							refreshScrollView.onRefreshComplete();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
						refreshScrollView.onRefreshComplete();

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_ImageView:
			this.finish();
			break;
		case R.id.error_bianji_textView:
			if (allList.isEmpty()) {
				return;
			}
			// The label text is the edit-mode switch: "编辑" enters edit mode, and any other text
			// leaves it.
			if (error_bianji_textView.getText().toString().equals("编辑")) {
				error_bottom_layout.setVisibility(View.VISIBLE);
				error_bianji_textView.setText("取消");
				flag = true;
				if (adapter != null) {
					adapter.notifyDataSetChanged();// 动态刷新
				}

			} else {
				// Leaving edit mode drops every selection and disables delete, so entering it
				// again starts with nothing checked.
				error_delete_button.setBackgroundResource(R.drawable.delete_no);
				delete=false;
				error_bottom_layout.setVisibility(View.GONE);
				error_bianji_textView.setText("编辑");
				flag = false;// 判断checkBox禁用或者启用的！
				for (int i = 0; i < booleanList.size(); i++) {
					booleanList.set(i, false);// 点击编辑按钮再次变为空！
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();// 动态刷新
				}
			}
			break;
		case R.id.error_clear_button:// 清空
			// Clears every record for this user and subject on the server without a confirmation
			// step.
			clearError(userId, subId);
			break;
		case R.id.error_delete_button:// 删除
			// delete is true only while at least one item is selected, and onItemClick keeps it in
			// step with booleanList.
			if (delete) {
				// Builds a comma-separated list of the selected records' error ids, with a
				// trailing comma. For example, selections at rows with ids 12 and 40 give
				// "12,40,".
				StringBuffer stringBuffer = new StringBuffer();
				for (int i = 0; i < booleanList.size(); i++) {
					if (booleanList.get(i)) {
						stringBuffer.append(allList.get(i).getErrorQuestionId()
								+ ",");
					}
				}
				removeError(stringBuffer.toString());
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// A label other than "编辑" means edit mode, so a tap toggles the row; otherwise the tap
		// opens the question's detail screen.
		if (allList == null || allList.size() == 0
				|| !(error_bianji_textView.getText().toString().equals("编辑"))) {
			ImageView checkBox = (ImageView) view
					.findViewById(R.id.error_lianxi_checkBox);
			if (booleanList.get(position)) { // 原来的是是被选中了，再次选中的话
				checkBox.setBackgroundResource(R.drawable.checkno);
				booleanList.set(position, false);
			} else {
				checkBox.setBackgroundResource(R.drawable.check);
				booleanList.set(position, true);
				error_delete_button.setBackgroundResource(R.drawable.delete);
				delete=true;
			}
			// Scans for any remaining selection and returns at the first one found. If flags end
			// as [false, true], it stops at index 1 and delete stays enabled; if all are false,
			// the delete button is disabled.
			for (int i = 0; i < booleanList.size(); i++) {
				hasCheckedItem=booleanList.get(i);
				if(hasCheckedItem){
				     return;
				}
			}
			if(!hasCheckedItem){
				error_delete_button.setBackgroundResource(R.drawable.delete_no);
				delete=false;
			}
		} else {
			// Passes the question's own id, not its error-record id, along with the fixed flag
			// "a".
			int qstId = allList.get(position).getId();// 获取试题id
			Intent intent = new Intent();
			intent.putExtra("qstId", qstId);
			intent.putExtra("flag", "a");
			intent.setClass(this, Activity_Error_Data_fenx.class);
			startActivity(intent);
		}

	}

	/**
	 * 清空
	 */
	private void clearError(int userId, int subId) {
		RequestParams params = new RequestParams();
		params.put("cusId", userId);
		params.put("subId", subId);
		httpClient.post(Address.EXAM_CLEANERROR, params,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpUtils.exitProgressDialog(progressDialog);
						try {
							if (!TextUtils.isEmpty(responseString)) {
								JSONObject object = JSON
										.parseObject(responseString);
								Boolean success = object.getBoolean("success");
								// The JSON "success" field alone decides the outcome. On success,
								// both lists are emptied together and page 1 is fetched again with
								// both pull directions restored.
								if (success) {
									booleanList.clear();
									allList.clear();
									adapter.notifyDataSetChanged();
									page = 1;
									refreshScrollView.setMode(Mode.BOTH);
									getErrorRecordData(userId, subId, page);
								} else {
									// A false "success" only shows a toast; a blank body or a
									// parse failure shows nothing.
									ConstantUtils.showMsg(
											getApplicationContext(), "清空数据失败!");
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);

					}
				});
	}

	/**
	 * 删除操作
	 */
	private void removeError(String ids) {
		// The ids are appended straight after "=" on the delete address and sent with GET, so the
		// request carries no separate parameters.
		httpClient.get(Address.EXAM_REMOVEERROR + "=" + ids,
				new TextHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						HttpUtils.showProgressDialog(progressDialog);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						HttpUtils.exitProgressDialog(progressDialog);
						try {
							if (!TextUtils.isEmpty(responseString)) {
								JSONObject object = JSON
										.parseObject(responseString);
								Boolean success = object.getBoolean("success");
								if (success) {
									booleanList.clear();
									allList.clear();
									adapter.notifyDataSetChanged();
									page = 1;
									refreshScrollView.setMode(Mode.BOTH);
									getErrorRecordData(userId, subId, page);
									// After a successful delete nothing is selected any more, so
									// the delete button is disabled again.
									error_delete_button.setBackgroundResource(R.drawable.delete_no);
									delete=false;
								} else {
									ConstantUtils.showMsg(
											getApplicationContext(), "删除数据失败!");
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);

					}
				});
	}

	/**
	 * adapterView
	 */
	class MyAdapter extends BaseAdapter {

		/**
		 * The same list object the activity owns, not a copy, so the activity's appends and clears
		 * change what getCount reports.
		 */
		private List<EntityPublic> allList;

		public MyAdapter(List<EntityPublic> allList) {
			this.allList = allList;
		}

		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the record.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Reuses a recycled row's ViewHolder, so every state-dependent property, such as
			// checkbox visibility and image, is set on each call.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_lianxi_lishi, null);
				viewHolder.title_Name = (TextView) convertView.findViewById(R.id.title_textView);
				viewHolder.lianxi_lishi_time = (TextView) convertView.findViewById(R.id.lianxi_lishi_time);
				viewHolder.error_lianxi_checkBox = (ImageView) convertView.findViewById(R.id.error_lianxi_checkBox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Checkboxes are shown only in edit mode, and their image is taken from the flag at
			// the same index in booleanList.
			if (flag) {
				viewHolder.error_lianxi_checkBox.setVisibility(View.VISIBLE);
				if (booleanList.get(position)) {
					viewHolder.error_lianxi_checkBox.setBackgroundResource(R.drawable.check);
				} else {
					viewHolder.error_lianxi_checkBox.setBackgroundResource(R.drawable.checkno);
				}
			} else {
				viewHolder.error_lianxi_checkBox.setVisibility(View.GONE);
			}
			viewHolder.title_Name.setText(allList.get(position).getQstContent());
			// Shows the record's content and add time; MyAdapter has no other per-row fields.
			viewHolder.lianxi_lishi_time.setText(allList.get(position).getAddTime());
			return convertView;
		}

		class ViewHolder {
			private TextView title_Name;
			private TextView lianxi_lishi_time;
			private ImageView error_lianxi_checkBox;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		super.onPullDownToRefresh(refreshView);
		// A pull-down starts over: both lists are emptied together and pull-up is re-enabled
		// before page 1 is requested.
		page = 1;
		booleanList.clear();
		allList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		refreshView.setMode(Mode.BOTH);
		getErrorRecordData(userId, subId, page);
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);
		// Increments the page before requesting it, and the new results are appended to the
		// existing list.
		page = page + 1;
		getErrorRecordData(userId, subId, page);

	}
}
