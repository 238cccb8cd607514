/*
 * Wraps an HMS RemoteView for camera code scanning and forwards activity lifecycle calls to it.
 * intScan builds the view with an optional bounding box and a format set chosen by ScannerType. It
 * then calls the view's onCreate and installs a result callback that pauses continuous scanning
 * and reports the first decoded string. handleDecode is an empty hook for subclasses, while a
 * ScannerResult set through setScannerResult receives the raw text; isPaused is shared by
 * pauseScan, resumeScan and onResume.
 */
package com.dortemex.mpos.scan;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

public class Scanner implements IScAction {

    /**
     * Maps each choice to an HMS scan-type constant that intScan passes to the builder's
     * setFormat.
     */
    public enum ScannerType {
        ALL(0),
        QRCODE(HmsScanBase.QRCODE_SCAN_TYPE),
        BARCODE(HmsScanBase.CODABAR_SCAN_TYPE);

        private int scanType;

        ScannerType(int scanType) {
            this.scanType = scanType;
        }

        public int getScanType() {
            return scanType;
        }
    }


    /**
     * activity
     */
    protected Activity activity;

    /**
     * whether continuous scanning is paused
     */
    protected boolean isPaused;

    /**
     * RemoteView instance
     */
    private RemoteView remoteView;

    /**
     * scan result callback
     */
    protected ScannerResult scannerResult;

    /**
     * Like showFlash, pauseScan and resumeScan, this uses remoteView without a null check, so
     * intScan must have run first.
     */
    @Override
    public boolean getFlashStatus() {
        return remoteView.getLightStatus();
    }

    @Override
    public RemoteView getScannerView() {
        return remoteView;
    }


    @Override
    public void showFlash() {
        remoteView.switchLight();
    }

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, ScannerType scannerType) {
        // A null frame leaves the builder without a bounding box.
        return intScan(savedInstanceState, activity, null, scannerType);
    }

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect scanFrame, ScannerType scannerType) {

        this.activity = activity;

        // A null or unmatched scannerType below leaves the format unset on the builder.
        RemoteView.Builder builder = new RemoteView.Builder().setContext(activity);
        //1.set the rect
        if (null != scanFrame) {
            builder = builder.setBoundingBox(scanFrame);
        }
        //2.init the decode mode,set the barcode format.
        if (scannerType == ScannerType.ALL) {
            builder.setFormat(ScannerType.ALL.getScanType());
        } else if (scannerType == ScannerType.QRCODE) {
            builder.setFormat(ScannerType.QRCODE.getScanType());
        } else if (scannerType == ScannerType.BARCODE) {
            builder.setFormat(ScannerType.BARCODE.getScanType());
            // This second call lists Code 39, the BARCODE type and Code 128 together.
            builder.setFormat(HmsScanBase.CODE39_SCAN_TYPE,
                    ScannerType.BARCODE.getScanType(),
                    HmsScanBase.CODE128_SCAN_TYPE);
        }

        //3.create the remoteView.
        remoteView = builder.build();
        //4.Notify the lifecycle of the remoteView.
        remoteView.onCreate(savedInstanceState);

        // Set the result scanning callback.
        remoteView.setOnResultCallback(hmsScans -> {
            //Return the scanning result.
            try {
                //Check the result.
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                    // Only the first result is used, and only when its original value is
                    // non-empty; any other callback reports nothing.
                    HmsScan hmsScan = hmsScans[0];
                    // Pausing first stops continuous scanning from reporting more codes until
                    // resumeScan or onResume restarts it.
                    pauseScan();
                    handleDecode(hmsScan);
                    if (scannerResult != null) {
                        scannerResult.handleDecode(hmsScan.getOriginalValue());
                    }
                }
            } catch (Exception ee) {
                // Any exception in the block above, including one thrown by either handler, leads
                // to both handlers being called again with null.
                ee.printStackTrace();
                handleDecode(null);
                if (scannerResult != null) {
                    scannerResult.handleDecode(null);
                }
            }
        });
        return remoteView;
    }


    @Override
    public void onDestroy() {
        // The lifecycle forwards check for the view, so they do nothing before intScan.
        if (getScannerView() != null) {
            getScannerView().onDestroy();
        }
    }

    @Override
    public void onPause() {
        if (getScannerView() != null) {
            getScannerView().onPause();
        }
    }

    @Override
    public void onResume() {
        if (getScannerView() != null) {

            // After pauseScan, onResume also resumes continuous scanning. isPaused stays true
            // until resumeScan().
            getScannerView().onResume();
            if (isPaused) {
                /**
                 * resumes the remoteView of continuous scanning in the pause state.
                 */
                getScannerView().resumeContinuouslyScan();
            }
        }
    }

    @Override
    public void onStart() {
        if (getScannerView() != null) {
            getScannerView().onStart();
        }
    }

    @Override
    public void onStop() {
        if (getScannerView() != null) {
            getScannerView().onStop();
        }
    }

    /**
     * pause the scan
     */
    @Override
    public void pauseScan() {
        isPaused = true;
        remoteView.pauseContinuouslyScan();
    }

    @Override
    public void resumeScan() {
        isPaused = false;
        remoteView.resumeContinuouslyScan();
    }


    /**
     * Empty hook; a subclass overrides it to get the HmsScan object, which is null after a failure
     * in the result callback.
     */
    @Override
    public void handleDecode(HmsScan rawResult) {
    }

    public void setScannerResult(ScannerResult result) {
        this.scannerResult = result;
    }
}
