/*
 * Confirmation dialog that shows a phone number and, on the call button, closes itself and hands
 * the number to StorageUtils.doCall. The activity is held through a weak reference, and show and
 * dismiss go through guards so repeated calls do nothing.
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.android.StorageUtils;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.lang.ref.WeakReference;

public class MakeCallConfirmDialog extends QMUIDialog {

    private WeakReference<Activity> mWeakReference;

    public MakeCallConfirmDialog(Activity context, String tel_phone) {
        super(context);
        mWeakReference = new WeakReference<>(context);
        try {
            // Any exception raised while inflating or binding the views is printed and swallowed,
            // so the dialog is still built but may lack its content.
            initDialog(tel_phone);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initDialog(String phone) throws Exception {
        setContentView(R.layout.platform_dialog_call_phone_dialog);

        TextView tv_title = (TextView) findViewById(R.id.tv_user_tel);
        View bt_cancel = (ButtonBgUi) findViewById(R.id.bt_cancel);
        View bt_call_phone = (ButtonBgUi) findViewById(R.id.bt_call_phone);

        tv_title.setText(phone);

        // Dismisses before starting the call; the activity comes from the weak reference, so it
        // can be null if the activity has been collected.
        bt_call_phone.setOnClickListener(v -> {
            dismissCallDialog();
            StorageUtils.doCall(mWeakReference.get(), phone);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        bt_cancel.setOnClickListener(v -> {
            dismissCallDialog();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Not cancelable, so the back key does not close it; only the two buttons do.
        setCancelable(false);
    }

    private void dismissCallDialog() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void showCallDialog() {
        if (!isShowing()) {
            show();
        }
    }

}
