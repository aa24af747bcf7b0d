/*
 * Lets the user pick any number of options for one multiple-choice question and records the picks
 * as a comma-joined string. The answer state lives in StaticUtils: the overall list at index holds
 * the current string, and the multiple-choice list at duoIndex gets the same value. initView
 * rebuilds a per-option answerList from the saved string, and the click listener toggles one entry
 * and writes the joined result back to both lists. MyAdapter styles each row as checked when the
 * saved string contains its order letter.
 */
package com.talrivel.fragment;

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

import java.util.ArrayList;
import java.util.List;

public class Fragment_MoreSelection extends BaseFragment{
	private View view;
	private TextView name_title;
	private NoScrollListView listView;
	private PublicEntity publicEntity;
	private TextView exam_context;
	private int index;
	private int duoIndex;
	private StringBuffer buffer;
	private List<String> answerList;


	/**
	 * index is the question's position in the whole paper (overall answer list and question list).
	 * duoIndex is its position among multiple-choice questions only.
	 */
	public Fragment_MoreSelection(PublicEntity publicEntity, int index,int duoIndex) {
		// Everything goes into the arguments rather than into fields. onCreate reads it back, so
		// the fields stay unset until onCreate has run.
		Bundle bundle = new Bundle();
		bundle.putSerializable("publicEntity", publicEntity);
		bundle.putInt("index", index);
		bundle.putInt("duoIndex", duoIndex);
		setArguments(bundle);
	}

	/** The form the framework uses when it recreates the page; the arguments keep its data. */
	public Fragment_MoreSelection() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		publicEntity = (PublicEntity) getArguments().getSerializable("publicEntity");
		index = getArguments().getInt("index");
		duoIndex = getArguments().getInt("duoIndex");
	}

	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_single, container, false);
		return view;
	}

	@Override
    public void initView() {
        // answerList has one slot per option, in option order. A slot holds the option's order
        // letter when picked and "" when not.
        answerList=new ArrayList<String>();
		String string=StaticUtils.getZongList().get(index);
		List<EntityPublic> options=publicEntity.getEntity().getQueryQuestionList().get(index)
				.getOptions();
		for (int i = 0; i < options.size(); i++) {
			String ans=options.get(i).getOptOrder();
			// The test is a substring check on the saved string. With saved "A,C" and options A to
			// D, the list becomes ["A", "", "C", ""]; an empty saved string gives all blank slots.
			if (string.contains(options.get(i).getOptOrder())) {//在答案里面，
				answerList.add(ans);
			}else{//如果不再里面，默认为空
				answerList.add("");
			}
		}
		name_title = (TextView) view.findViewById(R.id.name_title);
		exam_context = (TextView) view.findViewById(R.id.exam_context);
		listView = (NoScrollListView) view.findViewById(R.id.exma_option);
        Log.i("lala", publicEntity.getEntity().getPaperTitle() + "....duo");
		name_title.setText(publicEntity.getEntity().getPaperTitle());
		exam_context.setText(publicEntity.getEntity().getQueryQuestionList()
				.get(index).getQstContent());
		MyAdapter adapter = new MyAdapter();
		listView.setAdapter(adapter);
		// The listener's view parameter is the clicked row, and inside this method it hides the
		// fragment's view field.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// A fresh buffer is made on each click, so the joined string is rebuilt from
				// answerList every time rather than edited.
				buffer=new StringBuffer();
				TextView option_text = (TextView) view.findViewById(R.id.option_text);
		    	// A blank slot means the option is unpicked, so the click picks it; a non-blank
		    	// slot is cleared instead.
		    	if("".equals(answerList.get(position))){//如果为空，点击时，就将点击的选项加入集合
		    		answerList.set(position, publicEntity.getEntity()
							.getQueryQuestionList().get(index).getOptions()
							.get(position).getOptOrder());
		    		// The clicked row is restyled directly and the adapter is not notified.
		    		// getView gives the same style from the saved string when the row is next
		    		// drawn.
		    		option_text.setBackgroundResource(R.drawable.checkbox_b);
		    		option_text.setTextColor(getResources().getColor(R.color.White));
		    		//如果是ABCD，或者ACBD呢,拼接
		    		for (int i = 0; i < answerList.size(); i++) {
		    			// Non-blank slots are appended with a trailing comma in option order.
		    			// Picks made as C then A still give "A,C,", so click order does not change
		    			// the result.
		    			String answer=answerList.get(i);
		    			if (answer.equals("")) {
		    				buffer.append("");
		    			}else {
		    				buffer.append(answer+",");
						}
					}
		    		// Removes the last comma, turning "A,C," into "A,C". The buffer is never empty
		    		// here, because the slot just picked is non-blank.
		    		buffer.deleteCharAt(buffer.length()-1);
		    		// Both shared lists get the same string, so later reads of either list,
		    		// including this adapter's getView, see the new answer.
		    		StaticUtils.setDuoListItem(duoIndex, buffer.toString());
		    		StaticUtils.setZongListItem(index, buffer.toString());
		    		Log.i("lala", StaticUtils.getZongList().toString());
		    		
		    	}else{//如果不为空，点击时，就将点击的赋值为空
		    		// Clearing may leave no picks, so the trim below is guarded. With nothing
		    		// picked, both lists get "".
		    		answerList.set(position, "");
		    		option_text.setBackgroundResource(R.drawable.checkbox_a);
		    		option_text.setTextColor(getResources().getColor(R.color.color_64));
		    		//如果是ABCD，或者ACBD呢,拼接
		    		for (int i = 0; i < answerList.size(); i++) {
		    			String answer=answerList.get(i);
		    			if (answer.equals("")) {
		    				buffer.append("");
		    			}else {
		    				buffer.append(answer+",");
						}
					}
		    		// buffer is never null here. The length check is what keeps deleteCharAt from
		    		// running on an empty buffer.
		    		if (buffer!=null&&buffer.length()!=0) {
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                    StaticUtils.setDuoListItem(duoIndex, buffer.toString());
		    		StaticUtils.setZongListItem(index, buffer.toString());
		    		Log.i("lala", StaticUtils.getZongList().toString());
		    	}				
		    	
			}
				
		});
	}

	@Override
	public void addOnClick() {
		
	}

	class MyAdapter extends BaseAdapter {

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

		@Override
		public int getViewTypeCount() {
			 return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			String con = publicEntity.getEntity().getQueryQuestionList()
					.get(index).getOptions().get(position).getOptContent();
			if (con.contains(".jpg") || con.contains(".png")
					|| con.contains("http://")) {
				return 0;
			} else {
				return 1;
			}
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.item_more_select, null);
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
			// This test also sends content containing "<" to the WebView, so a row of type 1 can
			// still show its WebView. Both views' visibility is set on every call, so a recycled
			// row shows only one of them.
			if (con.contains(".jpg") || con.contains(".png")
					|| con.contains("http://")||con.contains("<")) {
				holder.content_webView.setVisibility(View.VISIBLE);
				holder.content_text.setVisibility(View.GONE);
				// A null base URL with text/html and utf-8 renders the option content as an HTML
				// page.
				holder.content_webView.loadDataWithBaseURL(null, con, "text/html","utf-8", null);
			} else{
				holder.content_webView.setVisibility(View.GONE);
				holder.content_text.setVisibility(View.VISIBLE);
				holder.content_text.setText(con);
			}
			String string=StaticUtils.getZongList().get(index);
			// This uses contains rather than equals because the saved string can hold several
			// letters, such as "A,C". Both branches set background and colour, so recycled rows
			// carry no old style over.
			if (string.contains(optOrder)) {
				holder.option_text.setBackgroundResource(R.drawable.checkbox_b);
				holder.option_text.setTextColor(getResources().getColor(R.color.White));	
			}else {
				holder.option_text.setBackgroundResource(R.drawable.checkbox_a);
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
