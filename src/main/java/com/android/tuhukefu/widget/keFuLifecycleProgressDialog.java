/*
 * Wraps ProgressDialog so that show is skipped when the owner activity is finishing or destroyed.
 * When the owner is a FragmentActivity, a lifecycle observer is registered that dismisses the
 * dialog once that activity is destroyed.
 */
package com.android.tuhukefu.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * 基于lifecycle 作用域的progressDialog
 */
public class keFuLifecycleProgressDialog extends ProgressDialog {

    public keFuLifecycleProgressDialog(@NonNull Context context) {
        super(context);
    }

    private static class BaseLifecycleObserver implements DefaultLifecycleObserver {

        private ProgressDialog dialog;

        BaseLifecycleObserver(ProgressDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {

        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {

        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {

        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {

        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {

        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            // Of all the lifecycle callbacks only this one acts, and it dismisses the dialog only
            // if it is still showing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Non-Activity contexts, and a null owner, fail the instanceof check and count as not
     * destroyed, so show proceeds.
     */
    private boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }

            return isActivityDestroyedInMr1(activity);

        }
        return false;
    }

    @RequiresApi(api = 17)
    private boolean isActivityDestroyedInMr1(Activity activity) {
        return activity.isDestroyed();
    }

    @Override
    public void show() {
        if (isActivityDestroyed(getOwnerActivity())) {
            return;
        }
        super.show();

        // Each show that reaches this point adds a new observer to the activity's lifecycle; a
        // null owner or one that is not a FragmentActivity gets none.
        if (getOwnerActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getOwnerActivity()).getLifecycle().addObserver(new BaseLifecycleObserver(this));
        }
    }
}
