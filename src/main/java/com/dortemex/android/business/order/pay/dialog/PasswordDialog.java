/*
 * Shows a full-width password entry dialog built around a GridPasswordView and requests the soft
 * keyboard as soon as it is constructed. Callers supply the close-button and password-changed
 * listeners, then read the entered text through getEt_pass or reach the grid view itself through
 * getGPV.
 */
package com.dortemex.android.business.order.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortemex.android.business.order.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;
import com.dortemex.android.platform.widget.group.password.GridPasswordView;

public class PasswordDialog extends Dialog {

    private GridPasswordView passwordView;

    private ImageView closeView;

    private LinearLayout layout;

    InputMethodManager inputMethodManager;

    /**
     * Takes an Activity rather than a Context because the width is measured through the activity's
     * window manager; views are looked up only after setContentView inflates the layout.
     */
    public PasswordDialog(Activity context, int theme, View.OnClickListener closeListener, GridPasswordView.OnPasswordChangedListener passwordChangedListener) {
        super(context, theme);
        setContentView(R.layout.password_dialog);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        layout = findViewById(R.id.ll_dialog);
        closeView = findViewById(R.id.iv_close);
        passwordView = findViewById(R.id.gv);
        // The touch listener supplies the pressed-state feedback while the caller's click listener
        // performs the close action.
        closeView.setOnTouchListener(new DownColorTouchListener());
        closeView.setOnClickListener(closeListener);
        passwordView.setOnPasswordChangedListener(passwordChangedListener);

        // Sets the root layout's width to the display width in pixels so the dialog spans the
        // screen, with height wrapping its content.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);

        //弹出软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the text currently entered in the grid view.
     */
    public String getEt_pass() {
        return passwordView.getPassWord();
    }

    public GridPasswordView getGPV() {
        return passwordView;
    }
}
