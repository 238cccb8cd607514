/*
 * Shows a popup with the breakdown of an employee's performance pay. onCreate inflates the layout,
 * sizes the root to 85% of the screen width and binds every view into fields through initViews;
 * updateView then copies the values of a PerformanceOverview into those views. Because updateView
 * reads those fields, it works only after onCreate has run, which happens when the dialog is first
 * shown; called earlier it meets null views. The confirm button closes the dialog and reports the
 * click to the analytics helper.
 */
package com.dortemex.android.business.employee.performance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.performance.model.PerformanceOverview;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class TotalDetailDialog extends Dialog {

    /**
     * Kept from the constructor because onCreate needs the activity's window manager to measure
     * the screen.
     */
    Activity activity;

    private View llDialog;//dialog整体布局

    //个人业绩详情
    private TextView salesName;//个人业绩名称
    private TextView salesMoney;//个人业绩金额

    private TextView productCommission;//产品提成
    private TextView serviceCommission;//服务提成
    private TextView gradingReward;//评分奖励
    private TextView productReward;//产品奖励

    private View leaderLayout;//组长业绩提成布局
    private View performanceLeaderLine;//组长业绩提成分割线
    private TextView performanceLeader;//组长业绩提成

    private TextView performanceOverall;//业绩总计

    private View confirmButton;//确认按钮

    /**
     * @param style   dialog样式
     */
    public TotalDetailDialog(@NonNull Activity context, int style) {
        super(context, style);
        this.activity = context;
    }


    private void initViews() {
        llDialog = findViewById(R.id.ll_dialog);

        salesName = findViewById(R.id.tv_sales_name);
        salesMoney = findViewById(R.id.tv_sales_money);
        productCommission = findViewById(R.id.tv_product_commission);
        serviceCommission = findViewById(R.id.tv_service_commission);
        gradingReward = findViewById(R.id.tv_grading_reward);
        productReward = findViewById(R.id.tv_product_reward);
        leaderLayout = findViewById(R.id.ll_performance_leader);
        performanceLeaderLine = findViewById(R.id.performance_leader_line);
        performanceLeader = findViewById(R.id.tv_performance_leader);

        performanceOverall = findViewById(R.id.tv_performance_overall);

        confirmButton = findViewById(R.id.bt_confirm);
        // This replaces the onCloseClick listener set in onCreate, since initViews runs after it;
        // both handlers dismiss and record the click, so the button behaves the same either way.
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_employee_performance_total_detail);
        //获取控件，设置宽度为屏幕宽度的85%
        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);
        ButtonBgUi bt_confirm = findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this::onCloseClick);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is the display width in pixels times 0.85, truncated by the int cast: 1080 px
        // gives 918 px, and 1079 px gives 917 (from 917.15). The height follows the content.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        // Runs last because findViewById only finds these views once setContentView has inflated
        // the layout.
        initViews();
    }

    /**
     * Fill data into dialog view
     */
    public void updateView(PerformanceOverview performanceOverview) {
        // The name row switches between two string resources depending on whether the employee is
        // responsible; the amount shown beside it is the same salary value in both cases.
        if (performanceOverview.isResponsible()) {
            salesName.setText(R.string.performance_responsible_salary2);
        } else {
            salesName.setText(R.string.performance_non_liability_salary2);
        }
        salesMoney.setText(performanceOverview.getSalary());
        productCommission.setText(performanceOverview.getProductCommission());
        serviceCommission.setText(performanceOverview.getServiceCommission());
        gradingReward.setText(performanceOverview.getOrderEvaluate());
        productReward.setText(performanceOverview.getPerformanceProductAward());

        // The leader commission row and its divider are shown or hidden together, so no stray
        // divider is left when the employee is not a group leader; the leader value is written
        // only when the row is shown.
        if (performanceOverview.isGroupLeaderCon()) {
            performanceLeader.setText(performanceOverview.getLeaderPerformance());
            performanceLeaderLine.setVisibility(View.VISIBLE);
            leaderLayout.setVisibility(View.VISIBLE);
        } else {
            performanceLeaderLine.setVisibility(View.GONE);
            leaderLayout.setVisibility(View.GONE);
        }

        performanceOverall.setText(performanceOverview.getPerDetailSum());

        // The root is made visible only after every field has been filled.
        llDialog.setVisibility(View.VISIBLE);


    }
}
