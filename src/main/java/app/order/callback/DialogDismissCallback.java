/*
 * Single no-argument callback for reporting that a dialog was dismissed.
 */
package app.order.callback;

/**
 * @Description 弹框dismiss
 */
public interface DialogDismissCallback {
    void onDialogDismissCallBack();
}
