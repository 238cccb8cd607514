/*
 * Generic callback that gets a typed model on success or a String code on failure.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

public interface ResultCallback<T> {
    void onSuccess(T model);

    void onFail(String code);
}
