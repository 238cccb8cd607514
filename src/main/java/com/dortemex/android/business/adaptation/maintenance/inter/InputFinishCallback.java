/*
 * Callback with a single method that is invoked once some input has finished.
 */
package com.dortemex.android.business.adaptation.maintenance.inter;

public interface InputFinishCallback {
    void finishInput();
}
