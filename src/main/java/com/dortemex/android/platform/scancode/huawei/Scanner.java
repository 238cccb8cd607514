/*
 * Wraps the HMS scan kit RemoteView. intScan builds and creates the view with an optional scan
 * area and code format, and installs a result callback. That callback pauses continuous scanning,
 * then passes the first decoded value to the handleDecode hook and then to the ScannerResult
 * listener. The lifecycle methods forward to the view, and isPaused tracks pauseScan and
 * resumeScan for onResume. intScan must run before the flash and pause methods, which use the view
 * without a null check.
 */
package com.dortemex.android.platform.scancode.huawei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;

import logging.Logger2;

/**
 * <pre>
 *     desc  : 这个类封装了一些常用的扫码操作
 * </pre>
 */
public class Scanner implements IScAction {


    protected Activity activity;
    protected ScannerResult scannerResult;
    /**
     * Set true by pauseScan, which the result callback calls, and false by resumeScan; onResume
     * reads it.
     */
    protected boolean isPaused;
    private RemoteView remoteView;

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, ScannerType scannerType) {
        return intScan(savedInstanceState, activity, null, scannerType);
    }

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect mScanFrameRect, ScannerType scannerType) {
        this.activity = activity;
        RemoteView.Builder scanBuilder = new RemoteView.Builder().setContext(activity);
        // Makes results carry the original bitmap, which the callback forwards to the listener.
        scanBuilder.enableReturnBitmap();
        // A null rect leaves the whole preview as the scan area.
        if (mScanFrameRect != null) {
            scanBuilder = scanBuilder.setBoundingBox(mScanFrameRect);
        }
        // A type matching none of the branches, including null, leaves the builder's default
        // format.
        if (scannerType == ScannerType.ALL) {
            scanBuilder.setFormat(0);
        } else if (scannerType == ScannerType.QRCODE) {
            scanBuilder.setFormat(HmsScanBase.QRCODE_SCAN_TYPE);
        } else if (scannerType == ScannerType.BARCODE) {
            scanBuilder.setFormat(HmsScanBase.CODABAR_SCAN_TYPE);
            scanBuilder.setFormat(HmsScanBase.CODE39_SCAN_TYPE,
                    HmsScanBase.CODABAR_SCAN_TYPE, HmsScanBase.CODE128_SCAN_TYPE);
        }
        remoteView = scanBuilder.build();
        // The view is created here, so callers only forward the later lifecycle steps (start,
        // resume, pause, stop, destroy).
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(hmsScans -> {
            try {
                Logger2.e("Gina", "remoteView.setOnResultCallback   ");
                // Only the first result is used, and only when its text is non-empty; any other
                // callback is ignored without pausing.
                if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty
                        (hmsScans[0].getOriginalValue())) {
                    HmsScan obj = hmsScans[0];
                    // Scanning is paused before the hooks run, so no second result arrives while
                    // this one is handled.
                    pauseScan();
                    handleDecode(obj);
                    Bitmap bitmap = obj.getOriginalBitmap();
                    Logger2.e("Gina", "remoteView.bitmap   = " + bitmap);
                    if (scannerResult != null) {
                        scannerResult.handleDecode(obj.getOriginalValue(), bitmap);
                    }
                }
            } catch (Exception e) {
                // Any exception while handling a result reaches both the hook and the listener as
                // a null result, which ScannerWithEventTrack reports as a failed scan.
                e.printStackTrace();
                handleDecode(null);
                if (scannerResult != null) {
                    scannerResult.handleDecode(null, null);
                }
            }
        });
        return remoteView;
    }

    @Override
    public boolean getFlashStatus() {
        return remoteView.getLightStatus();
    }

    @Override
    public void showFlash() {
        remoteView.switchLight();
    }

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
     * Empty hook called with each accepted result, or with null after an error; subclasses
     * override it.
     */
    @Override
    public void handleDecode(HmsScan obj) {

    }

    public void setScannerResult(ScannerResult scannerResult) {
        this.scannerResult = scannerResult;
    }

    @Override
    public RemoteView getScannerView() {
        return remoteView;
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
            // After a result has paused scanning, resuming also restarts continuous scanning and
            // leaves isPaused true until resumeScan is called.
            getScannerView().onResume();
            if (isPaused) {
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
    public void onDestroy() {
        if (getScannerView() != null) {
            getScannerView().onDestroy();
        }
    }

    @Override
    public void onStop() {
        if (getScannerView() != null) {
            getScannerView().onStop();
        }
    }

    /**
     * Selects the format branch in intScan, which compares the constant itself rather than its
     * scanType.
     */
    public enum ScannerType {
        /**
         * 默认(包含二维码和条形码)
         */
        ALL(0),
        /**
         * 二维码
         */
        QRCODE(HmsScanBase.QRCODE_SCAN_TYPE),
        /**
         * 条形码
         */
        BARCODE(HmsScanBase.CODABAR_SCAN_TYPE);

        private final int scanType;

        ScannerType(int scanType) {
            this.scanType = scanType;
        }

        public int getScanType() {
            return scanType;
        }
    }

}
