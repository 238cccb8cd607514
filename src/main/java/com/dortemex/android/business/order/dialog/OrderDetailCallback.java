package com.dortemex.android.business.order.dialog;

import androidx.annotation.NonNull;

/**
 * Receives the reason typed into the cancel-reason dialog.
 */
public interface OrderDetailCallback {
    void onDialogClick(@NonNull String value);
}
