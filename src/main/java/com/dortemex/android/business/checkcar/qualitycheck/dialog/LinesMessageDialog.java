/*
 * Shows a centred dialog with a title, a message and one confirm button that closes it. setData
 * stores the three texts, and bindData later copies them into the layout's views, so setData has
 * to run before the views are bound.
 */
package com.dortemex.android.business.checkcar.qualitycheck.dialog;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;

public class LinesMessageDialog extends BaseDialog {
    private String title;
    private String message;
    private String sureText;
    private Activity activity;


    public static LinesMessageDialog newInstance() {
        LinesMessageDialog dialog = new LinesMessageDialog();
        // The width is 70% of the screen width, cut down to an int, so a 1080 px wide screen gives
        // 756 px. The height wraps the content.
        dialog.configs(-1,
                R.layout.dialog_lines_msg,
                (int) (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) * 0.7),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                LayoutIndexs.Center, null);
        return dialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // These fields stay null until setData has run.
        holder.setText(R.id.tvTitle, title);
        holder.setText(R.id.tvMsg, message);
        holder.setText(R.id.bt_sure, sureText);
        // The click closes the dialog first and then reports the click to the Sensors tracker.
        holder.setClickListener(R.id.bt_sure, (View v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public void setData(Activity activity, String title, String message, String sureText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.sureText = sureText;
    }
}
