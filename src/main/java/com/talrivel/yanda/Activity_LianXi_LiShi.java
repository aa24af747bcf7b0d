/*
 * Shows one of the user's lists for the current subject, either practice history or collected
 * questions, chosen by the "name" intent extra, and fills a pull-to-refresh list from paged POST
 * requests. The extra is compared with string resources in setData, onResume and the refresh
 * callbacks, while onItemClick compares the title text instead. Each request handler parses the
 * body with fastjson, merges the page into the shared allList and sets a fresh MyAdapter over it.
 * The edit toggle flips flag, which getView reads to show or hide each row's checkbox, and tapping
 * a row opens a detail screen for that entry.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.Intent;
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

//   收藏 错题 练习历史
public class Activity_LianXi_LiShi extends BaseActivity {
	private Button error_delete_button, error_clear_button, loadMore;
	private ImageView back_ImageView;

	private NoScrollListView error_lianXi_listView;
	private TextView error_bianji_textView;
	/**
	 * Backing list shared by reference with every MyAdapter: history responses append to it,
	 * collection responses replace it, and pull-down empties it.
	 */
	private List<EntityPublic> allList;
	private PullToRefreshScrollView refreshScrollView;
	private int userId;
	private int subId;
	private MyAdapter adapter;
	private LinearLayout error_bottom_layout, null_layout;
	private TextView title_name, list_null_text;
	/**
	 * Value of the "name" extra; every mode check calls equals on it, so the extra must be
	 * present.
	 */
	private String extra;
	private AsyncHttpClient httpClient;
	private ProgressDialog progressDialog;
	private View view;
	/**
	 * Next page to request in each mode, starting at 1; pull-up increments only the current mode's
	 * counter, and pull-down resets all three to 1.
	 */
	private int lishi_page = 1;
	private int collect_page = 1;
	private int xiti_page = 1;
	/**
	 * True while edit mode is on; getView reads it for every row it draws.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_error_lianxi);
		getIntentMessage();
		super.onCreate(savedInstanceState);
	}

	private void getIntentMessage() {
		// setData, which initView calls, reads extra, userId and subId, so they are loaded here
		// before the superclass onCreate runs.
		extra = getIntent().getStringExtra("name");

		// Both ids come from private preferences and fall back to 0 when unset; every request
		// sends them as cusId and subId.
		userId = getSharedPreferences("userId", MODE_PRIVATE).getInt("userId", 0);
		// 科目id
		subId = getSharedPreferences("subjectId", MODE_PRIVATE).getInt("subjectId", 0);
	}

	@Override
	public void initView() {
		progressDialog = new ProgressDialog(this);
		httpClient = new AsyncHttpClient();
		allList = new ArrayList<EntityPublic>();
		title_name = (TextView) findViewById(R.id.title_name);

		back_ImageView = (ImageView) findViewById(R.id.back_ImageView);
		list_null_text = (TextView) findViewById(R.id.list_null_text);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.refreshScrollView);
		// BOTH allows pull-down to reload from page 1 and pull-up to fetch the next page; the
		// handlers narrow this to PULL_FROM_START once the last page arrives.
		refreshScrollView.setMode(Mode.BOTH);
		error_bianji_textView = (TextView) findViewById(R.id.error_bianji_textView);
		error_clear_button = (Button) findViewById(R.id.error_clear_button);
		error_delete_button = (Button) findViewById(R.id.error_delete_button);
		null_layout = (LinearLayout) findViewById(R.id.null_layout);
		list_null_text.setText(getResources().getString(
				R.string.name_listnull_zhenti_mokao));
		error_bottom_layout = (LinearLayout) findViewById(R.id.error_bottom_layout);
		error_lianXi_listView = (NoScrollListView) findViewById(R.id.error_lianXi_listView);
		setData();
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

	/**
	 * Only history mode loads here; collection mode loads in onResume instead, and the notes mode
	 * only sets its title, with no request.
	 */
	private void setData() {
		// 练习历史
		if (extra.equals(getResources().getString(R.string.name_lianxi_lishi))) {
			title_name.setText(getResources().getString(
					R.string.name_lianxi_lishi));
			getLianXi_lishi_Data(userId, subId, lishi_page);
		} else if (extra.equals(getResources()
				.getString(R.string.name_xiti_biji))) {
			title_name.setText(getResources()
					.getString(R.string.name_xiti_biji));

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 收藏条目
		if (extra
				.equals(getResources().getString(R.string.name_xiti_collect))) {
			title_name.setText(getResources().getString(
					R.string.name_xiti_collect));
			getxiTi_Collect_Data(userId, subId, collect_page);
		}

	}

	// 练习历史
	private void getLianXi_lishi_Data(int userId, int subId, final int page) {
		RequestParams params = new RequestParams();
		params.put("cusId", userId);
		params.put("subId", subId);
		params.put("page.currentPage", page);
		httpClient.post(Address.Exam_LIANXI_LISHI, params,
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
						refreshScrollView.onRefreshComplete();
						// An empty body only dismisses the dialog and stops the refresh.
						if (!TextUtils.isEmpty(data)) {
							try {
								PublicEntity publicEntity = JSON.parseObject(
										data, PublicEntity.class);
								publicEntity.getMessage();
								if (publicEntity.isSuccess()) {
									PageEntity pageEntity = publicEntity
											.getEntity().getPage();
									// Disables pull-up once this page is the last: with
									// totalPageSize 3 and page 3, 3 <= 3 holds and only pull-down
									// remains; a pull-down sets BOTH again.
									if (pageEntity.getTotalPageSize() <= page) {
										refreshScrollView
												.setMode(Mode.PULL_FROM_START);
									}

									List<EntityPublic> list = publicEntity
											.getEntity().getQueryPaperRecordList();
									if (!list.isEmpty()) {

										allList.addAll(list);

									}

									// A new adapter over the same allList is set after every
									// successful page, which redraws the whole list.
									error_lianXi_listView
											.setAdapter(adapter = new MyAdapter(allList,
													"练习历史"));

								} else {
									ConstantUtils.showMsg(Activity_LianXi_LiShi.this, publicEntity.getMessage());
								}
							} catch (Exception e) {
								// A parse error or a null field ends up here, and allList keeps what
								// it already had.
								e.printStackTrace();

							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
						refreshScrollView.onRefreshComplete();
					}
				});
	}

	// 收藏
	private void getxiTi_Collect_Data(int userId, int subId, final int page) {
		RequestParams params = new RequestParams();
		params.put("cusId", userId);
		params.put("subId", subId);
		params.put("page.currentPage", page);
		Log.i("lala", Address.EXAM_COLLECT + "?" + params.toString());
		httpClient.post(Address.EXAM_COLLECT, params,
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
						refreshScrollView.onRefreshComplete();
						if (!TextUtils.isEmpty(data)) {
							try {
								PublicEntity publicEntity = JSON.parseObject(
										data, PublicEntity.class);
								publicEntity.getMessage();
								if (publicEntity.isSuccess()) {
									// The list is cleared before anything else, so each successful
									// collection response leaves only that page's rows on screen.
									allList.clear();
									PageEntity pageEntity = publicEntity
											.getEntity().getPage();
									if (pageEntity.getTotalPageSize() <= page) {
										refreshScrollView
												.setMode(Mode.PULL_FROM_START);
									}

									// The raw JSON text is checked for the key before the list is
									// read, so a successful response without it leaves allList
									// empty and the list blank.
									if (data.contains("queryQuestionList")) {
										List<EntityPublic> list = publicEntity
												.getEntity()
												.getQueryQuestionList();
										if (!list.isEmpty()) {
											allList.addAll(list);
										}
									}
									error_lianXi_listView
											.setAdapter(adapter = new MyAdapter(allList,
													"习题收藏"));

								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						HttpUtils.exitProgressDialog(progressDialog);
						refreshScrollView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.error_bianji_textView:
			// Edit state is tracked through the label text: "编辑" turns editing on and shows the
			// bottom bar, any other text turns it off, and notifying the adapter makes getView
			// re-read flag.
			if (error_bianji_textView.getText().toString().equals("编辑")) {
				error_bottom_layout.setVisibility(View.VISIBLE);
				error_bianji_textView.setText("取消");
				flag = true;
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				
				
			} else {
				error_bottom_layout.setVisibility(View.GONE);
				error_bianji_textView.setText("编辑");
				flag = false;
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				
			}
			break;
		case R.id.back_ImageView:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The mode is taken from the title text rather than from extra; type is read on every tap,
		// but only the history branch uses it.
		int type = allList.get(position).getType();
		if (title_name.getText().toString()
				.equals(getResources().getString(R.string.name_lianxi_lishi))) {
			// History rows of type 1 open CopyOfActivity_ZhuanXiang and all other types open
			// Activity_LookParser; both get the record id and its subject id.
			if (type==1){
				Intent intent = new Intent(this,CopyOfActivity_ZhuanXiang.class);
				intent.putExtra("id", allList.get(position).getId());
				intent.putExtra("subId", allList.get(position).getSubjectId());
				startActivity(intent);
				
			}else{
				Intent intent = new Intent(this,Activity_LookParser.class);//查看解析
				intent.putExtra("id", allList.get(position).getId());
				intent.putExtra("subId", allList.get(position).getSubjectId());
				startActivity(intent);
				
				
			}
		}
		else if (title_name.getText().toString()
				.equals(getResources().getString(R.string.name_xiti_collect))) {
			Intent intent = new Intent(this,
					Activity_Error_Data_fenx.class);
			// Collection rows open Activity_Error_Data_fenx with flag "b" and the question id as
			// qstId.
			intent.putExtra("flag", "b");
			intent.putExtra("qstId", allList.get(position).getId());
			startActivity(intent);

		}

	}

	/**
	 * Holds the activity's list by reference, so clearing allList and calling notifyDataSetChanged
	 * empties the view; name selects which entity field fills each row title.
	 */
	class MyAdapter extends BaseAdapter {
		private String name;
		private List<EntityPublic> allList;

		public MyAdapter(List<EntityPublic> allList, String name) {
			this.allList = allList;
			this.name = name;
		}

		@Override
		public int getCount() {
			return allList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row entity.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Each row is inflated once, and its views are cached in a ViewHolder tag so recycled
			// rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_lianxi_lishi, null);
				holder.title_Name = (TextView) convertView
						.findViewById(R.id.title_textView);
				holder.lianxi_lishi_time = (TextView) convertView
						.findViewById(R.id.lianxi_lishi_time);
				holder.error_lianxi_checkBox = (ImageView) convertView
						.findViewById(R.id.error_lianxi_checkBox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (flag) {
				holder.error_lianxi_checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.error_lianxi_checkBox.setVisibility(View.GONE);

			}

			// name must equal the literal passed by the handler; any other value leaves the title
			// the recycled row last showed.
			if (name.equals("练习历史")) {

				holder.title_Name.setText(allList.get(position).getPaperName());
			} else if (name.equals("习题收藏")) {

				holder.title_Name
						.setText(allList.get(position).getQstContent());
			}
			holder.lianxi_lishi_time.setText(allList.get(position).getAddTime());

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
		// Resets every page counter and empties the list before refetching page 1, and restores
		// BOTH so pull-up works again after reaching the last page had disabled it.
		super.onPullDownToRefresh(refreshView);
		lishi_page = 1;
		collect_page = 1;
		xiti_page = 1;
		allList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		refreshView.setMode(Mode.BOTH);
		if (extra.equals(getResources().getString(R.string.name_lianxi_lishi))) {
			getLianXi_lishi_Data(userId, subId, lishi_page);
		} else if (extra.equals(getResources().getString(
				R.string.name_xiti_collect))) {
			getxiTi_Collect_Data(userId, subId, collect_page);

		} else if (extra.equals(getResources()
				.getString(R.string.name_xiti_biji))) {
		}

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		super.onPullUpToRefresh(refreshView);

		// Advances only the current mode's counter before requesting that page; in notes mode the
		// counter moves but no request is sent.
		if (extra.equals(getResources().getString(R.string.name_lianxi_lishi))) {
			lishi_page++;
			getLianXi_lishi_Data(userId, subId, lishi_page);
		} else if (extra.equals(getResources().getString(
				R.string.name_xiti_collect))) {
			collect_page++;
			getxiTi_Collect_Data(userId, subId, collect_page);
		} else if (extra.equals(getResources()
				.getString(R.string.name_xiti_biji))) {
			xiti_page++;
		}

	}
}
