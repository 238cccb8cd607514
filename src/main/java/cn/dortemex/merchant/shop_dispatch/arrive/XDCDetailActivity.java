/*
 * Fetches battery test results for the intent extras "Code" and "RecId" and lists them in a
 * RecyclerView. The response's checkResults and checkValues arrays are merged into one list, and
 * num, the count of checkResults entries, tells the adapter where one part ends. The same list,
 * num, the result words and a summary value are stored in checkItemResult. Submit posts that
 * object on the default EventBus and closes the screen; cancel only closes it.
 */
package cn.dortemex.merchant.shop_dispatch.arrive;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.XDCResultModel;
import cn.dortemex.merchant.shop_dispatch.arrive.adapter.XDCDetailAdapter;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckResultWordsModel;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OtherCheckItemResult;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class XDCDetailActivity extends BaseV2Activity implements View.OnClickListener {
    @ViewInject(R.id.rv_scan_result)
    private RecyclerView rvScanResult;
    @ViewInject(R.id.ll_bottom)
    private LinearLayout llBottom;
    @ViewInject(R.id.tv_cancel)
    private TextView tvCancel;
    @ViewInject(R.id.tv_submit)
    private TextView tvSubmit;

    private XDCDetailAdapter adapter;
    /**
     * Created up front, so submitting before the response arrives posts an object with no fields
     * set.
     */
    private OtherCheckItemResult checkItemResult = new OtherCheckItemResult();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xdc_check_detail);
        ViewUtils.inject(this);
        initTitleBar();

        initRecyclerView();

        requestCheckResults();
    }

    @Override
    public void onClick(View view) {
        // Only the cancel and submit ids are handled here. The title-bar back button has its own
        // listener.
        switch (view.getId()) {
            case R.id.tv_cancel:
                finishTransparent();
                break;
            case R.id.tv_submit:
                submitResult();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void submitResult() {
        // The result goes back on the default EventBus, not through an activity result, so the
        // receiver must be registered for OtherCheckItemResult.
        EventBus.getDefault().post(checkItemResult);
        finishTransparent();
    }

    private void initRecyclerView() {
        // When the caller passes hasData=true, the cancel/submit bar is hidden and the screen is
        // view-only.
        llBottom.setVisibility(getIntent().getBooleanExtra("hasData", false) ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvScanResult.setLayoutManager(linearLayoutManager);
    }

    private void initTitleBar() {
        View titleBar = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
        final TitleBarHolder holder = new TitleBarHolder(titleBar);
        holder.titleView.setText("蓄电池检测结果");
        holder.backView.setVisibility(View.VISIBLE);
        holder.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XDCDetailActivity.this.finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setTitleBarColor(holder.titleBarLayout, R.color.th_color_white);
    }

    private void requestCheckResults() {
        JSONObject json = new JSONObject();
        json.put("code", getIntent().getStringExtra("Code"));
        json.put("recId", getIntent().getStringExtra("RecId"));

        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getString(R.string.storage_battery_scan), json, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                // The checkResults array is parsed first, and its size becomes num before
                // checkValues is appended to the same list.
                List<XDCResultModel> result = JSONObject.parseArray(response.jsonObject.optJSONObject("data").optString("checkResults"), XDCResultModel.class);
                String results = "";
                // The summary is the value of the last checkResults entry, taken only when there
                // are at least two. One entry leaves results empty. Example: three entries give
                // the third entry's value.
                if (result != null && result.size() > 1) {
                    XDCResultModel resultModel = result.get(result.size() - 1);
                    results = resultModel.getValue();
                }
                // checkResults come first, then checkValues; num is the count of checkResults
                int num;
                if (result != null) {
                    num = result.size();
                    List<XDCResultModel> values = JSONObject.parseArray(response.jsonObject.optJSONObject("data").optString("checkValues"), XDCResultModel.class);
                    // Example: 3 checkResults and 2 checkValues give a five-item list with num=3,
                    // so the adapter treats positions 0 to 2 as results and 3 to 4 as values.
                    if (values != null) result.addAll(values);
                } else {
                    // With no checkResults, the list is checkValues alone and num is 0.
                    result = JSONObject.parseArray(response.jsonObject.optJSONObject("data").optString("checkValues"), XDCResultModel.class);
                    num = 0;
                }

                List<OnlineCheckResultWordsModel> words = JSONObject.parseArray(response.jsonObject.optJSONObject("data").optString("resultWords"), OnlineCheckResultWordsModel.class);
                // The result is stored and shown only if the merged list has entries. Otherwise an
                // empty-data dialog appears and checkItemResult keeps its earlier contents.
                if (result != null && result.size() > 0) {

                    checkItemResult.setWords(words);
                    checkItemResult.setCode(getIntent().getStringExtra("Code"));
                    checkItemResult.setResult(results);
                    checkItemResult.setNum(num);
                    checkItemResult.setResultList(result);

                    // num goes into the adapter's constructor, and setNewData receives the merged
                    // list that num splits.
                    adapter = new XDCDetailAdapter(num);
                    adapter.setNewData(result);
                    rvScanResult.setAdapter(adapter);
                } else {
                    showMsgDialog("提示", "获取数据为空！");
                }
            }

            @Override
            public void failed(int i, String s) {
                // Request failures show the server message in a dialog, and the screen stays open.
                showMsgDialog("提示", s);
            }
        });
    }
}
