/*
 * Builds a dialog with a verification code input and OK and cancel buttons, sized to the screen
 * width and opened with the soft keyboard requested. Both buttons share the caller's listener, so
 * the caller tells them apart by view id and reads the text through getInputValue.
 */
package com.dortemex.android.business.order.service.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

public class VerificationCodeDialog extends Dialog {

    EditText codeInput;
    Button okButton;
    Button cancelButton;
    TextView titleView;

    public VerificationCodeDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.input_order_channel_dialog);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        codeInput = (EditText) this.findViewById(R.id.et_verification_code);
        okButton = (Button) this.findViewById(R.id.btn_ok);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the content container to the full display width in pixels and lets its height wrap
        // the content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(layoutParams);
        cancelButton.setOnClickListener(onClickListener);
        okButton.setOnClickListener(onClickListener);
        cancelButton.setOnTouchListener(new DownColorTouchListener());
        okButton.setOnTouchListener(new DownColorTouchListener());
        // Asks for the keyboard through the window's soft input state and also toggles it through
        // InputMethodManager; toggling flips the current state, so the result depends on whether
        // the keyboard is already shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Returns the current text, or an empty string if the input view was not found in the layout.
     */
    public String getInputValue() {
        if (this.codeInput != null) return this.codeInput.getText().toString();
        return "";
    }

}
