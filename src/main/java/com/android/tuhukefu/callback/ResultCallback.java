/*
 * Delivers a single string result to the implementer.
 */
package com.android.tuhukefu.callback;

public interface ResultCallback {
    void setResult(String result);
}
