/*
 * Reports the outcome through one of two no-argument calls, without error details.
 */
package com.android.tuhukefu.callback;

public interface SuccessFailureCallback {
    /**
     * 成功时调用
     */
    void onSuccess();

    /**
     * 失败时调用
     */
    void onFailure();
}
