/*
 * Shared body for the article tabs, where a subclass supplies a layout id and an article type
 * through the constructor. initView creates the HTTP client, finds the list view in that layout
 * and posts the type to INFORMATION_LIST. On a successful reply, the articles replace the stored
 * list and appear as title and time rows. A tap indexes that same stored list by position and
 * opens InformationDetailsActivity with the article's id, title and picture.
 */
package com.talrivel.fragment;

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
import com.talrivel.entity.EntityPublic;
import com.talrivel.utils.Address;
import com.talrivel.yanda.InformationDetailsActivity;
import com.talrivel.yanda.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 资讯列表: the list of one kind of article (INFORMATION_LIST with its type); a tap opens the
 * article's details.
 */
public class ArticleListFragment extends BaseFragment {

	/**
	 * Every layout passed in must contain a ListView with the id newestDynamicList, because
	 * initView looks it up there for every type.
	 */
	private int layoutId;
	private int type;// 1 最新动态, 2 行业资讯, 3 平台公告
	private View inflate;
	private ListView newestDynamicList;
	/**
	 * Starts empty and is replaced, never appended to, when a reply arrives; until then the list
	 * shows no rows to tap.
	 */
	private List<EntityPublic> articles = new ArrayList<EntityPublic>();
	private AsyncHttpClient httpClient;

	public ArticleListFragment(int layoutId, int type) {
		this.layoutId = layoutId;
		this.type = type;
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		inflate = inflater.inflate(layoutId, container, false);
		return inflate;
	}

	@Override
	public void initView() {
		// The client must exist before getArticleList runs below.
		httpClient = new AsyncHttpClient();
		newestDynamicList = (ListView) inflate.findViewById(R.id.newestDynamicList);
		getArticleList();
	}

	@Override
	public void addOnClick() {
		newestDynamicList.setOnItemClickListener(this);
	}

	private void getArticleList() {
		RequestParams params = new RequestParams();
		params.put("type", type);
		Log.i("lala", Address.INFORMATION_LIST + "?" + params.toString());
		httpClient.post(Address.INFORMATION_LIST, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String json) {
				if (!TextUtils.isEmpty(json)) {
					try {
						EntityPublic entityPublic = JSON.parseObject(json, EntityPublic.class);
						// A reply with success false leaves both the stored list and the screen
						// unchanged.
						if (entityPublic.isSuccess()) {
							// Assigned before the adapter is set, so each row position and
							// articles.get(position) in onItemClick refer to the same article.
							articles = entityPublic.getEntity();
							// SimpleAdapter binds by key: "title" fills article_title and
							// "addTime" fills article_time in each item_article row.
							List<Map<String, String>> data = new ArrayList<Map<String, String>>();
							for (EntityPublic article : articles) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("title", article.getTitle());
								map.put("addTime", article.getAddTime());
								data.add(map);
							}
							newestDynamicList.setAdapter(new SimpleAdapter(getActivity(), data,
									R.layout.item_article, new String[] { "title", "addTime" },
									new int[] { R.id.article_title, R.id.article_time }));
						}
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
		// The position indexes the stored list directly; this holds because the rows were built
		// from articles in the same order.
		EntityPublic article = articles.get(position);
		Intent intent = new Intent(getActivity(), InformationDetailsActivity.class);
		intent.putExtra("informationId", article.getId());
		intent.putExtra("informationTitle", article.getTitle());
		intent.putExtra("imageUrl", article.getPicture());
		startActivity(intent);
	}
}
