/*
 * Shows a centred, undimmed dialog that the user can't cancel, with an icon that spins without end
 * and a line of progress text. getInstance lazily builds one shared dialog. hideLoading clears
 * that shared reference, stops the spin and dismisses the dialog, so the next getInstance builds a
 * fresh one. setText and setLoadingColor change the views that the constructor looked up.
 */
package com.dortemex.android.business.checkcar.qualitycheck.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.platform.dialog.R;

import java.lang.ref.WeakReference;

/**
 * 上传进度弹窗（单例，旋转加载动画 + 进度文字）
 */
public class UploadProgressDialog extends Dialog {
    private final ImageView loadingView;
    private final ImageView progressIconView;
    private final THTextView progressTextView;
    private ObjectAnimator loadingAnimator;
    private String progressText = "上传中  0%";
    /**
     * This field is volatile so the double-checked write in getInstance is seen by other threads
     * as a fully built object.
     */
    private static volatile UploadProgressDialog instance = null;

    public UploadProgressDialog(Activity context) {
        super(context, R.style.platform_dialog_ProgressHUD);
        this.setContentView(com.dortemex.android.business.checkcar.R.layout.business_checkcar_dialog_upload_video);
        loadingView = findViewById(com.dortemex.android.business.checkcar.R.id.iv_bcduv_loading);
        progressIconView = findViewById(com.dortemex.android.business.checkcar.R.id.iv_bcduv_progress_icon_hu);
        progressTextView = findViewById(com.dortemex.android.business.checkcar.R.id.tv_bcduv_progress_text);
        if (getWindow() != null){
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // A dim amount of zero leaves the screen behind the dialog undarkened.
            lp.dimAmount = 0f;
            getWindow().setAttributes(lp);
        }
        // The icon turns once every 800 ms at a steady speed and starts over forever. The animator
        // is started here, so the icon already spins before show() is called.
        loadingAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 0, 359.0f);
        loadingAnimator.setDuration(800);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.start();
        // Icons and text are tinted white by default; call setLoadingColor after construction to
        // change this.
        setLoadingColor(ContextCompat.getColor(context, com.dortemex.android.business.checkcar.R.color.white));
        // Neither the back key nor a touch outside the dialog closes it, so it stays up until code
        // dismisses it, for example through hideLoading.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        progressText = "上传中  0%";
    }

    /**
     * The first caller's activity becomes the dialog's context, and later calls get that same
     * dialog until hideLoading clears it. If the weak reference was already cleared,
     * activity.get() passes null to the constructor.
     */
    public static UploadProgressDialog getInstance(WeakReference<Activity> activity) {
        if (null == instance) {
            synchronized (UploadProgressDialog.class) {
                if (null == instance) {
                    instance = new UploadProgressDialog(activity.get());
                }
            }
        }
        return instance;
    }
    public void hideLoading() {
        // The shared reference is cleared before dismissing, so a getInstance call made after this
        // point builds a new dialog rather than reusing this one.
        instance = null;
        if (null != loadingAnimator && loadingAnimator.isRunning()){
            loadingAnimator.cancel();
            loadingAnimator = null;
        }
        dismiss();
    }

    public void setLoadingColor(int color) {
        // The three views come from findViewById and are null if the layout lacks those ids. In
        // that case the colour is not applied to any of them.
        if (null != loadingView && null != progressIconView && null != progressTextView){
            loadingView.setColorFilter(color);
            progressIconView.setColorFilter(color);
            progressTextView.setTextColor(color);
        }
    }

    public void setText(String text, int progress){
        if (null != progressTextView){
            // For example, a label "上传中" with progress 45 gives "上传中  45%", with the same two
            // spaces as the default text.
            progressText = text + "  " + progress+"%";
            progressTextView.setText(progressText);
        }
    }
}
