package com.dortemex.android.platform.scancode.huawei;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * Scan operations a scanner offers to its screen: setting up the scan view, the flash light,
 * pausing and resuming, and following the screen's lifecycle.
 */
public interface IScAction {

    RemoteView intScan(Bundle savedInstanceState, Activity activity, Scanner.ScannerType scannerType);

    /**
     * @param mScanFrameRect the scan area in window coordinates, or null for the whole view
     */
    RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect mScanFrameRect, Scanner.ScannerType scannerType);

    boolean getFlashStatus();

    /** Toggles the flash light. */
    void showFlash();

    void pauseScan();

    void resumeScan();

    /** Called with each decoded code before the screen gets it; obj is null on a failure. */
    void handleDecode(HmsScan obj);

    RemoteView getScannerView();

    void onPause();

    void onResume();

    void onStart();

    void onDestroy();

    void onStop();
}
