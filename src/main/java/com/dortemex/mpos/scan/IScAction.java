package com.dortemex.mpos.scan;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;

/**
 * What a code scanner offers its screen: building the camera view, the flash, pausing and
 * resuming, the screen's lifecycle, and the hook that sees each decoded code.
 */
public interface IScAction {

    boolean getFlashStatus();

    RemoteView getScannerView();

    void showFlash();

    RemoteView intScan(Bundle savedInstanceState, Activity activity, Scanner.ScannerType scannerType);

    RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect scanFrame, Scanner.ScannerType scannerType);

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();

    void pauseScan();

    void resumeScan();

    void handleDecode(HmsScan rawResult);
}
