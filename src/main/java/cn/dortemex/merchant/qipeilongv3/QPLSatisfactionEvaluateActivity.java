/*
 * Lets the user rate how a complaint was handled and submit optional written feedback. The grade
 * options are loaded from the gateway into a three-column grid. The adapter's current index holds
 * the choice, with -1 meaning nothing is picked. Picking an option recolours the submit button the
 * first time and then marks the new position. The feedback box is capped at 500 characters and has
 * a live counter. Submission posts the text, orderNo and the chosen option's key, then sets
 * RESULT_OK and closes.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.adapter.SatisfactionEvaluateAdapter;
import cn.dortemex.merchant.qipeilongv3.model.CommonModel;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.util.HashMap;
import java.util.List;

/**
 * 汽配龙投诉详情-满意度评价
 */
public class QPLSatisfactionEvaluateActivity extends BaseV2Activity {
    private QMUIRoundButton submitButton;
    private EditText feedbackEditText;
    private TextView numberTextView;
    /**
     * Holds both the option list and the selected index; submitFeedback reads the chosen option's
     * key from it.
     */
    private SatisfactionEvaluateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_satisfaction_evaluate);

        initTitleBar();
        initView();
        loadDealResult();
    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.android.business.live.R.id.title_bar);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleView.setText("满意度评价");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        onClickTrack("handle_click", "投诉详情 - 返回");
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        submitButton = (QMUIRoundButton) findViewById(R.id.qrb_submit);
        submitButton.setOnClickListener(this::onSubmitClick);

        feedbackEditText = (EditText) findViewById(R.id.et_other);
        numberTextView = (TextView) findViewById(R.id.tv_num);
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text over 500 characters is cut to its first 500. For example, pasting 520
                // characters triggers setText, which fires this watcher again with 500 characters,
                // and that second pass updates the counter to "500/500".
                if (s.toString().length() > 500) {
                    feedbackEditText.setText(s.toString().substring(0, 500));
                } else {
                    numberTextView.setText(s.toString().length() + "/500");
                }
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        adapter = new SatisfactionEvaluateAdapter();
        adapter.setOnItemClickListener(this::onItemSelected);
        // Three options are shown per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
    }

    private void onSubmitClick(View v) {
        submitFeedback();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // The button is restyled only on the first pick, while the index is still -1; later picks
        // only move the selection.
        if (this.adapter.getCurrentIndex() == -1) {
            QMUIRoundButtonDrawable drawable = (QMUIRoundButtonDrawable) submitButton.getBackground();
            drawable.setBgData(ContextCompat.getColorStateList(this, R.color.th_lanhu_head_colors));
            drawable.setStrokeData(1, ContextCompat.getColorStateList(this, R.color.th_lanhu_head_colors));
        }

        this.adapter.setCurrentIndex(position);
        // A full refresh redraws both the previously selected cell and the newly selected one.
        this.adapter.notifyDataSetChanged();
    }

    /**
     * 保存用户评价
     */
    private void submitFeedback() {
        // With no option chosen, the tap does nothing and shows no message.
        if (adapter.getCurrentIndex() == -1) {
            return;
        }

        onClickTrack("handle_click", "投诉详情 - 提交评价");

        JSONObject params = new JSONObject();
        params.put("feedbackContent", feedbackEditText.getText().toString());
        params.put("orderNo", getIntent().getStringExtra("orderNo"));
        // The grade sent is the key of the option at the selected index, not its position.
        params.put("feedbackGrade", adapter.getData().get(adapter.getCurrentIndex()).getKey());
        doPostJsonRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Submit_Satisfaction), "", params, false, false, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("提交成功");
                // RESULT_OK tells the calling screen that feedback was saved.
                setResult(Activity.RESULT_OK);
                finishTransparent();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 加载评价项
     */
    private void loadDealResult() {
        HashMap params = new HashMap<>();
        doGetFormRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Complaint_DealResult), params, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                // The response body is parsed directly as an array of options.
                List<CommonModel> data = JSONObject.parseArray(response.getStringValue(), CommonModel.class);
                // An empty or unparsable list leaves the adapter unchanged, so the grid stays
                // empty.
                if (data != null && data.size() > 0) {
                    adapter.setNewData(data);
                }
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    @Override
    public String getTrackUrl() {
        return "/qpl/complaint/detail";
    }
}
