/*
 * Shows one single-choice question from an exam paper and records one picked option. A tap writes
 * the option's order letter into the StaticUtils lists at index (whole paper) and danIndex
 * (single-choice only), redraws the rows and broadcasts the next question's position. MyAdapter
 * styles each row from the saved string in the overall list, so the highlight follows the stored
 * answer rather than the tap itself.
 */
package com.talrivel.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.StaticUtils;
import com.talrivel.view.NoScrollListView;
import com.talrivel.yanda.R;

public class Fragment_SingleSelection extends BaseFragment {
	private MyAdapter adapter;
	private View view;
	private TextView name_title;
	private TextView exam_context;
	private NoScrollListView listView;
	private PublicEntity publicEntity;
	private int index;
	private int danIndex;

	/**
	 * index is the position in the whole paper. danIndex is the position among single-choice
	 * questions only.
	 */
	public Fragment_SingleSelection(PublicEntity publicEntity, int index,int danIndex) {
		// Data travels only through the arguments. onCreate fills the fields from them, so it must
		// run before initView uses publicEntity.
		Bundle bundle = new Bundle();
		bundle.putSerializable("publicEntity", publicEntity);
		bundle.putInt("index", index);
		bundle.putInt("danIndex", danIndex);
		setArguments(bundle);
	}

	/** The form the framework uses when it recreates the page; the arguments keep its data. */
	public Fragment_SingleSelection() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		publicEntity = (PublicEntity) getArguments().getSerializable("publicEntity");
		index = getArguments().getInt("index");
		danIndex = getArguments().getInt("danIndex");
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// view is kept for initView's lookups, so getLayoutView must come before initView.
		view = inflater.inflate(R.layout.fragment_single, container, false);
		return view;
	}

	@Override
	public void initView() {
		name_title = (TextView) view.findViewById(R.id.name_title);
		exam_context = (TextView) view.findViewById(R.id.exam_context);
		listView = (NoScrollListView) view.findViewById(R.id.exma_option);

        Log.i("lala", publicEntity.getEntity().getPaperTitle() + "....dan");
		name_title.setText(publicEntity.getEntity().getPaperTitle());
		exam_context.setText(publicEntity.getEntity().getQueryQuestionList()
				.get(index).getQstContent());
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

	}

	@Override
	public void addOnClick() {
		// The fragment itself serves as the item-click listener; onItemClick below overrides the
		// base fragment's handler and calls it first.
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		String optOrder=publicEntity.getEntity().getQueryQuestionList()
				.get(index).getOptions().get(position).getOptOrder();
		// A pick replaces any earlier one, and the same letter goes into both lists. For example,
		// tapping the second option of a question whose orders are A to D stores "B".
		StaticUtils.setDanListItem(danIndex, optOrder);
		StaticUtils.setZongListItem(index,optOrder );
		// Redrawing makes every row restyle from the list just written, which clears the old
		// highlight.
		adapter.notifyDataSetChanged();
		//发送广播，携带下一题的位置
		Intent intent=new Intent("position");
		// The broadcast action is "position" and its extra is the next overall index; for the
		// fifth question (index 4) it carries 5. The last question also sends its index plus one.
		intent.putExtra("position", index+1);
		getActivity().sendBroadcast(intent);
	
	}

	class MyAdapter extends BaseAdapter {
		
		private int item = -1;

		@Override
		public int getCount() {
			return publicEntity.getEntity().getQueryQuestionList().get(index)
					.getOptions().size();
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void setItem(int count) {
			this.item = count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_single_select, null);
				holder.option_text = (TextView) convertView
						.findViewById(R.id.option_text);
				holder.content_text=(TextView) convertView.findViewById(R.id.content_text);
				holder.content_webView=(WebView) convertView.findViewById(R.id.content_webView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String optOrder = publicEntity.getEntity()
					.getQueryQuestionList().get(index).getOptions()
					.get(position).getOptOrder();
			holder.option_text.setText(optOrder);
			String con = publicEntity.getEntity().getQueryQuestionList()
					.get(index).getOptions().get(position).getOptContent();
			if (con.contains(".jpg") || con.contains(".png")
					|| con.contains("http://")||con.contains("<")) {
				
				holder.content_webView.setVisibility(View.VISIBLE);
				holder.content_text.setVisibility(View.GONE);
				holder.content_webView.loadDataWithBaseURL(null, publicEntity
						.getEntity().getQueryQuestionList().get(index)
						.getOptions().get(position).getOptContent(),
						"text/html", "utf-8", null);

			} else {
				holder.content_text.setVisibility(View.VISIBLE);
				holder.content_webView.setVisibility(View.GONE);
				holder.content_text.setText(publicEntity.getEntity()
						.getQueryQuestionList().get(index).getOptions()
						.get(position).getOptContent());
			}
			
			String string=StaticUtils.getZongList().get(index);//获取到对应位置选择的那个答案
			
			// This uses equals, so only the row whose order letter matches the stored single
			// answer exactly is highlighted. An empty stored string highlights no row.
			if (string.equals(optOrder)) {//当前选项是已选答案
				holder.option_text.setBackgroundResource(R.drawable.radio_b);
				holder.option_text.setTextColor(getResources().getColor(R.color.White));	
			}else {
				holder.option_text.setBackgroundResource(R.drawable.radio_a);
				holder.option_text.setTextColor(getResources().getColor(R.color.color_64));
			}
			return convertView;
		}

		class ViewHolder {
			private TextView option_text;
			private TextView content_text;
			private WebView content_webView;
		}
	}
}
