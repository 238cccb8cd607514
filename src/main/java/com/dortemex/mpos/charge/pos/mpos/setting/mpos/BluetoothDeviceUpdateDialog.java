/*
 * A dialog shows a title, a message and cancel/OK buttons from its layout, sized to 85% of the
 * screen width. One click listener from the caller receives both button clicks, so it has to tell
 * them apart by the clicked view.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.mpos.R;

public class BluetoothDeviceUpdateDialog extends Dialog {

    private LinearLayout ll_dialog;
    TextView tv_dialog_title, tv_dialog_msg, tv_cancel, tv_ok;

    View.OnClickListener listener;

    public BluetoothDeviceUpdateDialog(Activity context, int themeResId, View.OnClickListener listener) {
        super(context, themeResId);
        this.listener = listener;
        setContentView(R.layout.sdk_dialog_bluedevice_update);
        ll_dialog = findViewById(R.id.ll_dialog);
        tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_msg = findViewById(R.id.tv_dialog_msg);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_ok = findViewById(R.id.tv_ok);

        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Width comes from the activity's display, e.g. 1080 px wide gives (int)(1080*0.85) = 918
        // px; the height wraps its content.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (metrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
        ll_dialog.setLayoutParams(layoutParams);
        tv_cancel.setOnClickListener(this.listener);
        tv_ok.setOnClickListener(this.listener);
    }
}
