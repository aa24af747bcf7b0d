/*
 * Shows the report for one submitted exam paper. The user id comes from shared preferences, and
 * the record id, subject id and entry flag come from the launching intent. initView picks the
 * title from the flag and posts those ids to the report address. A successful JSON reply fills the
 * header texts from the paper record and builds a numbered grid with one cell per question.
 * Leaving, by the back key or the back image, broadcasts "lastPage" and then finishes.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.EntityPublic;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.HttpUtils;
import com.talrivel.view.NoScrollGridView;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/*
 * 查看考试报告
 */
public class Activity_Check_Report extends BaseActivity {


    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private String dataString;
    private ImageView backImage;
    private TextView title, addtime, surenumber, suretext, alldata, endshow, title_name, endtitle_text;
    private NoScrollGridView gridView;
    private SharedPreferences sharedPreferences;
    private int cusId;//当前用户的id
    private int subId;
    private String flag;//跳过来的标识
    private int id;//传过来的id
    JSONObject jsonObject;
    TextView textView;
    JSONObject paperRecord;
    JSONObject entityJson;
    String name;
    int qstCount;
    String correctNum;
    String accuracy;
    String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and intent extras are loaded before super.onCreate; initView dereferences
        // flag and findViewById needs the layout, so both must be in place before initView runs.
        setContentView(R.layout.activity_check_report);
        getIntentMessage();
        super.onCreate(savedInstanceState);
    }

    private void getIntentMessage() {

        sharedPreferences = this.getSharedPreferences("userId", Context.MODE_PRIVATE);
        // Falls back to 0 when no user id has been stored; 0 is then sent as cusId.
        cusId = sharedPreferences.getInt("userId", 0);
        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        subId = intent.getIntExtra("subId", 0);
        id = intent.getIntExtra("id", 0);

    }

    @Override
    public void initView() {

        progressDialog = new ProgressDialog(this);
        httpClient = new AsyncHttpClient();
        backImage = (ImageView) findViewById(R.id.back_ImageViewreport);
        title = (TextView) findViewById(R.id.title);
        title_name = (TextView) findViewById(R.id.title_name);
        addtime = (TextView) findViewById(R.id.addtime);
        surenumber = (TextView) findViewById(R.id.surenumber);
        suretext = (TextView) findViewById(R.id.suretext);
        alldata = (TextView) findViewById(R.id.alldata);
        endtitle_text = (TextView) findViewById(R.id.endtitle_text);
        endshow = (TextView) findViewById(R.id.endshow);
        gridView = (NoScrollGridView) findViewById(R.id.check_prot_gridview);

        // "a" and "b" each pick a title; any other non-null flag leaves the title from the layout.
        if (flag.equals("a")) {
            title_name.setText("查看报告");
        } else if (flag.equals("b")) {
            title_name.setText("考试结果");
        }

        // The report request goes out as soon as the views are bound; nothing is drawn from data
        // until the reply arrives.
        getReportData(id, cusId, subId);

    }

    @Override
    public void addOnClick() {
        backImage.setOnClickListener(this);
    }

    /*
     * 下载数据
     */
    public void getReportData(int id, int cusId, int subId) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("cusId", cusId);
        params.put("subId", subId);

        Log.i("lala", Address.EXAM_BAOGAO + "?" + params.toString());
        httpClient.post(Address.EXAM_BAOGAO, params, new TextHttpResponseHandler() {

            @Override
            public void onStart() {

                super.onStart();

                HttpUtils.showProgressDialog(progressDialog);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {

                // The dialog opened in onStart is dismissed on both success and failure, so it
                // cannot stay on screen.
                HttpUtils.exitProgressDialog(progressDialog);

                if (!TextUtils.isEmpty(data)) {

                    try {
                        PublicEntity publicEntity = JSON.parseObject(data, PublicEntity.class);

                        publicEntity.getMessage();
                        // When success is false, nothing is updated and the layout's placeholder
                        // texts remain.
                        if (publicEntity.isSuccess()) {

                            // Every header field below is read from this single paperRecord
                            // object.
                            EntityPublic entityPublic = publicEntity.getEntity().getPaperRecord();


                            title.setText(entityPublic.getPaperName());

                            addtime.setText("交卷时间:" + entityPublic.getAddTime());

                            // With qstCount 20 and correctNum 15, these three views read
                            // "本次考试20道题,您答对了:", "15" and "/20".
                            surenumber.setText("本次考试" + entityPublic.getQstCount() + "道题,您答对了:");

                            suretext.setText(entityPublic.getCorrectNum() + "");

                            alldata.setText("/" + entityPublic.getQstCount());

                            endtitle_text.setText(entityPublic.getPaperName());

                            // Accuracy is scaled by 100 as a float, so an accuracy of 0.5 prints
                            // "正确率:50.0%".
                            endshow.setText("共" + entityPublic.getQstCount() + "道题     做对" + entityPublic.getCorrectNum() + "道"
                                    + "     " + "正确率:" + entityPublic.getAccuracy() * 100.0F + "%");

                            // Each entry of queryPaperReport becomes one grid cell, in list order.
                            List<EntityPublic> entityList = publicEntity.getEntity().getQueryPaperReport();

                            gridView.setAdapter(new MyAdapter(entityList));

                        }
                    } catch (Exception e) {
                        // A malformed reply is only printed; views set before the failing step
                        // keep their new text.
                        e.printStackTrace();
                    }


                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString,
                                  Throwable throwable) {

                // Only the dialog is closed on a network failure; the user sees no message.
                HttpUtils.exitProgressDialog(progressDialog);


            }

        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The system back key and the back image both send the same "lastPage" broadcast before
        // closing, so a receiver for that action sees either exit the same way.
        Intent intent = new Intent();
        intent.setAction("lastPage");
        sendBroadcast(intent);

        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_ImageViewreport:

                Intent intent = new Intent();
                intent.setAction("lastPage");
                sendBroadcast(intent);

                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Draws one cell per question, numbered from 1 and coloured by whether the question was
     * answered correctly.
     */
    class MyAdapter extends BaseAdapter {

        private List<EntityPublic> questionList;

        public MyAdapter(List<EntityPublic> queryQuestion) {

            this.questionList = queryQuestion;

        }

        @Override
        public int getCount() {

            return questionList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled cells are reused; text, colour and background are all set again below, so
            // no state from an earlier position shows through.
            if (convertView == null) {

                convertView = getLayoutInflater().inflate(R.layout.item_proret, null);
            }
            textView = (TextView) convertView.findViewById(R.id.item_protext);

            // A status of 0 draws the correct-answer background and any other value draws the
            // wrong-answer one. For example, position 0 with status 2 shows "1" on the wrong
            // background.
            int jilu = questionList.get(position).getQuestionStatus();

            if (jilu == 0) {

                textView.setBackgroundResource(R.drawable.sureback);
                textView.setText((position + 1) + "");
                textView.setTextColor(getResources().getColor(R.color.White));
            } else {

                textView.setBackgroundResource(R.drawable.wrongback);
                textView.setText((position + 1) + "");
                textView.setTextColor(getResources().getColor(R.color.White));

            }

            return convertView;
        }

    }


}
