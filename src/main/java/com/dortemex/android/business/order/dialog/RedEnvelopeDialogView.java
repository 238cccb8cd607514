/*
 * Push dialog content view that shows a reward's title, amount and content text, with a close
 * action and a check action. viewLayoutId and initView override base class hooks, supplying the
 * layout and wiring both clicks. setData copies four values from a string map and then binds the
 * three text views. The check action routes to jumpUrl only when the host context is an Activity,
 * then dismisses the owning pushDialog, and both click handlers report the click to the Sensors
 * Data auto tracker.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.HashMap;

/**
 * 红包弹层
 */
public class RedEnvelopeDialogView extends PushDialogBaseView {
    private THTextView titleView;
    private THTextView amountView;
    private THTextView envelopeNameView;
    private View closeView;
    private LinearLayout checkView;
    /**
     * These start as empty strings, but setData replaces them with map lookups, which give null
     * for missing keys.
     */
    private String rewardTitle = "";
    private String rewardAmount = "";
    private String rewardContent = "";
    /**
     * Target route for the check action; stays null until setData runs.
     */
    private String jumpUrl;

    public RedEnvelopeDialogView(@NonNull Context context) {
        super(context);
    }

    public RedEnvelopeDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RedEnvelopeDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int viewLayoutId() {
        return R.layout.dialog_red_envelope;
    }

    @Override
    public void initView() {
        closeView = findViewById(R.id.view_dre_close);
        checkView = findViewById(R.id.ll_dre_check);
        closeView.setOnClickListener(v -> onCloseClick(v));
        checkView.setOnClickListener(v -> onCheckClick(v));
    }

    /**
     * params must not be null; each missing key sets its field to null before binding.
     */
    public void setData(HashMap<String, String> params) {
        rewardTitle = params.get("rewardTitle");
        rewardAmount = params.get("rewardAmount");
        rewardContent = params.get("rewardContent");
        jumpUrl = params.get("jumpUrl");
        bindViews();
    }

    /**
     * Views are looked up on each call instead of being cached in initView, so this works whenever
     * the layout is in place.
     */
    private void bindViews() {
        titleView = findViewById(R.id.tv_dre_title);
        amountView = findViewById(R.id.tv_dre_amount);
        envelopeNameView = findViewById(R.id.tv_dre_envelope_name);

        titleView.setText(rewardTitle);
        amountView.setText(rewardAmount);
        envelopeNameView.setText(rewardContent);
    }

    /**
     * Dismisses without a null check, unlike onCheckClick, so pushDialog must be set before the
     * close view is tapped.
     */
    private void onCloseClick(View view) {
        pushDialog.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Navigation needs both an Activity context and a jumpUrl that passes the null check, while
     * dismissal and tracking run either way, so a tap on check always closes the dialog.
     */
    private void onCheckClick(View view) {
        if (context instanceof Activity) {
            if (ObjectUtil.checkNotNull(jumpUrl)) {
                RouterHelper.goAnyActivityByRouterUrl((Activity) context, jumpUrl);
            }
        }
        if (ObjectUtil.checkNotNull(pushDialog)) {
            pushDialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
