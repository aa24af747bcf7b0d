/*
 * Shows one already-answered exam question for review: the question text with a type label, and a
 * list of its options marked against the stored answer. The list and index travel through the
 * fragment arguments, so onCreate restores them before getLayoutView inflates the page and
 * initView fills it. TiContent picks the question from list and index. MyAdapter then draws one
 * row per option of that same entity and compares each option's order letter with getIsAsr to
 * choose its marker.
 */
package com.talrivel.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivel.application.BaseFragment;
import com.talrivel.entity.EntityPublic;
import com.talrivel.yanda.R;

import java.io.Serializable;
import java.util.List;

public class Exam_Fragment extends BaseFragment {
	
	private TextView text_danxuanti;
	private TextView text_type_colorti;
	private ListView listViewti;
	private View view;
	private EntityPublic entityPublic;
	private List<EntityPublic> list;
	private int index;
	private MyAdapter adapter;

	/**
	 * Stores the list and index, also as arguments so that a recreated page has them.
	 * initView reads list.get(index) later, so index must be valid for the list by then.
	 */
	public Exam_Fragment(List<EntityPublic> list, int index) {
		
		this.list=list;
		this.index=index;
		// This only logs the chosen question's answer. An empty or null list skips it, but a
		// non-empty list still needs index within range here, or get throws.
		if(list!=null&&list.size()!=0){
			String isAsr=list.get(index).getIsAsr();
			Log.i("isArsa", isAsr);
		}
		Bundle bundle = new Bundle();
		// The cast needs the passed list to be Serializable, such as an ArrayList; any other
		// non-null list throws ClassCastException on this line.
		bundle.putSerializable("list", (Serializable) list);
		bundle.putInt("index", index);
		setArguments(bundle);
	}

	/** The form the framework uses when it recreates the page. */
	public Exam_Fragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads list and index back from the arguments, which is the only way the no-argument
		// constructor ends up with them.
		list = (List<EntityPublic>) getArguments().getSerializable("list");
		index = getArguments().getInt("index");
	}
	@Override
	public View getLayoutView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because initView looks its child views up here, so this must run before
		// initView.
		view = inflater.inflate(R.layout.ti_fragment_item, container, false);
		return view;
	}
	@Override
	public void initView() {
		text_danxuanti = (TextView) view.findViewById(R.id.text_danxuanti);
		listViewti=(ListView) view.findViewById(R.id.listViewti);
		text_type_colorti = (TextView) view.findViewById(R.id.text_type_colorti);
		// TiContent must run before the adapter is built, since it sets the entityPublic field
		// that the adapter draws from.
		TiContent();
		adapter=new MyAdapter(entityPublic);
		listViewti.setAdapter(adapter);
	}
	@Override
	public void addOnClick() {
	
	}
	
	private void TiContent() {
		entityPublic = list.get(index);
		String content =entityPublic.getQstContent();
		// Types 1, 2, 3 and 5 each get their own label. Any other type leaves the label text as
		// the layout has it, though the colour below is still applied.
		if (entityPublic.getQstType()==1) {
			text_type_colorti.setText("(单选题)");
		} else if (entityPublic.getQstType()==2) {
			text_type_colorti.setText("(多选题)");
		} else if (entityPublic.getQstType() == 3) {
			text_type_colorti.setText("(判断题)");
		} else if(entityPublic.getQstType()==5){
			text_type_colorti.setText("(不定项题)");
		}
		text_type_colorti.setTextColor(getResources().getColor(R.color.orange));
		// fromHtml followed by toString keeps only the text, so markup in the question content is
		// not shown as tags.
		text_danxuanti.setText(Html.fromHtml(content).toString());
	}
	/**
	 * Holds the one question entity passed in and reads its getOptions again on every call, so the
	 * row count follows that list.
	 */
	private class  MyAdapter extends BaseAdapter{

		private EntityPublic entityPublic;
		public MyAdapter(EntityPublic entityPublic) {
			super();
			this.entityPublic = entityPublic;
		}
		@Override
		public int getCount() {
			return entityPublic.getOptions().size();
		}

		@Override
		public Object getItem(int position) {
			return entityPublic.getOptions().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// isAsr is the stored answer string that decides each row's marker.
			String isAsr=entityPublic.getIsAsr();
			if (convertView == null ) {
				convertView =getActivity().getLayoutInflater().inflate(R.layout.look_parser, null);
				holder = new ViewHolder();
				holder.current_content = (TextView) convertView.findViewById(R.id.current_content);
				holder.current_text = (TextView) convertView.findViewById(R.id.current_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				String optOrder = entityPublic.getOptions().get(position).getOptOrder();
				holder.current_text.setText(optOrder);
			
				String content =entityPublic.getOptions().get(position).getOptContent();
				holder.current_content.setText(Html.fromHtml(content).toString());
								
				holder.current_text.setTextColor(getResources().getColor(R.color.blue));
				Log.i("optOrder", optOrder);
				Log.i("isAsr", isAsr);
				// For type 1 each row gets exactly one of two drawables: the yes marker when its
				// order letter equals isAsr, the no marker otherwise. A recycled row's old marker
				// is therefore always replaced.
				if (entityPublic.getQstType()==1) {//判断选项正确或错误，来显示钩或叉叉
					if(!optOrder.equals(isAsr)){
						holder.current_text.setBackgroundResource(R.drawable.no_singleselection);
						
					}else if (optOrder.equals(isAsr)) {
						holder.current_text.setBackgroundResource(R.drawable.yes_singleselection);
					} 
				} else if (entityPublic.getQstType() == 2) {
					setMultiplePosition(position, holder, isAsr);
				}else if (entityPublic.getQstType()==3) {//判断题的选项
				} else if(entityPublic.getQstType()==5){
					setMultiplePosition(position, holder, isAsr);
				}	
							
			return convertView;
		}
		class ViewHolder {
			private TextView current_content;
			private TextView current_text;
			private WebView current_webView;
		}
		
		/**
		 * 多选的时候，将答案中包含的选项标记为选中
		 * @param position
		 * @param holder
		 * @param isAsr
		 */
		private void setMultiplePosition(int position, ViewHolder holder,
				String isAsr) {
			// Letters A to J map to positions 0 to 9 by testing whether the answer string contains
			// the letter. For isAsr "AC", rows 0 and 2 get the checked drawable and the other rows
			// are not touched. Positions above 9 are never marked.
			if(isAsr.contains("A") && position==0){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("B") && position==1){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("C") && position==2){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("D") && position==3){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("E") && position==4){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("F") && position==5){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("G") && position==6){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("H") && position==7){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("I") && position==8){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
			if(isAsr.contains("J") && position==9){
				holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
			}
		}
	}

}
