/*
 * Two-outcome listener for a prompt: confirmed or cancelled.
 */
package app.callback2;

public interface ConfirmCallback {

    void onConfirm();

    void onCancel();
}
