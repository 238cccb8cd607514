/*
 * Loads the evaluation questions for a purchase order, shows them through a nested adapter and
 * posts the user's answers. getData fills multiLevelList from the query response and hands the
 * same model objects to EvaluationFirstLevelAdapter. submitEvaluation later reads those models,
 * checks that each question has an answer, and turns the chosen answers into a nested JSON tree
 * through the recursive buildAnswerJson. onCreate must run initView before getData, because the
 * response callback attaches the adapter to evaluationList.
 */
package com.dortemex.android.business.purchase.qpl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.adapter.EvaluationFirstLevelAdapter;
import com.dortemex.android.business.purchase.qpl.model.EvaluationMultiLevelModel;
import com.dortemex.android.business.purchase.qpl.model.EvaluationSubItemModel;
import com.dortemex.android.business.purchase.qpl.model.QplEvaluationResponseModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QPLEvaluationActivity extends TuhuShopBaseActivity {

    /**
     * Assigned in initView, and getData's success callback sets its adapter.
     */
    RecyclerView evaluationList;
    /**
     * Holds the question models from the last successful query, or null when that response was
     * null. The adapter works on these same objects.
     */
    private List<EvaluationMultiLevelModel> multiLevelList;

    /**
     * One level of answer models becomes a JSON array. An item is kept when it is selected, or
     * when it is the only item at its level and its type is "input". Each kept item carries its
     * own subItems built the same way, so a null or empty list yields an empty array and ends the
     * recursion. For [A selected, B unselected], where A has a single input child C, the result is
     * [A{subItems:[C]}].
     */
    private JSONArray buildAnswerJson(List<EvaluationSubItemModel> models) {
        JSONArray subItemArray = new JSONArray();
        if (models != null && models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {
                JSONObject item = new JSONObject();
                if (models.get(i).isSelect() || (models.size() == 1 && TextUtils.equals(models.get(i).getType(), "input"))) {
                    item.put("answerId", models.get(i).getAnswerId());
                    item.put("name", models.get(i).getName());
                    item.put("reason", models.get(i).getReason());
                    item.put("type", models.get(i).getType());
                    item.put("subItems", buildAnswerJson(models.get(i).getISubItems()));
                    subItemArray.add(item);
                }
            }
        }
        return subItemArray;
    }

    /**
     * 提交评价
     */
    private void submitEvaluation() {
        // Returns silently when ObjectUtil.checkNull flags the question list.
        if (ObjectUtil.checkNull(multiLevelList)) {
            return;
        }
        for (int i = 0; i < multiLevelList.size(); i++) {
            // An expand index of -1 marks a question with no chosen answer. The first such
            // question aborts the submit with a toast naming its title, so nothing is tracked or
            // sent.
            if (multiLevelList.get(i).getExpandIndex() == -1) {
                showToast("请对" + multiLevelList.get(i).getTitle() + "进行评价");
                return;
            }
        }
        // The click is tracked only after every question has passed the check above.
        onClickTrack("sent_comment_click", "采购单评价 - 提交");

        JSONObject jsonObject = new JSONObject();
        JSONArray multiLevelArray = new JSONArray();
        for (int i = 0; i < multiLevelList.size(); i++) {
            JSONObject multiLevelObject = new JSONObject();
            multiLevelObject.put("questionId", multiLevelList.get(i).getQuestionId());
            multiLevelObject.put("title", multiLevelList.get(i).getTitle());
            JSONArray subItemArray = buildAnswerJson(multiLevelList.get(i).getISubItems());
            multiLevelObject.put("subItems", subItemArray);
            multiLevelArray.add(multiLevelObject);
        }
        jsonObject.put("multiLevel", multiLevelArray);
        // orderNo, purchaseId (0 when absent) and traderId come from the launch intent, and so
        // does supplier, which is only forwarded to the result screen.
        jsonObject.put("orderNo", getIntent().getStringExtra("orderNo"));
        jsonObject.put("purchaseId", getIntent().getIntExtra("purchaseId", 0));
        jsonObject.put("traderId", getIntent().getStringExtra("traderId"));
        jsonObject.put("source", "lanhu");

        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Submit_Comment))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String failDesc, String traceId) {
                        showToast(failDesc);
                    }

                    @Override
                    public void success(String s) {
                        showToast("提交成功");
                        Intent intent = new Intent(QPLEvaluationActivity.this, EvaluationResultActivity.class);
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra("supplier", getIntent().getStringExtra("supplier"));
                        startActivity(intent);
                        openTransparent();
                        // The evaluation screen closes after the result screen has been started.
                        finish();
                    }
                })
                .build().postBody(jsonObject);
    }

    /**
     * 获取评价问题列表
     */
    private void getData() {

        // The query is sent with no parameters.
        Map<String, String> params = new HashMap<>();
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Query_Comment))
                .response(new THHttpPlatFormResponse<QplEvaluationResponseModel>() {
                    @Override
                    public void failed(int code, String failDesc, String traceId) {
                        showToast(failDesc);
                    }

                    @Override
                    public void success(QplEvaluationResponseModel qplEvaluationResponseModel) {
                        TextView tipTextView = findViewById(R.id.tv_title);
                        // Because of this reset, a null response leaves the list null and the tip
                        // text empty.
                        multiLevelList = null;
                        String evaluationTip = "";
                        if (qplEvaluationResponseModel != null) {
                            evaluationTip = qplEvaluationResponseModel.getEvaluationTip();
                            multiLevelList = qplEvaluationResponseModel.getMultiLevel();
                        }
                        tipTextView.setText(evaluationTip);

                        // The adapter is replaced only when questions arrived. An empty or missing
                        // list leaves the RecyclerView's existing adapter untouched.
                        if (multiLevelList != null && multiLevelList.size() > 0) {
                            // The list is copied raw, but the copy holds the same model objects.
                            // Any state the adapter sets on them is what submitEvaluation reads
                            // through multiLevelList.
                            List levelTipList = new ArrayList<>();
                            if (multiLevelList != null && multiLevelList.size() > 0) {
                                levelTipList.addAll(multiLevelList);
                            }

                            EvaluationFirstLevelAdapter adapter = new EvaluationFirstLevelAdapter(levelTipList);
                            evaluationList.setAdapter(adapter);
                        }

                    }
                })
                .build().get(params);
    }

    private void initTitleBar() {
        View titleBarView = findViewById(R.id.title_bar);
        TitleBarViews titleBar = new TitleBarViews(titleBarView);
        titleBar.titleView.setText("评价");
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Back closes the screen with the transparent transition.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        evaluationList = findViewById(R.id.recyclerView);
        evaluationList.setLayoutManager(new LinearLayoutManager(this));
        View submit = findViewById(R.id.qrb_submit);
        submit.setOnClickListener(view -> {
            submitEvaluation();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_evaluation);
        initTitleBar();
        initView();
        getData();
    }

    @Override
    public String getTrackUrl() {
        // The page path returned for tracking this screen.
        return "/qpl/comment";
    }
}
