/*
 * Launches a code scan and reads the scanned text back from the activity result. scanCode sets a
 * static flag and picks ScannerActivity or CaptureActivity from PayInit's hardware-scan setting.
 * result clears that flag on its first call, so any later call returns an empty string.
 */
package com.dortemex.mpos.charge.scanner.utils;

import android.app.Activity;
import android.content.Intent;

import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.scanner.activity.CaptureActivity;
import com.dortemex.mpos.scan.activity.ScannerActivity;

public class ScanUtil {
    private static boolean isStartScan = false;
    public static final int REQ_CODE = 0xF0F0;
    public static final String EXTRA_SCAN_RESULT = "SCAN_RESULT";
    public static String result(final int requestCode, final int resultCode, final Intent intent){
        if(isStartScan){
            isStartScan = false;
            // Any other request code or result code falls through to the empty string.
            if(requestCode == REQ_CODE && resultCode == Activity.RESULT_OK ){
                if (intent != null) {
                    return intent.getStringExtra(EXTRA_SCAN_RESULT);
                }
            }
        }
        return "";
    }
    public static synchronized void scanCode(Activity activity){
        isStartScan = true;
        if ( PayInit.getHasConfigHwScan()) {
            ScannerActivity.startScan(activity);
        } else {
            CaptureActivity.startScan(activity);
        }

    }
}
