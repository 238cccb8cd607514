/*
 * Shows a full-width dialog with male and female buttons and a cancel button, and wires the two
 * choice buttons to a listener supplied by the caller. The constructor sets the layout, clears the
 * window's decor padding, and sizes the window to match the screen width and wrap its content
 * before attaching listeners. Cancel is handled inside the dialog, which dismisses itself and
 * records the click for analytics.
 */
package com.dortemex.android.business.employee.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 * 选择性别
 */
public class SelectSexDialog extends Dialog {

    public SelectSexDialog(@NonNull Context context,int themeResId,View.OnClickListener listerner) {
        super(context, themeResId);
        setContentView(R.layout.dialog_employee_select_sex);
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        Window window = getWindow();
        // Zeroing the decor padding lets the content reach the window edges once the width is set
        // to MATCH_PARENT.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);

        Button male=  findViewById(R.id.btn_boy);
        Button female = findViewById(R.id.btn_girl);
        Button cancel = findViewById(R.id.btn_cancel);

        // Both choice buttons share the caller's listener, so it must tell them apart by view id.
        // The dialog itself does not dismiss on these clicks.
        male.setOnClickListener(listerner);
        female.setOnClickListener(listerner);
        cancel.setOnClickListener(v -> onCancelClick(v));

        // The pressed-colour touch listener is attached only to the two choice buttons, not to
        // cancel.
        DownColorTouchListener mTouchListener = new DownColorTouchListener();
        male.setOnTouchListener(mTouchListener);
        female.setOnTouchListener(mTouchListener);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
