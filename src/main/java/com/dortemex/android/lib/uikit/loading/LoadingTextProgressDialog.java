/*
 * A rotating loading icon with a line of text that can carry a percentage, shared as one
 * process-wide instance handed out by getInstance. The constructor starts an endless 800ms
 * rotation, applies the default color, blocks cancelling, and registers application lifecycle
 * callbacks. When its own activity is destroyed, those callbacks cancel the animator and clear the
 * shared instance. progressNum keeps the highest progress passed to the two- and three-argument
 * setText overloads and drops back to 0 on dismiss. hideLoading clears the instance before
 * dismissing, so the next getInstance builds a fresh dialog.
 */
package com.dortemex.android.lib.uikit.loading;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

import java.lang.ref.WeakReference;

/**
 * 带文案提示的Loading对话框
 */
public class LoadingTextProgressDialog extends Dialog {
    /**
     * Process-wide single dialog, built from the first activity passed in. Later getInstance
     * arguments are ignored until hideLoading clears it, its activity is destroyed, or it is not
     * showing and belongs to another or finishing activity.
     */
    private static volatile LoadingTextProgressDialog instance = null;

    private final ImageView loadingImage;
    private final THTextView textView;
    private final ImageView progressIcon;

    /**
     * Cancelled and set to null by hideLoading while running, or when the owning activity is
     * destroyed; nothing here creates it again.
     */
    private ObjectAnimator animator;
    private String text = "";
    private int progressNum;
    /**
     * The activity the dialog was built for. needsNew compares it with the caller's activity, and
     * setLoadingColor resolves colors against it.
     */
    private Activity activity;

    public LoadingTextProgressDialog(Activity context) {
        super(context, R.style.THBaseDialogFragment);
        activity = context;
        setContentView(R.layout.uikit_tuhu_layout_loading_text_progress);
        loadingImage = findViewById(R.id.iv_utlltp_loading);
        progressIcon = findViewById(R.id.iv_utlltp_progress_icon_hu);
        textView = findViewById(R.id.tv_utlltp_progress_text);

        // 居中显示并将 dimAmount 降为 0
        if (getWindow() != null) {
            getWindow().getAttributes().gravity = Gravity.CENTER;
            WindowManager.LayoutParams param = getWindow().getAttributes();
            param.dimAmount = 0f;
            getWindow().setAttributes(param);
        }

        // A 0–359 degree linear spin every 800ms, repeating forever and started at construction,
        // before the dialog is shown.
        animator = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 359f);
        animator.setDuration(800);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();

        // Passes a color resource id, not a color int; setLoadingColor resolves it.
        setLoadingColor(R.color.white100);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        text = "";
        // The callback stays registered until this dialog's activity is destroyed, so the
        // application keeps the dialog reachable until then.
        context.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback fires for every activity in the app; only the one this dialog was
                // built for is acted on.
                if (a != context) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                if (animator != null) {
                    animator.cancel();
                    animator = null;
                }
                synchronized (LoadingTextProgressDialog.class) {
                    // Clears the shared instance only if it is still this dialog, so a newer
                    // dialog built for another activity is not dropped.
                    if (instance == LoadingTextProgressDialog.this) {
                        instance = null;
                    }
                }
            }
        });
    }

    /**
     * A new dialog is needed when none exists, or when the current one is not showing and either
     * belongs to another activity or its activity is finishing. A showing dialog is always reused,
     * even for another activity. Example: a hidden dialog built for A and a caller passing B gives
     * true, so a dialog is built for B.
     */
    private static boolean needsNew(LoadingTextProgressDialog dialog, Activity current) {
        return dialog == null || (!dialog.isShowing()
                && (dialog.activity != current || dialog.activity.isFinishing()));
    }

    public static LoadingTextProgressDialog getInstance(WeakReference<Activity> activityWeakReference) {
        Activity current = activityWeakReference.get();
        // Double-checked: the unlocked test skips the lock when the dialog is reused, and the
        // second test under the lock stops two threads from both building one. The volatile field
        // makes the new instance visible to other threads.
        if (needsNew(instance, current)) {
            synchronized (LoadingTextProgressDialog.class) {
                if (needsNew(instance, current)) {
                    instance = new LoadingTextProgressDialog(current);
                }
            }
        }
        return instance;
    }

    @Override
    public void dismiss() {
        // dismiss() resets progress but keeps the instance. hideLoading() or the activity being
        // destroyed clears it, so the next getInstance builds a fresh dialog.
        progressNum = 0;
        super.dismiss();
    }

    public int getLoadingProgressNum() {
        return progressNum;
    }

    public void hideLoading() {
        progressNum = 0;
        instance = null;
        // The animator is cancelled and dropped only while running; otherwise it is kept.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator = null;
        }
        dismiss();
    }

    /**
     * Takes a color resource id and resolves it against the stored activity, then tints the
     * spinner, the progress icon and the text.
     */
    public LoadingTextProgressDialog setLoadingColor(int color) {
        if (activity == null || loadingImage == null || progressIcon == null || textView == null) {
            return this;
        }
        int resolvedColor = ContextCompat.getColor(activity, color);
        // A resolved value of 0, fully transparent, is treated as no color and leaves the current
        // tint in place.
        if (resolvedColor == 0) {
            return this;
        }
        loadingImage.setColorFilter(resolvedColor);
        progressIcon.setColorFilter(resolvedColor);
        textView.setTextColor(resolvedColor);
        return this;
    }

    public LoadingTextProgressDialog setText(String text) {
        if (textView != null) {
            // Stored only when the view exists, so text always matches what is displayed.
            this.text = text;
            textView.setText(text);
        }
        return this;
    }

    /**
     * @param text 文案
     * @param progress 进度值
     * @param goldsText 追加在百分比后的文案
     */
    public void setText(String text, int progress, String goldsText) {
        // progressNum only grows. For example, after 40, a call with 30 keeps 40 while the text
        // shows 30%.
        if (progressNum < progress)
            progressNum = progress;
        if (textView != null) {
            // For example, ("Uploading", 40, " more") gives "Uploading  40% more": two spaces
            // before the number, and nothing added before goldsText.
            this.text = text + "  " + progress + "%" + goldsText;
            textView.setText(this.text);
        }
    }

    /**
     * @param text 文案
     * @param progress 进度值
     */
    public void setText(String text, int progress) {
        if (progressNum < progress)
            progressNum = progress;
        if (textView != null) {
            this.text = text + "  " + progress + "%";
            textView.setText(this.text);
        }
    }

    public LoadingTextProgressDialog setTextPadding(int left, int top, int right, int bottom) {
        if (textView != null) {
            textView.setPadding(left, top, right, bottom);
        }
        return this;
    }
}
