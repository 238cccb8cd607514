package com.dortemex.android.platform.network.service;

/**
 * Told when the user cancels the loading dialog of a request.
 */
public interface OnDialogCancelListener {
    void onCancel();
}
