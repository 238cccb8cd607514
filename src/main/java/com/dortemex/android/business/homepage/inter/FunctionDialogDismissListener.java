/*
 * No-argument callback invoked when the function dialog is dismissed.
 */
package com.dortemex.android.business.homepage.inter;

public interface FunctionDialogDismissListener {

    void onFunctionDialogDismiss();
}
