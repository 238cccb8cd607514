/*
 * Wraps an HMS Scan Kit RemoteView that decodes QR codes and barcodes from the camera and reports
 * the first non-empty value. intScan must run first: it builds the view with an optional bounding
 * box and a format set, calls its onCreate and registers onScanResult. The host activity then
 * forwards its lifecycle calls, which reach the view only once it exists. A decode pauses
 * continuous scanning, then calls the handleDecode hook for subclasses and then the listener.
 */
package com.dortemex.android.business.welcome.scan;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanBase;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

public class Scanner implements ScannerInterface {
    /**
     * True after pauseScan, including the automatic pause on a decode; false after resumeScan.
     */
    protected boolean paused;
    /**
     * Optional; while null, results reach only the handleDecode hook.
     */
    protected ScanResultListener resultListener;
    private RemoteView scanView;

    /**
     * Kept from intScan for subclasses, such as the toast in TrackedScanner.
     */
    protected Activity activity;

    private void onScanResult(HmsScan[] hmsScans) {
        try {
            // Only the first entry is used; a null or empty array, a null first entry or an empty
            // value is ignored and scanning keeps running.
            if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null
                    && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                HmsScan scan = hmsScans[0];

                // Because of this pause, scanning restarts only through resumeScan or through
                // onResume reading the paused flag.
                pauseScan();
                handleDecode(scan);
                if (resultListener != null) {
                    resultListener.handleDecode(scan.getOriginalValue());
                }
            }
        } catch (Exception e) {
            // Any exception here, including one thrown by the hook or the listener after a decode,
            // counts as a failure: both receive null, and the error goes to the usability tracker
            // when that service is registered.
            e.printStackTrace();
            handleDecode(null);
            if (resultListener != null) {
                resultListener.handleDecode(null);
            }
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

    @Override
    public boolean getFlashStatus() {
        // Like pauseScan, resumeScan and showFlash, this uses scanView without a null check, so
        // intScan must have run.
        return scanView.getLightStatus();
    }

    @Override
    public RemoteView getScannerView() {
        return scanView;
    }

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, Rect mRect, ScannerType type) {
        this.activity = activity;

        RemoteView.Builder scanViewBuilder = new RemoteView.Builder().setContext(activity);
        // A null rectangle leaves the bounding box unset; the three-argument overload always
        // passes null.
        if (mRect != null) {
            scanViewBuilder = scanViewBuilder.setBoundingBox(mRect);
        }
        // Each type picks its formats here; a null type matches no branch and sets no format.
        if (type == ScannerType.ALL) {
            // every supported format
            scanViewBuilder.setFormat(8191);
        } else if (type == ScannerType.QRCODE) {
            scanViewBuilder.setFormat(HmsScan.QRCODE_SCAN_TYPE);
        } else if (type == ScannerType.BARCODE) {
            scanViewBuilder.setFormat(HmsScanBase.CODABAR_SCAN_TYPE);
            scanViewBuilder.setFormat(HmsScanBase.CODE39_SCAN_TYPE, HmsScanBase.CODABAR_SCAN_TYPE, HmsScanBase.CODE128_SCAN_TYPE);
        }
        scanView = scanViewBuilder.build();
        // onCreate gets the saved state right after build, before the result callback is attached.
        scanView.onCreate(savedInstanceState);
        scanView.setOnResultCallback(this::onScanResult);
        return scanView;
    }

    @Override
    public void onDestroy() {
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
            // After a decode, paused stays true, so returning to the foreground resumes the view
            // and continuous scanning.
            getScannerView().onResume();
            if (paused) {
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

    @Override
    public void pauseScan() {
        paused = true;
        scanView.pauseContinuouslyScan();
    }

    @Override
    public void resumeScan() {
        paused = false;
        scanView.resumeContinuouslyScan();
    }

    public void setScannerResult(ScanResultListener result) {
        this.resultListener = result;
    }

    @Override
    public void showFlash() {
        scanView.switchLight();
    }

    @Override
    public RemoteView intScan(Bundle savedInstanceState, Activity activity, ScannerType type) {
        return intScan(savedInstanceState, activity, null, type);
    }

    /**
     * Empty hook run on each decode before the listener, with the scan or with null on failure;
     * TrackedScanner overrides it.
     */
    @Override
    public void handleDecode(HmsScan hmsScan) {

    }

    /**
     * Each constant carries a scan-type value readable through getScanType.
     */
    public enum ScannerType {
        ALL(8191),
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
}
