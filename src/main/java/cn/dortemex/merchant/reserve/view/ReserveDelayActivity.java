/*
 * Lets the user put an install task on hold. On open it fetches the task's hold options and a
 * suggested latest install date, and shows the options as a tappable list. On submit it posts the
 * chosen option's day count with an optional remark. The task id comes from the launching intent
 * and is read in initViews, which onCreate calls before buildCarInfo, so the fetch carries it. The
 * selection lives in the option adapter, and nothing is submitted until an enabled option has been
 * chosen; a successful submit returns RESULT_OK and closes the screen.
 */
package cn.dortemex.merchant.reserve.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.adapter.ReserveDelayOptionAdapter;
import cn.dortemex.merchant.reserve.util.ReserveUtils;
import cn.dortemex.merchant.reserve.model.ReserveDelayOptionModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.SoftKeyboardAssist;
import com.dortemex.android.lib.widget.group.recyelerview.decoration.GroupItemDecoration;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 暂不预约
 */

public class ReserveDelayActivity extends ReserveBaseActivity {
    private String taskId;//待安装任务id
    private EditText remarkEdit;//备注输入框
    private ReserveDelayOptionAdapter optionAdapter;//暂不预约选项adapter
    /**
     * Hint line, filled from the latestReserveDate field of the options response.
     */
    private TextView tipText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reserve_delay);
        SoftKeyboardAssist.assistActivity(this);     //键盘遮挡问题
        initTitleBar();
        initViews();
        buildCarInfo();
    }

    /**
     * 获取暂不邀约选项
     */
    private void buildCarInfo() {
        // The loading view stays up until the request succeeds. On failure it is replaced by an
        // error view whose retry button calls this method again, so a retry repeats the same
        // request with the same task id.
        showLoadingView();
        Map<String, String> map = new HashMap();
        map.put("taskId", taskId);
        doGetFormRequest(AppConfig.getShopGateWayHost() + getResources().getString(R.string.wait_reserve_delay_options), map, viewLoadFinished, true, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                // delayOptions is read as a string holding a JSON array and parsed into option
                // models, which replace the adapter's rows.
                List<ReserveDelayOptionModel> delayOptionList = JSON.parseArray(netResponse.getJsonObject().optString("delayOptions"), ReserveDelayOptionModel.class);
                optionAdapter.setNewData(delayOptionList);
                tipText.setText("建议于 " + netResponse.getJsonObject().optString("latestReserveDate") + " 前完成安装");
                finishLoadView();
            }

            @Override
            public void failed(int code, String msg) {
                failedLoadView("获取用户暂不邀约选项失败", msg, "点击重试", v -> {
                    buildCarInfo();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        });

    }

    /**
     * 初始化相关view
     */
    private void initViews() {
        //错误提示view
        mEmptyView = findViewById(R.id.empty_view);
        remarkEdit = findViewById(R.id.et_remark);

        // Read here, before buildCarInfo runs, because both the options request and the submit
        // send this id; a missing key gives an empty string.
        taskId = getIntent().getExtras().getString("taskId", "");

        RecyclerView reserveOptionRv = findViewById(R.id.rv_delay_reserve_time_list);
        // Vertical scrolling is turned off so the option list never scrolls on its own.
        reserveOptionRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        optionAdapter = new ReserveDelayOptionAdapter();
        reserveOptionRv.setAdapter(optionAdapter);
        reserveOptionRv.addItemDecoration(new GroupItemDecoration());

        optionAdapter.setOnItemClickListener((adapter, view, position) -> onOptionItemClick(adapter, view, position));
        tipText = findViewById(R.id.tv_text);

        ButtonBgUi commitBt = findViewById(R.id.bt_submit_temporary_not_reserve);
        commitBt.setOnClickListener(v -> onServiceDialogClick(v));
    }

    /**
     * 暂不预约选项点击事件
     *
     * @param adapter
     * @param view
     * @param position
     */
    private void onOptionItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps on disabled options are ignored, so the selection can only point at an enabled
        // option. The full redraw refreshes every row so the change of selection shows.
        if (optionAdapter.getData().get(position).isEnable()) {
            optionAdapter.setSelectPos(position);
            optionAdapter.notifyDataSetChanged();
        }
    }

    private void onServiceDialogClick(View view) {
        // A position of zero or above means an option was picked through onOptionItemClick;
        // otherwise a toast asks for a choice and nothing is sent.
        if (optionAdapter.getSelectPos() >= 0) {
            submitDelay();
        } else {
            showToast("请选择暂不邀约选项");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 上传拒绝
     */
    private void submitDelay() {
        // Sends two tracking events: one naming the chosen option's text, and a second only when
        // the remark box is not empty.
        ReserveUtils.trackReserveClickItem("/appoint/create", "temp_unappoint", "暂不邀约" + optionAdapter.getData().get(optionAdapter.getSelectPos()).getText(), "");
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
            ReserveUtils.trackReserveClickItem("/appoint/create", "temp_unappoint", "填写了备注", "");
        }
        JSONObject rejectMap = new JSONObject();
        rejectMap.put("taskId", taskId);
        rejectMap.put("remark", remarkEdit.getText().toString().trim());
        // The option's value string becomes the integer delayDays, e.g. a value of "7" is sent as
        // 7. The remark is trimmed before it is sent.
        rejectMap.put("delayDays", Integer.valueOf(optionAdapter.getData().get(optionAdapter.getSelectPos()).getValue()));
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.wait_reserve_delay), rejectMap, true, true, new ResponseCallback() {
            @Override
            public void success(NetResponse netResponse) {
                showToast("暂不邀约提交成功");
                // RESULT_OK tells the launching screen that the hold was recorded. On failure the
                // server message is shown as a toast and the screen stays open so the user can
                // submit again.
                setResult(RESULT_OK);
                finishTransparent();
            }

            @Override
            public void failed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    private void initTitleBar() {
        View titleBar = findViewById(R.id.view_title_bar_ref);
        TitleBarHolder ui = new TitleBarHolder(titleBar);
        ui.titleText.setText("暂不邀约");
        ui.backView.setVisibility(View.VISIBLE);
        // Back closes the screen without setting a result.
        ui.backView.setOnClickListener(v -> onTimeDialogClick(v));
        setTitleBarColor(ui.titleBarView, R.color.th_color_white);
    }

    private void onTimeDialogClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
