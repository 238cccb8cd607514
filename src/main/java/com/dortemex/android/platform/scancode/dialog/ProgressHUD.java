/*
 * A small centred loading dialog with a spinner and an optional message line that is hidden when
 * empty. The spinner's background animation starts on window focus changes. The window is not
 * dimmed, and touches outside it do not close it. The static show factory builds a configured
 * instance but leaves displaying it to the caller.
 */
package com.dortemex.android.platform.scancode.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortemex.android.platform.scancode.R;

public class ProgressHUD extends Dialog {

    private TextView tv_msg;

    public ProgressHUD(Activity context, String msg) {
        super(context, R.style.Platform_Scancode_Progress);
        WindowManager.LayoutParams lp;
        setContentView(R.layout.platform_scancode_progress_hud_dialog);
        tv_msg = findViewById(R.id.message);
        setMessage(msg);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0;// 去背景遮盖
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public ProgressHUD(Activity context, int theme) {
        // Unlike the other constructor, this one does not set a message; show() sets it
        // afterwards.
        super(context, theme);
        WindowManager.LayoutParams lp;
        setContentView(R.layout.platform_scancode_progress_hud_dialog);
        tv_msg = findViewById(R.id.message);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0;// 去背景遮盖
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }

    public static ProgressHUD show(final Activity context,
                                   CharSequence message, boolean indeterminate,
                                   final OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.Platform_Scancode_Progress);
        dialog.setTitle("");
        dialog.setMessage(message);
        // The flag only sets cancelability: true lets the back key cancel the dialog and fire
        // cancelListener.
        dialog.setCancelable(indeterminate);
        dialog.setOnCancelListener(cancelListener);
        // Returned without calling Dialog.show(), so the caller must display it.
        return dialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, whether focus is gained or lost. The spinner's background
        // must be an AnimationDrawable, or the cast throws.
        ImageView imageView = findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView
                .getBackground();
        spinner.start();
    }

    public void setMessage(CharSequence message) {
        // Null or empty text hides the view with GONE, so it takes no space in the layout.
        if (message != null && message.length() > 0) {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(message);
            tv_msg.invalidate();
        } else {
            tv_msg.setVisibility(View.GONE);
        }
    }

}
