package com.dortemex.android.lib.uikit.push.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 弹框所在的 Activity 销毁时关闭弹框（避免窗口泄漏），并注销自己。
 */
public class DialogLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private Dialog dialog;
    private DialogFragment dialogFragment;

    public DialogLifecycleCallbacks(Dialog dialog) {
        this.dialog = dialog;
    }

    public DialogLifecycleCallbacks(DialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    private Activity hostActivity() {
        if (dialogFragment != null) {
            return dialogFragment.getActivity();
        }
        if (dialog == null) {
            return null;
        }
        if (dialog.getOwnerActivity() != null) {
            return dialog.getOwnerActivity();
        }
        Context context = dialog.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Activity host = hostActivity();
        if (host != null && host != activity) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialogFragment != null && dialogFragment.isAdded()) {
            dialogFragment.dismissAllowingStateLoss();
        }
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
