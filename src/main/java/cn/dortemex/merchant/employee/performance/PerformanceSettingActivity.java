/*
 * Shows one employee's commission configuration: the calculation method name and a list of grouped
 * settings rows, where each group may hold tiered amount-to-reward steps. onCreate reads the
 * employee ID and title from the intent and sets up the title bar and list. loadConfig then
 * fetches the config, and on success parseConfig rebuilds the groups and hands them to the
 * adapter. A help row opens the tier explanation screen.
 */
package cn.dortemex.merchant.employee.performance;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.employee.performance.adapter.PerformanceSettingAdapter;
import cn.dortemex.merchant.employee.performance.model.PerformanceSettingGroup;
import cn.dortemex.merchant.employee.performance.model.PerformanceSettingItem;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.net.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceSettingActivity extends BaseV2Activity {

    private TextView performanceTypeView;
    private PerformanceSettingAdapter adapter;

    /**
     * Backing list the adapter is given at setup; parseConfig refills it only when a non-empty
     * group list is parsed.
     */
    private List<PerformanceSettingGroup> groups;

    private String employeeId;

    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_performance_setting);
        // Any exception during setup is printed and swallowed, leaving the screen in whatever
        // state it reached.
        try {
            employeeId = getIntent().getStringExtra("employeeID");
            title = getIntent().getStringExtra("title");
            // Order matters: the title must be read before the title bar uses it, and the list
            // views must exist before loadConfig's callback writes to them.
            checkGuideIfNeeded();
            requestHasGuide();
            loadConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkGuideIfNeeded() {
        View v = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder vh = new MessageInboxViewHolder(v);
        vh.tvTitle.setVisibility(View.VISIBLE);
        vh.tvTitle.setText(title);
        vh.llBack.setVisibility(View.VISIBLE);
        vh.llBack.setOnClickListener(this::onBackClick);
        setTitleBarColor(vh.titleBar, R.color.th_color_white);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void requestHasGuide() {
        RecyclerView recyclerView = (RecyclerView) findViewById(com.dortemex.android.midlib.lanhu.R.id.recyclerView);
        // The help view's text is drawn with the bundled icon font, so its typeface is loaded from
        // assets.
        Typeface iconfont = Typeface.createFromAsset(this.getAssets(), "fonts/iconfont.ttf");
        TextView tvHelp = findViewById(R.id.tv_help);
        performanceTypeView = findViewById(R.id.tv_performance_type);
        tvHelp.setTypeface(iconfont);
        addOnClickListener(R.id.ll_help, this::onHelpClick);
        groups = new ArrayList<>();
        adapter = new PerformanceSettingAdapter();
        adapter.setNewData(groups);
        initRecycleView(recyclerView, new LinearLayoutManager(this), adapter, null);
    }


    private void onHelpClick(View view) {
        Intent intent = new Intent(getApplicationContext(), PerformanceStaircaseActivity.class);
        startActivity(intent);
        // Opens with the alpha transition that the staircase screen's close button reverses with
        // finishWithAlphaTransparent.
        alphaOpenTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadConfig() {

        Map<String, String> params = new HashMap<>();
        params.put("employeeId", employeeId);

        ResponseCallback responseCallback = new ResponseCallback() {
            @Override
            public void success(ApiResponse response) {
                // A success with no JSON object body leaves the screen as it was.
                JSONObject jsonObject = response.getJsonObject();
                if (jsonObject != null) {
                    parseConfig(jsonObject);
                }
            }

            @Override
            public void failed(int resultCode, String msg) {
                PerformanceSettingActivity.this.showToast(msg);
            }
        };
        // Uses the base activity's request helper against the config-details endpoint on the shop
        // gateway host, with employeeId as the only form parameter.
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.employee_config_details), params, true, false, responseCallback);
    }

    /**
     * Builds the groups into a local list and applies them only at the end, so a JSONException
     * from a malformed element discards every group, though the calculation method name is already
     * shown.
     */
    private void parseConfig(JSONObject jsonObject) {
        try {

            String calculateWayName = jsonObject.optString("calculateWayName");
            performanceTypeView.setText(calculateWayName);

            JSONArray jsonArray = jsonObject.optJSONArray("stepConfig");
            // A missing or empty stepConfig keeps the current rows.
            if (jsonArray != null) {
                int length = jsonArray.length();
                List<PerformanceSettingGroup> groups = new ArrayList<>();
                if (length > 0) {
                    for (int i = 0; i < length; i++) {
                        JSONObject jsonGroup = jsonArray.getJSONObject(i);
                        PerformanceSettingGroup group = new PerformanceSettingGroup();
                        // The group name is read from the "blackName" key and the hint from
                        // "tintMessage"; optString treats absent keys as empty text rather than
                        // failing.
                        group.setBlockName(jsonGroup.optString("blackName"));
                        group.setTintMessage(jsonGroup.optString("tintMessage"));

                        JSONArray jsonItems = jsonGroup.optJSONArray("values");
                        if (jsonItems != null && jsonItems.length() > 0) {
                            List<PerformanceSettingItem> items = new ArrayList<>();
                            int itemLen = jsonItems.length();
                            for (int j = 0; j < itemLen; j++) {
                                JSONObject jsonItem = jsonItems.getJSONObject(j);
                                if (jsonItem != null) {
                                    PerformanceSettingItem item = new PerformanceSettingItem();
                                    // Each value object first yields a type-1 row pairing its
                                    // amountKey and rewardKey strings.
                                    item.setKey(jsonItem.optString("amountKey"));
                                    item.setValue(jsonItem.optString("rewardKey"));
                                    item.setItemType(1);
                                    items.add(item);

                                    // 阶梯提成
                                    JSONArray amountValue = jsonItem.optJSONArray("amountValue");
                                    JSONArray rewardValue = jsonItem.optJSONArray("rewardValue");

                                    // Tier rows are added only when both arrays exist with equal
                                    // length; e.g. amountValue [100, 200] with rewardValue [5, 8]
                                    // adds type-2 rows ("100", "5") and ("200", "8") after that
                                    // item's type-1 row.
                                    if (amountValue != null && rewardValue != null && amountValue.length() == rewardValue.length()) {
                                        int len = amountValue.length();
                                        if (len > 0) {
                                            for (int k = 0; k < len; k++) {
                                                PerformanceSettingItem amountItem = new PerformanceSettingItem();
                                                amountItem.setKey(amountValue.get(k).toString());
                                                amountItem.setValue(rewardValue.get(k).toString());
                                                amountItem.setItemType(2);
                                                items.add(amountItem);
                                            }
                                        }
                                    }
                                }
                            }
                            // A group whose values array is missing or empty is still added, with
                            // no values set.
                            group.setValues(items);
                        }

                        groups.add(group);
                    }

                    // Both the field list and the adapter are refreshed, so a non-empty parse
                    // fully replaces the earlier groups.
                    if (groups.size() > 0) {
                        this.groups.clear();
                        this.groups.addAll(groups);
                        adapter.setNewData(groups);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
