/*
 * Dispatch screen, registered with the router at "/welcome/dispatch", that shows three rows for
 * pre-check, online check and quality check, each with a count badge. onCreate builds the title
 * bar and the rows. onResume then fetches the counts again on every return to the foreground, so
 * the badges reflect work finished on other screens. Because the fetch starts in onResume, the
 * badge fields are already assigned by initView when the response arrives. Tapping a row opens
 * WelcomingManageTaskActivity on the matching tab, using the indices 0, 1 and 2.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import app.ui.highlight.HighlightOnTouchListener;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/welcome/dispatch")
public class WelcomingDispatchActivity extends TuhuShopBaseActivity implements View.OnClickListener {
    /**
     * Badges showing the pending count per check type; each one is hidden when its count is zero
     * or less.
     */
    private Button preCheckCountButton;
    private Button onlineCheckCountButton;
    private Button qualityCheckCountButton;

    /**
     * 获取数据并展示
     */
    private void getData() {
        // Issues a GET to the shop gateway with loading turned off. On failure the server's
        // message is shown as a toast.
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.welcome_dispatch_query_three_check_work_count)).loading(false).response(new THHttpPlatFormResponse<String>() {
            @Override
            public void failed(int code, String msg, String originJson) {
                WelcomingDispatchActivity.this.showToast(msg);
            }

            @Override
            public void success(String originalJson) {
                try {
                    // Only this constructor can throw JSONException here, since optInt returns the
                    // fallback for a missing or non-numeric key. For example, {"preCheckCount":3}
                    // shows "3" on the pre-check badge and hides the other two, which default to
                    // 0.
                    JSONObject object = new JSONObject(originalJson);
                    int deivddPackageCount = object.optInt("preCheckCount", 0);
                    int unpackPackageCount = object.optInt("onlineCheckCount", 0);
                    int inStoreCount = object.optInt("qualityCheckCount", 0);
                    if (deivddPackageCount <= 0) {
                        preCheckCountButton.setVisibility(View.GONE);
                    } else {
                        preCheckCountButton.setVisibility(View.VISIBLE);
                    }

                    if (unpackPackageCount <= 0) {
                        onlineCheckCountButton.setVisibility(View.GONE);
                    } else {
                        onlineCheckCountButton.setVisibility(View.VISIBLE);
                    }

                    if (inStoreCount <= 0) {
                        qualityCheckCountButton.setVisibility(View.GONE);
                    } else {
                        qualityCheckCountButton.setVisibility(View.VISIBLE);
                    }

                    // The text is set even on hidden badges, so a badge that later becomes visible
                    // never shows an old number.
                    preCheckCountButton.setText(String.valueOf(deivddPackageCount));
                    onlineCheckCountButton.setText(String.valueOf(unpackPackageCount));
                    qualityCheckCountButton.setText(String.valueOf(inStoreCount));
                } catch (JSONException e) {
                    e.printStackTrace();

                    // The usability service is optional; the null check skips reporting when no
                    // implementation is registered.
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
            }
        }).build().get();
    }

    //标题栏初始化
    private void initTitleBar() {
        View mTitleArea = findViewById(R.id.view_title_bar_ref);
        final TitleBarViews titleBarViews = new TitleBarViews(mTitleArea);
        titleBarViews.titleView.setText("调度任务");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTransparent();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The question-mark button records an analytics click and then explains, in a dialog,
        // which records the task counts cover.
        titleBarViews.popupContainer.setVisibility(View.VISIBLE);
        titleBarViews.popupButton.setImageResource(R.drawable.business_welcome_icon_question);
        titleBarViews.popupContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SensorBuryData.trackClickElement("question_icon_click", "/home/attemper", "调度列表 - 问号", "clickelement");
                showMsgDialog("提示", "此处的调度任务仅包含最近3天内未完结的到店记录中的数据");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        TitleBarHelper.setTitleBarColor(this, titleBarViews.statusBarView, R.color.th_color_white, true);
    }

    private void initView() {
        LinearLayout preCheckLayout = findViewById(R.id.ll_precheck);
        LinearLayout onlineCheckLayout = findViewById(R.id.ll_online_check);
        LinearLayout qualityCheckLayout = findViewById(R.id.ll_quality_check);

        preCheckCountButton = findViewById(R.id.btn_precheck_count);
        onlineCheckCountButton = findViewById(R.id.btn_onlinecheck_count);
        qualityCheckCountButton = findViewById(R.id.btn_qualitycheck_count);

        // One listener instance is attached to all three rows.
        HighlightOnTouchListener onTouchListener = new HighlightOnTouchListener();

        preCheckLayout.setOnTouchListener(onTouchListener);
        onlineCheckLayout.setOnTouchListener(onTouchListener);
        qualityCheckLayout.setOnTouchListener(onTouchListener);

        // All three rows share the activity as their click handler, and onClick tells them apart
        // by view id.
        preCheckLayout.setOnClickListener(this);
        onlineCheckLayout.setOnClickListener(this);
        qualityCheckLayout.setOnClickListener(this);
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The "position" extra selects the tab in WelcomingManageTaskActivity: 0 is pre-check, 1
        // is online check and 2 is quality check, matching that screen's tab order.
        int i = view.getId();
        if (i == R.id.ll_precheck) {
            SensorBuryData.trackClickElement("list_type_click", "/home/attemper", "调度列表 - 预检", "clickelement");
            Intent intent = new Intent(getApplicationContext(), WelcomingManageTaskActivity.class);
            intent.putExtra("position", 0);
            startActivity(intent);
            openTransparent();
        } else if (i == R.id.ll_online_check) {
            SensorBuryData.trackClickElement("list_type_click", "/home/attemper", "调度列表 - 上检", "clickelement");
            Intent intent = new Intent(getApplicationContext(), WelcomingManageTaskActivity.class);
            intent.putExtra("position", 1);
            startActivity(intent);
            openTransparent();
        } else if (i == R.id.ll_quality_check) {
            SensorBuryData.trackClickElement("list_type_click", "/home/attemper", "调度列表 - 质检", "clickelement");
            Intent intent = new Intent(getApplicationContext(), WelcomingManageTaskActivity.class);
            intent.putExtra("position", 2);
            startActivity(intent);
            openTransparent();
        }
        // Auto-track is recorded for every click, including an id that matches none of the
        // branches.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_dispatch);
        initTitleBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching here, rather than once in onCreate, keeps the counts current after returning
        // from a task list.
        getData();
    }
}
