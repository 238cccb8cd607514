/*
 * Serves as the content panel of BaseDialog2, which installs an exit callback on show so the panel
 * can close its dialog through notifyExit. onShow and onDismiss are empty hooks for subclasses,
 * and clearSelf tears the panel down when the dialog is destroyed.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.cloud.msc.util.log.DebugLog;

/**
 * dialog内容面板
 */
public class ExitView extends LinearLayout {

    protected boolean canDismiss = true;

    protected boolean canExit = true;

    private BaseDialog2.ExitCallback exitCallback = null;

    public ExitView(Context context) {
        super(context);
    }

    /**
     * Clears listeners and backgrounds only on direct children, then removes them; nested
     * descendants are detached along with their parent child but are not cleared themselves. Any
     * exception is logged and reported as false.
     */
    protected static boolean clearViews(ViewGroup parent) {
        try {
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                child.setOnClickListener(null);
                child.setBackgroundDrawable(null);
            }
            parent.removeAllViews();
            parent.setOnClickListener(null);
            parent.setBackgroundDrawable(null);
            return true;
        } catch (Exception e) {
            DebugLog.LogE(e);
            return false;
        }
    }

    /**
     * 通知dialog退出
     */
    public void notifyExit() {
        // Does nothing until a dialog has supplied a callback through setExitCallBack.
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    protected boolean clearSelf() {
        try {
            return clearViews(this);
        } catch (Exception e) {
            DebugLog.LogE(e);
            return false;
        }
    }

    protected void onDismiss() {

    }

    protected void onShow() {

    }

    protected void openSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the view's context is not an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public void setExitCallBack(BaseDialog2.ExitCallback callBack) {
        this.exitCallback = callBack;
    }

}
