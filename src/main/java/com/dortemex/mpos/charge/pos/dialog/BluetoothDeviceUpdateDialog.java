/*
 * Shows a prompt dialog with a title, message and two action texts, and sizes its panel to 85% of
 * the activity's display width. The same caller-supplied click listener is set on both cancel and
 * ok, so that listener must tell them apart by view id. The dialog adds no click handling of its
 * own.
 */
package com.dortemex.mpos.charge.pos.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.mpos.R;

public class BluetoothDeviceUpdateDialog extends Dialog {
    private LinearLayout ll_dialog;
    TextView tv_dialog_title,tv_dialog_msg,tv_cancel, tv_ok;
    View.OnClickListener listener;

    public BluetoothDeviceUpdateDialog(Activity activity, int themeResId, View.OnClickListener listener) {
        super(activity, themeResId);
        this.listener = listener;
        setContentView(R.layout.sdk_dialog_bluedevice_update);
        ll_dialog = findViewById(R.id.ll_dialog);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_msg = findViewById(R.id.tv_dialog_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);

        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the display width times 0.85, truncated to int: a 1080 px wide display gives
        // 918 px. Height wraps content.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (dm.widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        tv_cancel.setOnClickListener(listener);
        tv_ok.setOnClickListener(listener);
    }
}
