/*
 * Dialog for choosing between two payment sources, each a row with a radio button. Picking a row
 * checks its radio, unchecks the other, closes the dialog and passes the tapped row to the
 * caller's listener, which can tell the choice apart by the view id. The close icon only
 * dismisses, and the content width is fixed at 90% of the screen width.
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class PayFromDialog extends Dialog {

    private LinearLayout ll_from_1;
    private LinearLayout ll_from_2;
    RadioButton rb_from_1;
    RadioButton rb_from_2;
    ImageView iv_dialog_close;

    public PayFromDialog(Activity context, View.OnClickListener listener) {
        super(context, R.style.platform_dialog_AlertDialogStyle);
        setContentView(R.layout.platform_dialog_pay_from_dialog);
        ll_from_1 = (LinearLayout) findViewById(R.id.ll_from_1);
        ll_from_2 = (LinearLayout) findViewById(R.id.ll_from_2);
        rb_from_1 = (RadioButton) findViewById(R.id.rb_from_1);
        rb_from_2 = (RadioButton) findViewById(R.id.rb_from_2);
        iv_dialog_close = (ImageView) findViewById(R.id.iv_dialog_close);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        View ll_layout = findViewById(R.id.ll_layout);

        // Width comes from the current display: a 1080-pixel-wide screen gives (int)(1080 * 0.9) =
        // 972 pixels.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(metrics.widthPixels * 0.9), FrameLayout.LayoutParams.WRAP_CONTENT);
        ll_layout.setLayoutParams(layoutParams);

        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismisses before notifying, so the listener runs with the dialog already
                // closing; clicks on any other view only get tracked.
                if (v.getId() == R.id.ll_from_1) {
                    rb_from_1.setChecked(true);
                    rb_from_2.setChecked(false);
                    dismiss();
                    listener.onClick(v);
                }else if (v.getId() == R.id.ll_from_2) {
                    rb_from_1.setChecked(false);
                    rb_from_2.setChecked(true);
                    dismiss();
                    listener.onClick(v);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };

        // Closing through the icon does not call the caller's listener, so no source is reported.
        iv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ll_from_1.setOnClickListener(itemClickListener);
        ll_from_2.setOnClickListener(itemClickListener);
    }
}
