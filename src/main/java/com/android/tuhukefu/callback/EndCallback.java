/*
 * Signals with one no-argument call that some work has ended.
 */
package com.android.tuhukefu.callback;

public interface EndCallback {
    void onEnd();
}
