/*
 * Shows the same top-pinned, non-focusable, non-cancelable window as a DialogFragment run by the
 * support FragmentManager. setData only stores the Builder's settings. They are read when the
 * framework calls onCreateDialog and onCreateView after show commits the fragment, so setData must
 * come first. show checks that the activity is a live FragmentActivity and that nothing is
 * showing, then registers lifecycle callbacks, posts the timed close and commits. The dismiss
 * event arrives through onDismiss, and the lifecycle overrides at the end forward events to
 * FragmentTrackHelper.
 */
package com.dortemex.android.lib.uikit.push.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import id.ElementTracker;

public class PushDialogFragment extends DialogFragment implements PushDialogController {

    private final String TAG = this.getClass().getName();

    private boolean autoDismissEnabled;
    /**
     * Delay in ms for the timed close, used only when autoDismissEnabled is set.
     */
    private int autoDismissDuration = 5000;
    private int offsetY = 0;

    private PushDialogBaseView contentView;

    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnShowListener showListener;
    private Handler handler = new Handler();


    /**
     * The framework needs a public no-argument constructor to recreate the fragment.
     */
    public PushDialogFragment() {

    }

    private void autoDismiss() {
        dismiss();
    }

    private void dispatchShow(DialogInterface dialog) {
        ElementTracker.trackShowElement();
        if (showListener != null) {
            showListener.onShow(dialog);
        }
    }

    @Override
    public void dismiss() {
        // Cancels a pending timed close; the handler is then dropped and show makes a new one.
        if (autoDismissEnabled && handler != null) {
            handler.removeCallbacks(dismissRunnable);
        }
        handler = null;
        if (isShowing()) {
            try {
                // The state-loss variant does not throw when the activity has already saved its
                // state; other failures are only logged.
                dismissAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "dismiss failed: " + e.getMessage());
            }
        }
    }

    private final Runnable dismissRunnable = this::autoDismiss;

    @Override
    public boolean isShowing() {
        boolean result;
        // Counts as showing from the moment the fragment is added until it is fully removed, or
        // while its dialog is up, so show refuses a second commit in either phase.
        if (isAdded() || isVisible() || isRemoving())
            result = true;
        else
            result = false;
        return result || (getDialog() != null && getDialog().isShowing());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.THBaseDialogFragment);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        if (window != null) {

            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();

            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            // offsetY is read here, so a value from setData takes effect only for a dialog created
            // afterwards.
            if (offsetY > 0) {
                layoutParams.y = DensityUtils2.dp2px(offsetY);
            }
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            window.setAttributes(layoutParams);
            // Zero dim keeps the screen behind fully visible.
            window.setDimAmount(0);
            window.setWindowAnimations(R.style.topTipDialogAnimation);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Only the show listener is set on the Dialog; DialogFragment installs its own dismiss
        // listener, which routes to onDismiss below.
        dialog.setOnShowListener(this::dispatchShow);
        setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base DialogFragment returns no view here unless built with a layout id, so the
        // stored content view is used, or an empty View when none was set.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            if (contentView == null) {
                return new View(getContext());
            }
            view = this.contentView;
        }
        return view;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the framework's own handling, reporting to ElementTracker before the
        // Builder's listener.
        ElementTracker.trackDismissElement();
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void setData(PushDialogHelper.Builder builder, PushDialogBaseView contentView) {
        this.contentView = contentView;
        this.autoDismissEnabled = builder.needAutoDismiss;
        this.autoDismissDuration = builder.autoDismissDuration;
        offsetY = builder.offsetY;
        this.dismissListener = builder.dismissListener;
        this.showListener = builder.showListener;
    }

    @Override
    public void show(Activity activity) {
        // Each failed check logs and returns before the timer or lifecycle callbacks are touched.
        if (activity == null) {
            Log.e(TAG, "activity is null");
            return;
        }

        if (!(activity instanceof FragmentActivity)) {
            Log.e(TAG, "activity is not FragmentActivity");
            return;
        }

        if (activity.isDestroyed() || activity.isFinishing()) {
            Log.e(TAG, "activity is destroyed or finishing");
            return;
        }

        if (isShowing()) {
            Log.e(TAG, "This dialogFragment is showing");
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager == null) {
            Log.e(TAG, "fragmentManager is null");
            return;
        }
        try {
            activity.getApplication().registerActivityLifecycleCallbacks(new DialogLifecycleCallbacks(this));
            //定时自动关闭
            if (autoDismissEnabled) {
                if (handler == null) {
                    handler = new Handler();
                }
                handler.postDelayed(dismissRunnable, autoDismissDuration);
            }
            // The tag is the simple class name; the commit is not immediate but runs when the
            // FragmentManager executes its pending transactions.
            super.show(manager, getClass().getSimpleName());
            Log.e(TAG, "show: use PushBaseDialogFragment");
        } catch (IllegalStateException e) {
            // IllegalStateException covers, for example, a commit after the activity saved its
            // state; BadTokenException covers a window whose token is gone.
            Log.e(TAG, "An illegalStateException has occurred" + e.getMessage());
        } catch (WindowManager.BadTokenException e) {
            Log.e(TAG, "A badTokenException has occurred" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each of these overrides calls the base method first, then reports the same event to
     * FragmentTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
