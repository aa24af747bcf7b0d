/*
 * Shows an answer-sheet grid for an exam paper, with one numbered cell per entry in
 * StaticUtils.getZongList() and answered cells highlighted. Question data comes from the
 * PublicEntity in the launching intent, and answers come from the shared list, matched by index.
 * Tapping a cell broadcasts its index and closes the sheet. Back closes it, and also broadcasts
 * "lastPage" unless the sheet was opened with isAnswer set. Submitting posts every answer with its
 * question's metadata, then opens the report screen with the record id the server returns.
 */
package com.talrivel.yanda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talrivel.application.BaseActivity;
import com.talrivel.entity.PublicEntity;
import com.talrivel.utils.Address;
import com.talrivel.utils.ConstantUtils;
import com.talrivel.utils.HttpUtils;
import com.talrivel.utils.StaticUtils;
import com.talrivel.view.NoScrollGridView;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @Description:答题卡
 */

public class Activity_Answer_Sheet extends BaseActivity {
    private LinearLayout answer_sheet_back;
    private TextView name_card;
    private Button btn_examination;
    private NoScrollGridView radio_view;
    private PublicEntity publicEntity;
    private AsyncHttpClient httpClient;
    private ProgressDialog progressDialog;
    private String paperTitle;
    /**
     * Read from shared preferences at submit time and sent as cusId; it is 0 when nothing is
     * stored.
     */
    private int userId;
    /**
     * Comes from the intent and defaults to false; when true, leaving the sheet just closes it
     * without the "lastPage" broadcast.
     */
    private boolean isAnswer;
    /**
     * Created on first use and reused by both back paths.
     */
    private Intent changeIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout and intent data are set before super.onCreate, so both are ready if the base
        // class looks up views or calls initView during creation.
        setContentView(R.layout.activity_answer_sheet);
        getIntentMessage();
        super.onCreate(savedInstanceState);
    }
    //获取意图中传过来的信息

    private void getIntentMessage() {
        Intent intent = getIntent();
        // Required: initView and submitPapers dereference this entity without a null check.
        publicEntity = (PublicEntity) intent.getSerializableExtra("entity");
        isAnswer = intent.getBooleanExtra("isAnswer", false);

    }

    @Override
    public void addOnClick() {
        answer_sheet_back.setOnClickListener(this);//返回
        btn_examination.setOnClickListener(this);//交卷

    }

    @Override
    public void initView() {
        httpClient = new AsyncHttpClient();
        progressDialog = new ProgressDialog(this);
        answer_sheet_back = (LinearLayout) findViewById(R.id.answer_sheet_back);
        name_card = (TextView) findViewById(R.id.name_card);

        // Cached because submitPapers sends it again as paperTitle.
        paperTitle = publicEntity.getEntity().getPaperTitle();

        name_card.setText(paperTitle);
        btn_examination = (Button) findViewById(R.id.btn_examination);
        radio_view = (NoScrollGridView) findViewById(R.id.radio_view);
        // The adapter reads the shared answer list directly, so cell states reflect that list at
        // the time the grid is drawn.
        radio_view.setAdapter(new MyAdapter());
        radio_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped index goes out with action "position" and the sheet closes, so a
                // receiver can jump to that question; tapping the cell labelled 3 sends position
                // 2.
                Intent intent = new Intent();
                intent.setAction("position");
                intent.putExtra("position", i);
                sendBroadcast(intent);
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer_sheet_back://返回

                // When isAnswer is false, "lastPage" is broadcast before closing, presumably so
                // the sender can move back a page.
                if (isAnswer) {
                    finish();
                } else {
                    if (changeIntent == null) {
                        changeIntent = new Intent();
                    }
                    changeIntent.setAction("lastPage");
                    sendBroadcast(changeIntent);
                    finish();
                }

                break;
            case R.id.btn_examination://交卷
                submitPapers();
                break;
        }

    }

    //提交答案
    private void submitPapers() {
        // A missing "userId" key yields 0, which is then posted as the customer id.
        SharedPreferences sharedPreferences = getSharedPreferences("userId", Context.MODE_APPEND);
        userId = sharedPreferences.getInt("userId", 0);
        RequestParams params = new RequestParams();
        params.put("paperRecord.type", "1");
        params.put("paperRecord.replyTime", publicEntity.getEntity().getTestTime() + "");
        params.put("paperTitle", paperTitle);
        params.put("optype", "0");
        params.put("cusId", userId + "");
        params.put("testTime", publicEntity.getEntity().getTestTime() + "");
        // The subject id is taken from the first question, so the list must hold at least one
        // question.
        params.put("subId", publicEntity.getEntity().getQueryQuestionList().get(0).getSubjectId() + "");
        // The loop runs over the answer list but also indexes the question list, so that list must
        // be at least as long. With 3 answers it posts record[0] to record[2], each with type,
        // point, question id, correct answer, user answer and fixed score 10 and paperMiddle 20.
        for (int i = 0; i < StaticUtils.getZongList().size(); i++) {
            params.put("record[" + i + "].qstType", publicEntity.getEntity().getQueryQuestionList().get(i).getQstType() + "");
            params.put("record[" + i + "].pointId", publicEntity.getEntity().getQueryQuestionList().get(i).getPointId() + "");
            params.put("record[" + i + "].qstIdsLite", publicEntity.getEntity().getQueryQuestionList().get(i).getId() + "");
            params.put("record[" + i + "].answerLite", publicEntity.getEntity().getQueryQuestionList().get(i).getIsAsr());
            params.put("record[" + i + "].score", 10 + "");
            params.put("record[" + i + "].paperMiddle", 20 + "");
            params.put("record[" + i + "].userAnswer", StaticUtils.getZongList().get(i));
        }
        httpClient.post(Address.EXAM_SUBMIT, params, new TextHttpResponseHandler() {
            // Holds the record id returned by the server, which is passed on to the report screen.
            private int entity;

            @Override
            public void onStart() {
                super.onStart();
                HttpUtils.showProgressDialog(progressDialog);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                // The dialog is closed before parsing, so it stays closed even if the JSON is
                // malformed.
                HttpUtils.exitProgressDialog(progressDialog);
                try {
                    Log.i("lala", data);
                    JSONObject jsonObject = new JSONObject(data);
                    // A missing "success" or "entity" key throws JSONException, which is caught
                    // below, and then no message is shown.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    if (isSuccess) {
                        entity = jsonObject.getInt("entity");
                        ConstantUtils.showMsg(getApplicationContext(), "提交试卷成功");
                        // The report screen gets flag "b", the new record id and the subject id;
                        // the sheet then finishes, so back from the report does not return here.
                        Intent baogao = new Intent(Activity_Answer_Sheet.this, Activity_Check_Report.class);
                        baogao.putExtra("flag", "b");
                        baogao.putExtra("id", entity);
                        baogao.putExtra("subId", publicEntity.getEntity().getQueryQuestionList().get(0).getSubjectId());
                        startActivity(baogao);
                        finish();
                    } else {
                        ConstantUtils.showMsg(getApplicationContext(), "提交试卷失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                HttpUtils.exitProgressDialog(progressDialog);
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Repeats the back-button branch, so the hardware back key also sends "lastPage" when
        // isAnswer is false.
        if (isAnswer) {

            finish();
        } else {
            if (changeIntent == null) {
                changeIntent = new Intent();
            }
            changeIntent.setAction("lastPage");
            sendBroadcast(changeIntent);
            finish();
        }
    }

    /**
     * Builds one cell per answer; getItem and getItemId both return the position itself.
     */
    class MyAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return StaticUtils.getZongList().size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = getLayoutInflater().inflate(R.layout.item_proret, null);
                viewHolder.textView = (TextView) view.findViewById(R.id.item_protext);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Labels are 1-based: position 0 shows "1".
            viewHolder.textView.setText(i + 1 + "");
            // An empty string marks an unanswered question; answered cells get white text on the
            // card_xunzhong background, unanswered ones lanse text on card_weixunzhong.
            if (!StaticUtils.getZongList().get(i).equals("")) {//判断是否作答
                viewHolder.textView.setTextColor(getResources().getColor(
                        R.color.White));
                viewHolder.textView.setBackgroundResource(R.drawable.card_xunzhong);

            } else {
                viewHolder.textView.setTextColor(getResources().getColor(
                        R.color.lanse));
                viewHolder.textView.setBackgroundResource(R.drawable.card_weixunzhong);
            }

            return view;
        }

        /**
         * Caches the cell's text view in the view tag, so recycled views skip findViewById.
         */
        class ViewHolder {
            TextView textView;
        }
    }
}
