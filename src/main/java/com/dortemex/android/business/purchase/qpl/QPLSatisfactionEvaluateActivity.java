/*
 * Lets the user rate how a complaint was handled. On create it builds the title bar and views,
 * then fetches the grade options from the gateway into a three-column grid adapter. Tapping an
 * option stores its position as the adapter's current index, and the first tap also recolors the
 * submit button. Submit reads that index and sends three things: the chosen option's key as an
 * integer grade, the free-text comment and the "orderNo" intent extra. On success it returns
 * RESULT_OK and closes; the comment box is capped at 500 characters with a live counter.
 */
package com.dortemex.android.business.purchase.qpl;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.adapter.SatisfactionEvaluateAdapter;
import com.dortemex.android.business.purchase.qpl.model.CommonModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.List;

/** 满意度评价 */
public class QPLSatisfactionEvaluateActivity extends TuhuShopBaseActivity {
    private QMUIRoundButton submitButton;
    private EditText otherEdit;
    private TextView numText;
    /**
     * Holds the grade options and the selected position; a current index of -1 means no option has
     * been picked yet.
     */
    private SatisfactionEvaluateAdapter satisfactionAdapter;

    /** 满意度评价-获取处理结果 */
    private void loadComplaintResult() {
        // No entries are put in this map, so the request adds no parameters of its own.
        HashMap<String, Object> params = new HashMap<>();
        THHttpPlatFormRequest.builder(
                        this,
                        AppConfig.getShopGateWayHost()
                                + getResources().getString(R.string.API_QPL_Complaint_DealResult))
                .response(
                        new THHttpPlatFormResponse<List<CommonModel>>() {

                            @Override
                            public void failed(int code, String msg, String detail) {
                                showToast(msg);
                            }

                            @Override
                            public void success(List<CommonModel> commonModels) {
                                // A null or empty list leaves the adapter's existing data
                                // untouched, so the grid simply stays empty on first load.
                                if (commonModels != null && commonModels.size() > 0) {
                                    satisfactionAdapter.setNewData(commonModels);
                                }
                            }
                        })
                .build()
                .get(params);
    }

    /** 满意度评价-提交投诉评价 */
    private void submitSatisfaction() {
        // With nothing selected the tap does nothing: no tracking event and no request.
        if (satisfactionAdapter.getCurrentIndex() == -1) {
            return;
        }
        onClickTrack("handle_click", "投诉详情 - 提交评价");
        JSONObject params = new JSONObject();
        params.put("feedbackContent", otherEdit.getText().toString());
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        // The selected option's key is parsed with Integer.valueOf, so a non-numeric key throws
        // NumberFormatException here, before any request is sent.
        params.put("feedbackGrade", Integer.valueOf(satisfactionAdapter.getData().get(satisfactionAdapter.getCurrentIndex()).getKey()));
        THHttpPlatFormRequest.builder(
                        null,
                        AppConfig.getShopGateWayHost()
                                + getResources().getString(R.string.API_QPL_Submit_Satisfaction))
                .response(
                        new THHttpPlatFormResponse<Boolean>() {
                            @Override
                            public void failed(int code, String msg, String detail) {
                                showToast(msg);
                            }

                            @Override
                            public void success(Boolean result) {
                                showToast("提交成功");
                                // RESULT_OK tells the calling screen that a rating was stored, so
                                // it can react when this screen closes.
                                setResult(RESULT_OK);
                                finishTransparent();
                            }
                        })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(params, true));
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        TitleBarViews titleBarViews = new TitleBarViews(titleBar);
        titleBarViews.titleView.setText("满意度评价");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(
                v -> {
                    onClickTrack("handle_click", "投诉详情 - 返回");
                    finishTransparent();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        submitButton = findViewById(R.id.qrb_submit);
        submitButton.setOnClickListener(
                v -> {
                    submitSatisfaction();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
        otherEdit = findViewById(R.id.et_other);
        numText = findViewById(R.id.tv_num);
        otherEdit.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Text over 500 characters is cut to its first 500. That setText fires
                        // afterTextChanged again, and the second pass (length exactly 500) updates
                        // the counter. For example, pasting 520 characters leaves 500 and shows
                        // "500/500".
                        if (s.toString().length() > 500) {
                            otherEdit.setText(s.toString().substring(0, 500));
                        } else {
                            numText.setText(s.toString().length() + "/500");
                        }
                    }
                });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        satisfactionAdapter = new SatisfactionEvaluateAdapter();
        satisfactionAdapter.setOnItemClickListener(
                (adapter, view, position) -> {
                    // Only the first pick, while the index is still -1, changes the submit
                    // button's fill and 1px stroke; later picks leave it as is.
                    if (satisfactionAdapter.getCurrentIndex() == -1) {
                        QMUIRoundButtonDrawable bg = ((QMUIRoundButtonDrawable) submitButton.getBackground());
                        bg.setBgData(
                                ContextCompat.getColorStateList(QPLSatisfactionEvaluateActivity.this, R.color.th_lanhu_head_colors));
                        bg.setStrokeData(
                                1, ContextCompat.getColorStateList(QPLSatisfactionEvaluateActivity.this, R.color.th_lanhu_head_colors));
                    }
                    // The whole grid is redrawn, so the previously selected cell and the new one
                    // both update their look.
                    satisfactionAdapter.setCurrentIndex(position);
                    satisfactionAdapter.notifyDataSetChanged();
                });
        // Three grade options per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(satisfactionAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_satisfaction_evaluate);
        initTitleBar();
        initView();
        // Must run after initView, because the success callback writes into satisfactionAdapter,
        // which initView creates.
        loadComplaintResult();
    }

    @Override
    public String getTrackUrl() {
        return "/qpl/complaint/detail";
    }
}
