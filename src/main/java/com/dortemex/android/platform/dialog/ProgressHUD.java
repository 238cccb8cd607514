/*
 * Centered, undimmed loading dialog with a spinning image and an optional message line. Both
 * constructors load the same layout; one applies a caller-chosen theme and the other a fixed theme
 * and a message. Taps outside do not close it, and the spinner animation starts when the window
 * focus changes. The static show factory sets message, cancelable flag and cancel listener, and
 * returns the dialog without displaying it, so the caller still calls show().
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

@Deprecated
public class ProgressHUD extends Dialog {
    private TextView tv_msg;

    public ProgressHUD(Activity context, int theme) {
        super(context, theme);
        setContentView(R.layout.platform_dialog_progress_hud_dialog);
        tv_msg = (TextView)findViewById(R.id.message);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // A dim amount of 0 leaves the screen behind the dialog at full brightness.
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }
    
    public ProgressHUD(Activity context, String msg) {
        super(context, R.style.platform_dialog_ProgressHUD);
        setContentView(R.layout.platform_dialog_progress_hud_dialog);
        tv_msg = (TextView)findViewById(R.id.message);
        setMessage(msg);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0f;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        // Runs on every focus change, gaining or losing, and expects the image's background to be
        // an AnimationDrawable, otherwise the cast fails.
        ImageView imageView = (ImageView) findViewById(R.id.spinnerImageView);
        AnimationDrawable spinner = (AnimationDrawable) imageView.getBackground();
        spinner.start();

    }
    
    public static ProgressHUD show(Activity context, CharSequence message,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.platform_dialog_ProgressHUD);
        dialog.setTitle("");
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }
    
    public void setMessage(CharSequence msg){
        // A null or empty message hides the text view so only the spinner shows.
        if(msg != null && msg.length() > 0){
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(msg);
            tv_msg.invalidate();
        } else {
            tv_msg.setVisibility(View.GONE);
        }
    }
}
