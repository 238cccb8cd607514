/*
 * Holds one Builder's settings and at most one current dialog. Each show closes any dialog still
 * up and picks PushDialogFragment when the activity is a FragmentActivity, PushDialog otherwise.
 * It then passes the Builder and content view through setData and shows the dialog.
 */
package com.dortemex.android.lib.uikit.push.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import id.ElementTracker;

public class PushDialogHelper {
    private String TAG = this.getClass().getName();

    private PushDialogController dialog;

    private Builder builder;

    /**
     * Private; instances come from Builder.build, which hands over that Builder itself, so later
     * setter calls on it still affect following shows.
     */
    private PushDialogHelper(Builder builder) {
        this.builder = builder;
    }


    private void createDialog(Activity activity) {
        if (dialog == null) {
            dialog = new PushDialog(activity);
        }
    }

    private void createFragmentDialog() {
        if (dialog == null) {
            dialog = new PushDialogFragment();
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
            // Dropping the reference makes isShowing return false until the next show.
            dialog = null;
        }
    }

    public boolean isShowing() {
        return null != dialog ? dialog.isShowing() : false;
    }

    public void show(Activity activity, PushDialogBaseView contentView) {
        if (activity == null) {
            Log.e(TAG, "activity is null and return");
            return;
        }

        if (activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "activity is finishing or destroyed");
            return;
        }

        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Always starts from a new dialog, so the create methods below never reuse one.
            dialog = null;
            if (activity instanceof FragmentActivity) {
                createFragmentDialog();
            } else {
                createDialog(activity);
            }
            ElementTracker.activityName = activity.getLocalClassName();
            // A null contentView throws here; the catch below prints it and nothing is shown.
            contentView.pushDialog = this;
            dialog.setData(builder, contentView);
            dialog.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static class Builder {
        protected boolean needAutoDismiss;
        /**
         * Defaults: no timed close, 5000 ms when enabled, no listeners, offset 0.
         */
        protected int autoDismissDuration = 5000;
        protected DialogInterface.OnDismissListener dismissListener;
        protected DialogInterface.OnShowListener showListener;
        /**
         * In dp; the dialogs apply only values above zero.
         */
        protected int offsetY = 0;

        public PushDialogHelper build() {
            return new PushDialogHelper(this);
        }

        public Builder() {
        }

        public Builder setAutoDismissDuration(int autoDismissDuration) {
            this.autoDismissDuration = autoDismissDuration;
            return this;
        }

        public Builder setDialogOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setDialogOnShowListener(DialogInterface.OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setNeedAutoDismiss(boolean needAutoDismiss) {
            this.needAutoDismiss = needAutoDismiss;
            return this;
        }
        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }
}
