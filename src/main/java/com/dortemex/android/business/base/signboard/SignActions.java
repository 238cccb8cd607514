/*
 * Two signing-screen operations: clear the drawn signature and save it.
 */
package com.dortemex.android.business.base.signboard;

/**
 * Sign actions.
 */
interface SignActions {
    void reset();
    void save();
}
