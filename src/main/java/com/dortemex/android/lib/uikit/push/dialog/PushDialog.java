/*
 * Shows a plain Dialog pinned to the top of the screen at full width; it takes no key focus, the
 * user cannot cancel it, and it can close itself after a delay. setData must run before show: it
 * copies the Builder's settings, applies the window setup and sets the content view. show
 * registers lifecycle callbacks, posts the timed close and shows the dialog. Show and dismiss
 * events are reported to ElementTracker first, then passed to the Builder's listeners.
 */
package com.dortemex.android.lib.uikit.push.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import id.ElementTracker;

public class PushDialog extends Dialog implements PushDialogController {

    private final String TAG = this.getClass().getName();
    private boolean autoDismissEnabled;
    /**
     * Delay in ms before the timed close; used only when autoDismissEnabled is set.
     */
    private int autoDismissDuration = 5000;
    /**
     * Vertical offset in dp from the top; only values above zero are applied.
     */
    private int offsetY = 0;

    private PushDialogBaseView contentView;
    /**
     * Set to null by dismiss and made again by show, so a dialog shown again can still post its
     * timer.
     */
    private Handler handler = new Handler();

    private android.content.DialogInterface.OnDismissListener dismissListener;
    private android.content.DialogInterface.OnShowListener showListener;

    public PushDialog(@NonNull Context context) {
        super(context);
    }


    private void applyWindowConfig() {
        Window window = getWindow();
        if (window != null) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            if (offsetY > 0) {
                layoutParams.y = DensityUtils2.dp2px(offsetY);
            }
            // Assigning replaces every other flag; with FLAG_NOT_FOCUSABLE, key input stays with
            // the window behind and touches outside the dialog pass through to it.
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(R.style.topTipDialogAnimation);
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnShowListener(this::dispatchShow);
        setOnDismissListener(this::dispatchDismiss);
    }

    private void attachContentView() {
        View view = contentView;
        // With no content view an empty View is set instead.
        if (view == null) {
            view = new View(getContext());
        }
        setContentView(view);
    }

    private void dispatchShow(DialogInterface dialog) {
        ElementTracker.trackShowElement();
        if (showListener != null) {
            showListener.onShow(dialog);
        }
    }

    private void dispatchDismiss(DialogInterface dialog) {
        ElementTracker.trackDismissElement();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    private void autoDismiss() {
        dismiss();
    }

    @Override
    public void dismiss() {
        if (autoDismissEnabled && handler != null) {
            // Removes a pending timed close so it cannot fire after a manual dismiss.
            handler.removeCallbacks(dismissRunnable);
        }
        handler = null;
        super.dismiss();

    }

    /**
     * One shared Runnable, so removeCallbacks matches the exact object that postDelayed queued.
     */
    private final Runnable dismissRunnable = this::autoDismiss;

    @Override
    public boolean isShowing() {
        return super.isShowing();
    }


    @Override
    public void setData(PushDialogHelper.Builder builder, PushDialogBaseView contentView) {
        this.contentView = contentView;
        this.autoDismissEnabled = builder.needAutoDismiss;
        this.autoDismissDuration = builder.autoDismissDuration;
        offsetY = builder.offsetY;
        this.dismissListener = builder.dismissListener;
        this.showListener = builder.showListener;
        applyWindowConfig();
        attachContentView();
    }

    @Override
    public void show(Activity activity) {
        // Any exception while showing, such as a bad window token, is printed and swallowed, so
        // the caller sees no error.
        try {
            Log.e(TAG, "show: use PushBaseDialog");
            //注册Activity生命周期回调
            if (activity != null) {
                activity.getApplication().registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks(this));
            }
            //定时自动关闭
            if (autoDismissEnabled) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(dismissRunnable, autoDismissDuration);
            }
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
