/*
 * Shows the analysis of a single question for the logged-in user and lets them add or remove it as
 * a favourite. initView labels the header from the flag and posts qstId and user id to the
 * analysis address. The reply sets qstType and subId, writes the type-prefixed stem, correct
 * answer and plain-text analysis, and attaches an option list. That list reads qstType and the
 * stored reply to highlight the correct options. The favourite button has no separate state: the
 * text of collect_text decides whether a tap removes or adds, and each successful request flips
 * that text.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollListView;

import java.util.List;

import org.apache.http.Header;

/*
 *  题目解析的界面
 */
public class Activity_Error_Data_fenx extends BaseActivity {

    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private LinearLayout backlas;
    private TextView number_one_da;
    private NoScrollListView error_list;
    private LinearLayout add_biji_text, collect;
    private TextView text_danxuan, sure_answore, error_fenxi, collect_text;
    /**
     * Identifies the question for the analysis request, the note intent and both favourite
     * requests.
     */
    private int qstId;
    /**
     * Kept as a field because the option adapter reads the correct answer from it again for every
     * row it draws.
     */
    private PublicEntity publicEntity;
    /**
     * Set before the adapter is attached, so getView always sees the type of the question it is
     * drawing.
     */
    private int qstType;//题目的类型
    private int userId;
    private String flag;//这个标识是专门为习题收藏和错题记录区分所用的
    /**
     * Stays 0 until the analysis reply arrives; a note or favourite tap before then sends 0.
     */
    private int subId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_error_analyze);
        getIntentMessage();
        super.onCreate(savedInstanceState);
    }

    /**
     * 获取传过来的数据
     */
    private void getIntentMessage() {

        SharedPreferences sharedPreferences = getSharedPreferences("userId", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored.
        userId = sharedPreferences.getInt("userId", 0);
        Intent intent = getIntent();
        qstId = intent.getIntExtra("qstId", 0);//题目得id
        flag = intent.getStringExtra("flag");

    }

    @Override
    public void initView() {

        progressDialog = new ProgressDialog(this);
        httpClient = new AsyncHttpClient();
        error_list = (NoScrollListView) findViewById(R.id.error_list);
        number_one_da = (TextView) findViewById(R.id.number_one_da);
        backlas = (LinearLayout) findViewById(R.id.backlas);
        add_biji_text = (LinearLayout) findViewById(R.id.add_biji_text);
        text_danxuan = (TextView) findViewById(R.id.text_danxuan);
        sure_answore = (TextView) findViewById(R.id.sure_answore);
        error_fenxi = (TextView) findViewById(R.id.error_fenxi);
        collect = (LinearLayout) findViewById(R.id.collect);
        collect_text = (TextView) findViewById(R.id.collect_image);
        //等于a 表示从错题记录来的解析
        if (flag.equals("a")) {
            number_one_da.setText(getResources().getString(R.string.name_error_jilu));
            number_one_da.setTextColor(getResources().getColor(R.color.White));
            // Only the label is hidden; collect keeps its click listener, and onClick still reads
            // this hidden label's text to choose an action.
            collect_text.setVisibility(View.GONE);
        } else {
            //表示从习题收藏来的解析
            number_one_da.setText(getResources().getString(R.string.name_xiti_collect));
            number_one_da.setTextColor(getResources().getColor(R.color.White));
        }
        // The analysis request is the last step, after the header and visibility are set.
        getAnalysisData(qstId, userId);
    }

    @Override
    public void addOnClick() {
        backlas.setOnClickListener(this);
        add_biji_text.setOnClickListener(this);
        collect.setOnClickListener(this);
    }

    /*
     * 网络通讯,获取错误解析的数据
     */
    public void getAnalysisData(int qstId, int cusId) {
        RequestParams params = new RequestParams();
        params.put("qstId", qstId);
        params.put("cusId", cusId);
        Log.i("lala", Address.EXAM_ERRORFENXI + "?" + params.toString());
        httpClient.post(Address.EXAM_ERRORFENXI, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                HttpUtils.exitProgressDialog(progressDialog);

                if (!TextUtils.isEmpty(data)) {

                    try {
                        // Assigned to the field rather than a local because MyAdapter later reads
                        // getQueryQuestion().getIsAsr() from it.
                        publicEntity = JSON.parseObject(data, PublicEntity.class);

                        publicEntity.getMessage();
                        if (publicEntity.isSuccess()) {

                            EntityPublic entityPublic = publicEntity.getEntity().getQueryQuestion();
                            // A null question leaves the stem, answer, analysis and list unfilled
                            // without any message.
                            if (entityPublic != null) {
                                // A type of 1 gets the single-choice prefix, 2 multiple-choice, 3
                                // true/false and 5 indefinite-choice. Any other value, 4 for
                                // example, falls to the subjective prefix.
                                qstType = entityPublic.getQstType();//存储题目的类型
                                // The favourite is saved under the question's own subject.
                                subId = entityPublic.getSubjectId();
                                String content = entityPublic.getQstContent();
                                //题干
                                if (qstType == 1) {

                                    text_danxuan.setText("(单选题)" + content);

                                } else if (qstType == 2) {
                                    text_danxuan.setText("(多选题)" + content);
                                } else if (qstType == 3) {
                                    text_danxuan.setText("(判断题)" + content);
                                } else if (qstType == 5) {
                                    text_danxuan.setText("(不定项题)" + content);
                                } else {
                                    text_danxuan.setText("(主观题)" + content);
                                }

                                //正确答案
                                sure_answore.setText(entityPublic.getIsAsr());
                                //解析的字段
                                error_fenxi.setText(Html.fromHtml(entityPublic.getQstAnalyze()).toString());

                                // The options are drawn after qstType and publicEntity are set,
                                // because getView reads both.
                                List<EntityPublic> options = entityPublic.getOptions();
                                // Each option becomes one row, and getView decides from qstType
                                // how the correct options are marked.
                                error_list.setAdapter(new MyAdapter(options));

                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                HttpUtils.exitProgressDialog(progressDialog);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backlas:
                finish();
                break;
            case R.id.add_biji_text:
                //添加笔记
                Intent intent = new Intent();
                // The flag extra here is the int 1, unlike the string flags this screen receives;
                // subId is the value taken from the analysis reply.
                intent.putExtra("subId", subId);
                intent.putExtra("qstId", qstId);
                intent.putExtra("flag", 1);
                startActivity(intent);
                break;
            case R.id.collect:

                // "取消收藏" means the question is currently a favourite, so a tap removes it; "收藏习题"
                // means a tap adds it. Any other label text does nothing.
                if (collect_text.getText().toString().equals("取消收藏")) {
                    //取消收藏
                    removeCollect(userId, qstId);
                } else if (collect_text.getText().toString().equals("收藏习题")) {
                    //收藏习题
                    addCollect(userId, qstId, subId);
                }
                break;
            default:
                break;
        }

    }

    /*
     * 取消收藏的方法
     */
    private void removeCollect(int userId, int qstId) {
        // Removal is keyed only by user and question; no subject id is sent.
        RequestParams params = new RequestParams();
        params.put("cusId", userId);
        params.put("qstId", qstId);
        httpClient.post(Address.EXAM_CANCLECOLLECT, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                HttpUtils.exitProgressDialog(progressDialog);
                // Logs the raw reply body under the "lala" tag.
                Log.i("lala", data);

                if (!TextUtils.isEmpty(data)) {

                    try {

                        JSONObject object = JSON.parseObject(data);
                        String message = object.getString("message");
                        // A reply without a parseable success field throws here, and the empty
                        // catch leaves the label and any message untouched.
                        boolean success = object.getBoolean("success");

                        if (success) {
                            // Flipping the label back to "收藏习题" makes the next tap call
                            // addCollect.
                            collect_text.setText("收藏习题");
                            ConstantUtils.showMsg(getApplicationContext(), "取消收藏成功!");
                        } else {
                            ConstantUtils.showMsg(getApplicationContext(), message);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                HttpUtils.exitProgressDialog(progressDialog);
            }
        });
    }

    /**
     * 网络通讯,添加收藏
     */
    private void addCollect(int cusId, int qstId, int subId) {
        RequestParams params = new RequestParams();
        params.put("cusId", cusId);
        params.put("qstId", qstId);
        // The subject sent is the one read from the analysis reply, under the key "subjectId"
        // rather than "subId".
        params.put("subjectId", subId);
        httpClient.post(Address.EXAM_FAVORITEQST, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {

                HttpUtils.exitProgressDialog(progressDialog);

                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = JSON.parseObject(data);
                        String message = object.getString("message");
                        boolean success = object.getBoolean("success");

                        if (success) {
                            // The new label makes the next tap call removeCollect.
                            collect_text.setText("取消收藏");
                            ConstantUtils.showMsg(getApplicationContext(), "收藏成功!");
                        } else {
                            // On a refusal, the server's own message is shown and the label is
                            // left as it was.
                            ConstantUtils.showMsg(getApplicationContext(), message);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                HttpUtils.exitProgressDialog(progressDialog);
            }
        });
    }

    // 填充数据的适配器
    class MyAdapter extends BaseAdapter {
        private List<EntityPublic> options;

        public MyAdapter(List<EntityPublic> options) {

            this.options = options;
        }

        @Override
        public int getCount() {

            return options.size();
        }

        @Override
        public Object getItem(int position) {

            // Unlike the report screen's adapter, this one returns the option entity itself.
            return options.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // On the first inflation the row's views are looked up once and cached in the tag;
            // recycled rows reuse those lookups.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout
                        .look_parser, null);

                viewHolder = new ViewHolder();
                viewHolder.current_text = (TextView) convertView.findViewById(R.id.current_text);
                viewHolder.current_content = (TextView) convertView.findViewById(R.id.current_content);
                viewHolder.current_webView = (WebView) convertView.findViewById(R.id.current_webView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Shows the option's order label (such as "A"); that same value is compared with the
            // answer string below.
            viewHolder.current_text.setText(options.get(position).getOptOrder());
            String optString = options.get(position).getOptContent();
            // HTML in the option text is rendered and then converted to plain text, so tags are
            // dropped and only the text shows.
            viewHolder.current_content.setText(Html.fromHtml(optString).toString());

            // Text colour and background are set again on every call so that a recycled row loses
            // the highlight of the option it showed before. Types 1 and 3 use the single-choice
            // style and types 2 and 5 the multiple-choice style. Other types set neither here.
            if (qstType == 1) {
                viewHolder.current_text.setTextColor(getResources().getColor(R.color.blue));

                viewHolder.current_text.setBackgroundResource(R.drawable.no_singleselection);
                // The correct answer is read from the stored reply on each call rather than cached
                // in the adapter.
                setSinglePosition(position, viewHolder, publicEntity.getEntity().getQueryQuestion().getIsAsr());

            } else if (qstType == 2) {
                viewHolder.current_text.setTextColor(getResources().getColor(R.color.blue));

                viewHolder.current_text.setBackgroundResource(R.drawable.duo_no_singleselection);
                setMultiplePosition(position, viewHolder, publicEntity.getEntity().getQueryQuestion().getIsAsr());

            } else if (qstType == 3) {
                viewHolder.current_text.setTextColor(getResources().getColor(R.color.blue));

                viewHolder.current_text.setBackgroundResource(R.drawable.no_singleselection);
                setSinglePosition(position, viewHolder, publicEntity.getEntity().getQueryQuestion().getIsAsr());
            } else if (qstType == 5) {
                viewHolder.current_text.setTextColor(getResources().getColor(R.color.blue));

                viewHolder.current_text.setBackgroundResource(R.drawable.duo_no_singleselection);
                setMultiplePosition(position, viewHolder, publicEntity.getEntity().getQueryQuestion().getIsAsr());
            }

            return convertView;
        }

        /*
         *  select  多选题的答案
         *
         */
        private void setMultiplePosition(int position, ViewHolder holder,
                                      String answer) {

            String optOrder = options.get(position).getOptOrder();

            // Membership is a substring test. With answer "ACD", option "C" gets the checked
            // background and option "B" does not.
            if (answer.contains(optOrder)) {
                holder.current_text.setBackgroundResource(R.drawable.duo_chekd);
            } else {
                holder.current_text.setBackgroundResource(R.drawable.duo_no_singleselection);
            }
        }

        /*
         * select  单选题的答案
         */
        private void setSinglePosition(int position, ViewHolder holder, String answer) {

            String optOrder = options.get(position).getOptOrder();

            // Only an exact match counts. With answer "B", only option "B" is highlighted; an
            // answer such as "AB" would match no option.
            if (optOrder.equals(answer)) {
                holder.current_text.setBackgroundResource(R.drawable.yes_singleselection);
            } else {
                holder.current_text.setBackgroundResource(R.drawable.no_singleselection);
            }
        }

        /**
         * Caches the views of one inflated row so that a recycled row skips findViewById.
         */
        class ViewHolder {
            private TextView current_text;
            private WebView current_webView;
            private TextView current_content;
        }
    }

}
