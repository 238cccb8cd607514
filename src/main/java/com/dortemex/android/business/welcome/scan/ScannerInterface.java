/*
 * Contract for a camera code scanner on an HMS RemoteView: setup through intScan, forwarding of
 * activity lifecycle events, pausing and resuming continuous scanning, flash control and a hook
 * called on each decode.
 */
package com.dortemex.android.business.welcome.scan;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

public interface ScannerInterface {
    boolean getFlashStatus();

    RemoteView getScannerView();

    RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect mRect, Scanner.ScannerType type);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void pauseScan();

    void resumeScan();

    void showFlash();

    RemoteView intScan(Bundle savedInstanceState, Activity activity, Scanner.ScannerType type);

    void handleDecode(HmsScan hmsScan);
}
