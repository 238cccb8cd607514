/*
 * Shows a THLoadingView centred in a dialog with a transparent background and no dimming behind
 * it. show returns without opening when the context unwraps to a finishing or destroyed activity,
 * or when the dialog is already showing, so repeated calls open it only once. The spinner's
 * animation is stopped on both dismiss and window detach.
 */
package com.dortemex.android.lib.uikit.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.dortemex.android.lib.uikit.R;

/**
 * Loading Dialog
 */
public class LoadingDialog extends Dialog {
    /**
     * findViewById can return null, so every use checks for it.
     */
    private THLoadingView loadingView;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.uikit_tuhu_layout_loading_dialog);
        loadingView = findViewById(R.id.lv_al_loading);

        Window mWindow = getWindow();
        if (mWindow != null) {
            mWindow.getAttributes().gravity = Gravity.CENTER;
            mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clearing FLAG_DIM_BEHIND and zeroing dimAmount together keep the screen behind from
            // being darkened.
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams param = getWindow().getAttributes();
            param.dimAmount = 0f;
            mWindow.setAttributes(param);
        }

        // Taps outside do not close it. Back can still cancel it, because cancelable stays at the
        // Dialog default of true.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // Stopped on both dismiss and detach. The second call finds it stopped and does nothing.
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        super.dismiss();
    }

    @Override
    public void onDetachedFromWindow() {
        if (loadingView != null) {
            loadingView.stopAnimation();
        }
        super.onDetachedFromWindow();
    }

    public void setLoadingColor(@ColorInt int loadingColor) {
        if (loadingView != null) {
            loadingView.setLoadingColor(loadingColor);
        }
    }

    @Override
    public void show() {
        Context context = getContext();
        if (context == null) {
            return;
        }

        Context base = context;
        // Unwraps ContextWrapper layers, such as a ContextThemeWrapper around an Activity. It
        // stops at the first Activity or at a context that is not a wrapper.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // A base that is not an Activity, such as the application context, skips this check and
        // goes on to show.
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            // Showing a dialog over a finishing or destroyed activity can throw a bad-token error,
            // so it returns quietly instead.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }

        if (isShowing()) {
            return;
        }

        super.show();
    }
}
