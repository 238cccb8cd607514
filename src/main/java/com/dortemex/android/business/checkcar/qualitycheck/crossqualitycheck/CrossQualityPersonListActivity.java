/*
 * Lets the user pick one technician as cross quality inspector for a check and saves that choice.
 * On create it reads checkId and reassignTech from the Intent and loads the candidate list into a
 * two-column grid. A tap selects a person only if both the enable and choose flags are set.
 * Confirm then asks the gateway for reminder popups, and QualityPopupResponse either shows a
 * reminder dialog whose confirm saves, or saves at once. A true save returns RESULT_OK with
 * employeeId and employeeName, while back returns RESULT_CANCELED carrying reassignTech unchanged.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CrossQualityPersonAdapter;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择交叉质检人员列表
 */
public class CrossQualityPersonListActivity extends TuhuShopBaseActivity {

    /**
     * Package-private so QualityPopupResponse can pass it to the reminder dialog; set in initData
     * from the Intent.
     */
    String checkId;
    /**
     * Read from the Intent, never changed here, and echoed back on cancel so the caller gets the
     * same flag.
     */
    private boolean reassignTech;
    private CrossQualityPersonAdapter personAdapter;
    /**
     * Null until a valid tap; confirm does nothing while it is null.
     */
    private QualityDispatchModel selectedModel;
    private TextView confirmView;


    /**
     * initData must run before getData, since the list request is keyed by checkId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_cross_person_list);
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        initData();
        getData();
    }


    /**
     * System back goes through the same cancel path as the title bar back button.
     */
    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    private void initData() {
        checkId = getIntent().getStringExtra("checkId");
        reassignTech = getIntent().getBooleanExtra("reassignTech", false);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        TitleBarViews viewRef = new TitleBarViews(titleView);
        viewRef.titleView.setText("选择交叉质检技师");
        viewRef.backContainer.setVisibility(View.VISIBLE);
        viewRef.backContainer.setOnClickListener(v -> {
            exitWithResult();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(viewRef.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);
        confirmView = findViewById(R.id.tv_confirm);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Two-column grid, matching the span count of 2 given to the spacing decoration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new SpaceItemDecoration(12.0F, Decoration.LEFT, 2));
        personAdapter = new CrossQualityPersonAdapter();
        recyclerView.setAdapter(personAdapter);
        personAdapter.setOnItemClickListener(((adapter, view, position) -> {
            onPersonSelected(adapter, view, position);
        }));
        confirmView.setOnClickListener(v -> {
            // Rapid repeat taps are dropped here so one selection does not fire several popup
            // requests.
            if (isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("checkId", checkId);
            if (selectedModel != null) {
                loadQualityPopups(selectedModel);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Returns RESULT_CANCELED, not RESULT_OK, so the caller can tell that no inspector was saved.
     */
    private void exitWithResult() {
        Intent intent = new Intent();
        intent.putExtra("reassignTech", reassignTech);
        setResult(RESULT_CANCELED, intent);
        finishTransparent();
    }

    /**
     * Asks the gateway for reminder entries of type "construction" for this check, with the
     * request's loading indicator on; the reply handler holds this activity and the chosen model
     * so it can save afterwards.
     */
    private void loadQualityPopups(final QualityDispatchModel model) {
        HashMap<String, String> map = new HashMap<>();
        map.put("checkId", checkId);
        map.put("type", "construction");
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getResources().getString(R.string.check_car_quality_get_quality_popups))
                .loading(true)
                .response(new QualityPopupResponse(this, model))
                .build().get(map);
    }

    /**
     * 选择人员
     */
    private void onPersonSelected(BaseQuickAdapter adapter, View view, int position) {
        // Positions at or past the data size are ignored.
        if (position < adapter.getData().size()) {
            QualityDispatchModel model = (QualityDispatchModel) adapter.getData().get(position);
            if (ObjectUtil.checkNull(model)) {
                return;
            }
            // Only a person who is both enabled and choosable becomes the selection; the adapter's
            // highlight moves to that position and confirm is enabled. Otherwise the previous
            // selection stays and a toast shows the model's tips, or a fallback text when they are
            // empty.
            if (model.isEnable() && model.isCanChoose()) {
                selectedModel = model;
                personAdapter.setSelectPos(position);
                personAdapter.notifyDataSetChanged();
                this.confirmView.setEnabled(true);
            } else {
                if (TextUtils.isEmpty(model.getTips())) {
                    showToast("该员工暂不能派工");
                } else {
                    showToast(model.getTips());
                }
            }
        }
    }

    /**
     * 保存交叉质检员信息
     *
     * @param employeeId
     * @param employeeName
     */
    void saveQualityInspector(final int employeeId, final String employeeName, final boolean isSaveCheckPerson) {
        JSONObject body = new JSONObject();
        body.put("checkId", checkId);
        body.put("qcId", employeeId);
        body.put("qcName", employeeName);
        String url = AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_save_quality_inspector);
        THHttpPlatFormRequest.builder(this, url).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String message, String rawResponse) {
                showToast(message);
            }

            @Override
            public void success(Boolean content) {
                // Only an explicit true closes the screen with RESULT_OK; false or a null body
                // leaves the page open with no message.
                if (Boolean.TRUE.equals(content)) {
                    Intent intent = new Intent();
                    intent.putExtra("employeeId", employeeId);
                    intent.putExtra("employeeName", employeeName);
                    setResult(RESULT_OK, intent);
                    finishTransparent();
                }
            }
        }).build().postBody(body);
    }

    /**
     * The request's own loading indicator is off because showLoadingView already covers the page.
     */
    private void getData() {
        showLoadingView();
        Map<String, String> map = new ArrayMap<>();
        map.put("checkId", checkId);
        String url = AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_employee_list);
        THHttpPlatFormRequest.builder(this, url).loading(false)
                .response(new THHttpPlatFormResponse<List<QualityDispatchModel>>() {
                    @Override
                    public void failed(int code, String message, String rawResponse) {
                        failedLoadView("", message, "点击重试", v -> {
                            getData();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }

                    @Override
                    public void success(List<QualityDispatchModel> content) {
                        // Replaces the adapter's whole list with the reply.
                        personAdapter.setNewData(content);
                        finishLoadView();
                    }
                }).build().get(map);
    }

}
