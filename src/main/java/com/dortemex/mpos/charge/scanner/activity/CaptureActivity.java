package com.dortemex.mpos.charge.scanner.activity;

import android.app.Activity;

import com.dortemex.mpos.scan.activity.ScannerActivity;

/**
 * Scan screen used when the app is not configured for the HMS scan service (ScanUtil). It scans
 * with the same camera view and returns its code the same way as ScannerActivity.
 */
public class CaptureActivity extends ScannerActivity {

    public static void startScan(Activity activity) {
        startScan(activity, CaptureActivity.class);
    }
}
