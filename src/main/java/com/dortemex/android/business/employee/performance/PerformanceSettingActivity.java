/*
 * Shows how an employee's performance is calculated. onCreate reads the employee id and page title
 * from the launching intent, builds the title bar and an empty list, and then asks the shop
 * gateway for that employee's config. bindConfig turns the response into groups, and each group
 * holds value rows: a type-1 row carries the two key names and type-2 rows carry matched
 * amount/reward pairs. The adapter then shows those groups. initView must run before loadConfig,
 * because the response callback writes to calculateWayView, groups and adapter, which initView
 * creates.
 */
package com.dortemex.android.business.employee.performance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.adapter.PerformanceSettingAdapter;
import com.dortemex.android.business.employee.performance.model.PerformanceSettingGroup;
import com.dortemex.android.business.employee.performance.model.PerformanceSettingValue;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店家业绩计算方式
 */
public class PerformanceSettingActivity extends TuhuShopBaseActivity {

    private String                     employeeId;
    private RecyclerView               recyclerView;
    private PerformanceSettingAdapter  adapter;
    private List<PerformanceSettingGroup>     groups;
    private TextView                   calculateWayView;
    private String                     title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_setting);
        // Any exception during setup is only printed, so a failure here leaves the screen partly
        // built and may skip the config request.
        try {
            // getStringExtra returns null when the extra is absent, and that null is then sent as
            // the employeeId parameter.
            employeeId = getIntent().getStringExtra("employeeID");
            title = getIntent().getStringExtra("title");

            // The order matters: initTitleBar reads title, and initView must create the adapter
            // before loadConfig's callback can bind data.
            initTitleBar();
            initView();
            loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a GET with the employee id. A failure shows the server's error description as a toast;
     * a success goes on to JSON parsing.
     */
    private void loadConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.employee_config_details))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String errDesc, String message) {
                        showToast(errDesc);
                    }

                    @Override
                    public void success(String json) {
                        JSONObject jsonObject = null;
                        try {
                            // An unparsable body is only printed, and the null check below then
                            // skips binding, so the screen keeps its previous content.
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (jsonObject != null) {
                            bindConfig(jsonObject);
                        }
                    }
                }).build().get(params);
    }

    /**
     * 绑定配置项
     *
     * @param json 配置项
     */
    private void bindConfig(JSONObject json) {
        try {
            // optString yields an empty string when the key is missing, which clears the
            // calculation-way label.
            String calculateWayName = json.optString("calculateWayName");
            calculateWayView.setText(calculateWayName);

            // When stepConfig is missing or empty, nothing below runs and the list keeps whatever
            // it showed before.
            JSONArray jsonArray = json.optJSONArray("stepConfig");
            if (jsonArray != null) {
                int count = jsonArray.length();
                if (count > 0) {
                    List<PerformanceSettingGroup> tempGroups = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        // getJSONObject throws if an element is not an object, which abandons the
                        // whole bind in the catch below; the label set above stays updated.
                        JSONObject group = jsonArray.getJSONObject(i);
                        PerformanceSettingGroup item = new PerformanceSettingGroup();
                        item.setBlockName(group.optString("blackName"));
                        item.setTintMessage(group.optString("tintMessage"));
                        JSONArray array = group.optJSONArray("values");
                        // A group without a values array is still added, but setValues is never
                        // called on it.
                        if (array != null && array.length() > 0) {
                            List<PerformanceSettingValue> values = new ArrayList<>();
                            int len = array.length();
                            for (int j = 0; j < len; j++) {
                                JSONObject obj = array.getJSONObject(j);
                                if (obj != null) {
                                    PerformanceSettingValue value = new PerformanceSettingValue();
                                    value.setKey(obj.optString("amountKey"));
                                    value.setValue(obj.optString("rewardKey"));
                                    // The type-1 row holds the key names of the two columns and is
                                    // added before that entry's pairs.
                                    value.setItemType(1);
                                    values.add(value);
                                    JSONArray amountValueList = obj.optJSONArray("amountValue");
                                    JSONArray rewardValueList = obj.optJSONArray("rewardValue");
                                    // Pairs are added only when both arrays exist and have equal
                                    // length. For example, amountValue [1000, 2000] and
                                    // rewardValue [10, 20] give the type-2 rows 1000/10 and
                                    // 2000/20. A length mismatch drops every pair for that entry
                                    // but keeps its type-1 row.
                                    if (amountValueList != null && rewardValueList != null && amountValueList.length() == rewardValueList.length()) {
                                        int size = amountValueList.length();
                                        if (size > 0) {
                                            for (int k = 0; k < size; k++) {
                                                PerformanceSettingValue settingValue = new PerformanceSettingValue();
                                                settingValue.setKey(amountValueList.get(k).toString());
                                                settingValue.setValue(rewardValueList.get(k).toString());
                                                settingValue.setItemType(2);
                                                values.add(settingValue);
                                            }
                                        }
                                    }
                                }
                            }
                            item.setValues(values);
                        }

                        tempGroups.add(item);
                    }
                    if (tempGroups.size() > 0) {
                        // groups gets a copy of the items, while the adapter is handed tempGroups
                        // itself as its new list.
                        groups.clear();
                        groups.addAll(tempGroups);
                        adapter.setNewData(tempGroups);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        View titleView = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBar = new TitleBarViews(titleView);
        titleBar.titleView.setVisibility(View.VISIBLE);
        titleBar.titleView.setText(title);
        titleBar.backContainer.setVisibility(View.VISIBLE);
        // Back closes with the transparent transition and reports the click to analytics.
        titleBar.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);
    }


    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);

        // Loads the icon font so tv_help can draw its glyph; createFromAsset throws if the asset
        // is missing, and onCreate's catch then skips loadConfig.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "fonts/iconfont.ttf");
        TextView helpView = findViewById(R.id.tv_help);
        calculateWayView = findViewById(R.id.tv_performance_type);

        helpView.setTypeface(iconfont);
        // The help row opens the staircase explanation with the alpha transition, which that
        // screen reverses when it closes.
        addOnClickListener(R.id.ll_help, v -> {
            Intent intent = new Intent(getApplicationContext(), PerformanceStaircaseActivity.class);
            startActivity(intent);
            alphaOpenTransparent();

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The list starts empty and stays empty until a non-empty stepConfig arrives.
        groups = new ArrayList<>();
        adapter = new PerformanceSettingAdapter();
        adapter.setNewData(groups);
        initRecycleView(recyclerView, new LinearLayoutManager(this), adapter, null);

    }
}
