/*
 * Shows a multi-level questionnaire for an order and posts the answers. On create it fetches the
 * questions, puts the returned tip in the title text and binds a copy of the top-level list to a
 * first-level adapter. The copy holds the same model objects as evaluationList, so changes made on
 * them through the adapter are what submitEvaluation reads. Submission checks that every top-level
 * question has an expand index other than -1. It then turns the tree into JSON, keeping only
 * chosen sub-items at each level, and adds the order identifiers from the launching intent. After
 * a successful post it opens the result screen.
 */
package cn.dortemex.merchant.qipeilongv3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.adapter.EvaluationFirstLevelAdapter;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationMultiLevelModel;
import cn.dortemex.merchant.qipeilongv3.model.EvaluationSubItemModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.DownloadCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.DebugConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QPLEvaluationActivity extends BaseV2Activity {

    /**
     * Parsed top-level questions; stays null until the load callback assigns it, and both the
     * adapter's copy and the submit payload are built from it.
     */
    private List<EvaluationMultiLevelModel> evaluationList;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qpl_evaluation);

        initTitleBar();
        initView();
        // Runs after initView because the success callback sets an adapter on recyclerView.
        loadEvaluationTip();
    }

    private void initTitleBar() {
        // The title bar and list ids come from another module's R class, not this package's.
        View titleBar = findViewById(com.dortemex.android.business.live.R.id.title_bar);
        TitleBarHolder titleBarHolder = new TitleBarHolder(titleBar);
        titleBarHolder.titleView.setText("评价");
        titleBarHolder.backView.setVisibility(View.VISIBLE);
        titleBarHolder.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(titleBarHolder.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(com.dortemex.android.business.live.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.qrb_submit).setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        submitEvaluation();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 加载评价内容
     */
    private void loadEvaluationTip() {
        // The query sends no parameters.
        HashMap params = new HashMap<>();
        doGetFormRequest(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Query_Comment), params, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                TextView tvTitle = findViewById(R.id.tv_title);
                // Both the tip and the question list are read from the response's "data" object.
                tvTitle.setText(response.jsonObject.optJSONObject("data").optString("evaluationTip"));
                evaluationList = JSONObject.parseArray(response.jsonObject.optJSONObject("data").optString("multiLevel"), EvaluationMultiLevelModel.class);
                if (evaluationList != null && evaluationList.size() > 0) {
                    // A new list is handed to the adapter, but its elements are the same objects
                    // held in evaluationList.
                    List<EvaluationMultiLevelModel> tempList = new ArrayList<>();
                    if (evaluationList != null && evaluationList.size() > 0) {
                        tempList.addAll(evaluationList);
                    }
                    EvaluationFirstLevelAdapter adapter = new EvaluationFirstLevelAdapter(tempList);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 提交各项评论
     */
    private void submitEvaluation() {
        if (ObjectUtil.checkNull(evaluationList)) {
            return;
        }

        for (int i = 0; i < evaluationList.size(); i++) {
            // An index of -1 marks an unanswered question; with three questions and the second at
            // -1, the toast names the second and nothing is posted.
            if (evaluationList.get(i).getExpandIndex() == -1) {
                showToast("请对" + evaluationList.get(i).getTitle() + "进行评价");
                return;
            }
        }

        // The click is tracked only once every question has passed the check.
        onClickTrack("sent_comment_click", "采购单评价 - 提交");

        JSONObject params = new JSONObject();

        JSONArray multiLevelArray = new JSONArray();
        for (int i = 0; i < evaluationList.size(); i++) {
            JSONObject multiLevelObject = new JSONObject();
            multiLevelObject.put("questionId", evaluationList.get(i).getQuestionId());
            multiLevelObject.put("title", evaluationList.get(i).getTitle());
            // Sub-items are built recursively, so nested answers keep their tree shape in the
            // payload.
            multiLevelObject.put("subItems", buildSubItems(evaluationList.get(i).getISubItems()));
            multiLevelArray.add(multiLevelObject);
        }
        params.put("multiLevel", multiLevelArray);
        params.put("orderNo", (getIntent().getStringExtra("orderNo")));
        // purchaseId falls back to 0 when the intent has no such extra.
        params.put("purchaseId", (getIntent().getIntExtra("purchaseId", 0)));
        params.put("traderId", (getIntent().getStringExtra("traderId")));
        params.put("source", "lanhu");
        doPostJsonRequestV2(DebugConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Submit_Comment), params, true, false, new DownloadCallback() {
            @Override
            public void success(NetResponse response) {
                showToast("提交成功");
                Intent intent = new Intent(QPLEvaluationActivity.this, EvaluationResultActivity.class);
                intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                // orderNo and supplier are passed through from this screen's own intent to the
                // result screen.
                intent.putExtra("supplier", getIntent().getStringExtra("supplier"));
                startActivity(intent);
                openTransparent();
                finish();
            }

            @Override
            public void failed(int code, String message) {
                showToast(message);
            }
        });
    }

    /**
     * 提交子层内容
     */
    private JSONArray buildSubItems(List<EvaluationSubItemModel> subItems) {
        JSONArray subItemsArray = new JSONArray();
        if (subItems != null && subItems.size() > 0) {
            for (int j = 0; j < subItems.size(); j++) {
                JSONObject subItemObject = new JSONObject();
                // && binds tighter than ||, so an item is kept if it is selected, or if it is the
                // only item and its type is "input". For example, a lone "input" item is sent even
                // when unselected, while in a list of two only the selected ones go out.
                if (subItems.get(j).isSelect() || subItems.size() == 1 && TextUtils.equals(subItems.get(j).getType(), "input")) {
                    subItemObject.put("answerId", subItems.get(j).getAnswerId());
                    subItemObject.put("name", subItems.get(j).getName());
                    subItemObject.put("reason", subItems.get(j).getReason());
                    subItemObject.put("type", subItems.get(j).getType());
                    // Each kept item carries its own filtered children; an item with none gets an
                    // empty array.
                    subItemObject.put("subItems", buildSubItems(subItems.get(j).getISubItems()));
                    subItemsArray.add(subItemObject);
                }
            }
        }

        // Null or empty input yields an empty array rather than null.
        return subItemsArray;
    }

    @Override
    public String getTrackUrl() {
        return "/qpl/comment";
    }
}
