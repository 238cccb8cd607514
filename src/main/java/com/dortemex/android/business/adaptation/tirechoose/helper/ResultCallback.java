/*
 * Callback: finish is handed one result of generic type T.
 */
package com.dortemex.android.business.adaptation.tirechoose.helper;

public interface ResultCallback<T> {
    void finish(T result);
}
