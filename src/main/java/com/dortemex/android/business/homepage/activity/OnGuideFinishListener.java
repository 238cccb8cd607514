/*
 * Single-method callback interface: implementers receive onGuideFinish with no arguments and
 * return nothing.
 */
package com.dortemex.android.business.homepage.activity;

public interface OnGuideFinishListener {
    void onGuideFinish();
}
