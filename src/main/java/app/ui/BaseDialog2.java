/*
 * Shows an ExitView as the whole body of an untitled dialog with a transparent window background.
 * content must be set before the dialog is shown, since show and dismiss call it without a null
 * check. show hands the view a callback that dismisses the dialog and runs its onShow hook, and
 * dismiss runs the view's onDismiss first.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

/**
 * dialog基类，内容由ExitView提供
 */
public class BaseDialog2 extends Dialog {

    protected ExitView content = null;

    private ExitCallback exitListener = new ExitCallback() {

        @Override
        public void onExit() {
            dismiss();
        }
    };

    public BaseDialog2(Context context) {
        super(context);
    }

    /**
     * Refuses while the dialog is showing; otherwise clears the view's children and drops the
     * reference, returning whether clearing succeeded.
     */
    public boolean destroy() {
        if (this.isShowing()) {
            return false;
        }
        boolean destroy = this.content.clearSelf();
        content = null;
        return destroy;
    }

    @Override
    public void dismiss() {
        content.onDismiss();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        this.setCanceledOnTouchOutside(true);
        content.setExitCallBack(exitListener);
        content.onShow();
        super.show();
    }

    public interface ExitCallback {

        public void onExit();
    }

}
