/*
 * Carries a verification outcome. errorMsg is null on success and on failures that should show no
 * text.
 */
package com.dortemex.android.business.certification;

public interface VerifyResultCallback {
    void result(boolean result, String errorMsg);
}
