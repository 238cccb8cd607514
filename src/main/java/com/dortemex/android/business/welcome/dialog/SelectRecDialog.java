/*
 * Dialog with two choices: create a new record or use the last one. A tap closes the dialog and
 * reports 1 for create-new or 2 for use-last to the listener. Its content is sized to the screen
 * width minus 40 dp.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * desc   : 维保 创建无需预约客户/是否使用上次记录
 */
public class SelectRecDialog extends Dialog {

    private FinishClickListener callback;

    public SelectRecDialog(Activity activity, int theme, FinishClickListener listener) {
        super(activity, theme);

        setContentView(R.layout.dialog_select_rec);

        this.callback = listener;

        LinearLayout llDialog = (LinearLayout) findViewById(R.id.ll_dialog);
        LinearLayout llNewRec = (LinearLayout) findViewById(R.id.ll_create_new_rec);
        LinearLayout llUseRec = (LinearLayout) findViewById(R.id.ll_use_last);

        // clickListener is a field initializer, so it is already built when the constructor body
        // runs and attaches it here.
        llNewRec.setOnClickListener(clickListener);
        llUseRec.setOnClickListener(clickListener);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // For example, on a 1080 px wide screen where 40 dp is 120 px, the content is 960 px wide.
        llDialog.setLayoutParams(new FrameLayout.LayoutParams(metrics.widthPixels - DensityUtils2.dp2px(activity, 40.0F), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public interface FinishClickListener {
        void finishClick(int finishType);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Closes the dialog before calling the listener, then records the click for analytics.
            SelectRecDialog.this.dismiss();
            callback.finishClick(mapViewIdToType(view.getId()));
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Any view id other than the two rows maps to 0.
     */
    private int mapViewIdToType(int viewId) {
        int type = 0;
        if (viewId == R.id.ll_create_new_rec) {
            type = 1;
        } else if (viewId == R.id.ll_use_last) {
            type = 2;
        }
        return type;
    }
}
