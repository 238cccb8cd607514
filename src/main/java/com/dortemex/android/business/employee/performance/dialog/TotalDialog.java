/*
 * Shows a performance total popup with no data to fill. onCreate inflates its layout, binds the
 * confirm button to dismiss the dialog and record the click for analytics, and widens the root to
 * 85% of the screen width. Showing the dialog is the only call it needs.
 */
package com.dortemex.android.business.employee.performance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

public class TotalDialog extends Dialog {

    /**
     * Held for its window manager, which onCreate uses to read the screen size.
     */
    Activity activity;

    /**
     * @param style   dialog样式
     */
    public TotalDialog(@NonNull Activity context, int style) {
        super(context, style);
        this.activity = context;
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_employee_performance_total);
        //获取控件，设置宽度为屏幕宽度的85%
        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);
        ButtonBgUi bt_confirm = findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(this::onConfirmClick);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the same sizing as the detail dialog: a 720 px wide display gives a 612 px wide
        // root, and the height wraps the content.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

    }
}
