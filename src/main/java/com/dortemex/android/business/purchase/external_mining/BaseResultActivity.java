/*
 * Shows a submit result screen whose look depends on two intent extras, a success flag and a
 * failure reason. initViewAndData inflates the layout, reads the extras and sets the icon, button
 * text and description. initTitleBar builds the title bar and then calls the subclass initView, so
 * it must run after the extras are read. The main button defers to the subclass through
 * goPageOrFinish, and each click is recorded with the analytics helper.
 */
package com.dortemex.android.business.purchase.external_mining;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.purchase.R;

/**
 * 提交结果
 */
public abstract class BaseResultActivity extends TuhuShopBaseActivity {

    public TextView        tv_title;
    public TextView        tv_des;
    public QMUIRoundButton qrb_operation;
    public TitleBarViews   titleBarViewController;
    public String          mReason;
    public boolean         mIsSuccess;


    /**
     * Called from the main result button; the subclass decides whether to open another page or
     * close this one.
     */
    public abstract void goPageOrFinish();

    public abstract void initView();


    public void initIntentData() {
        mReason = getIntent().getStringExtra("reason");
        // A missing flag reads as false, so the failure layout is shown with mReason, which is
        // null if no reason was passed.
        mIsSuccess = getIntent().getBooleanExtra("isSuccess",false);
    }

    public void initTitleBar(String title) {
        View titleBarView = findViewById(R.id.title_bar);
        titleBarViewController = new TitleBarViews(titleBarView);
        titleBarViewController.titleView.setVisibility(View.VISIBLE);

        titleBarViewController.titleView.setText(title);
        titleBarViewController.tvText.setText("完成");
        // The done text is made visible only on success; on failure its visibility is left as the
        // layout defines it.
        if (mIsSuccess) {
            titleBarViewController.tvText.setVisibility(View.VISIBLE);
        }
        titleBarViewController.tvText.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarViewController.backContainer.setVisibility(View.VISIBLE);
        titleBarViewController.backContainer.setOnClickListener((v) -> {
            this.finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        this.setTitleBarColor(titleBarViewController.statusBarView, R.color.th_color_white);
        // The subclass hook runs last, after the title bar is fully configured.
        initView();
    }

    public void initViewAndData() {
        setContentView(R.layout.activity_tire_order_submit_result);
        initIntentData();
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        ImageView iv_icon = findViewById(R.id.iv_icon);
        qrb_operation = findViewById(R.id.qrb_operation);
        if (mIsSuccess) {
            iv_icon.setImageResource(R.drawable.qpl_result_confirm);
            qrb_operation.setText("查看订单");
            tv_des.setVisibility(View.GONE);
        } else {
            iv_icon.setImageResource(R.drawable.business_base_icon_pay_result_fail);
            qrb_operation.setText("返回");
            tv_des.setText(mReason);
        }
        qrb_operation.setOnClickListener(this::onResultButtonClick);

    }

    @SensorsDataInstrumented
    private void onResultButtonClick(View view) {
        goPageOrFinish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
