package com.dortemex.mpos.scan.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.dortemex.mpos.charge.scanner.utils.ScanUtil;
import com.dortemex.mpos.scan.Scanner;
import com.dortemex.mpos.scan.ScannerResult;
import com.huawei.hms.hmsscankit.RemoteView;

/**
 * Camera screen that scans one code (QR or bar code) for the cashier page. The code goes back to
 * the caller as the result extra ScanUtil.EXTRA_SCAN_RESULT (request ScanUtil.REQ_CODE); leaving
 * the screen without a code returns RESULT_CANCELED.
 */
public class ScannerActivity extends Activity implements ScannerResult {

    private static final int SCAN_FRAME_DP = 240;

    private final Scanner scanner = new Scanner();

    public static void startScan(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScannerActivity.class), ScanUtil.REQ_CODE);
    }

    /** The same screen under another class (a subclass); the request code is the same. */
    protected static void startScan(Activity activity, Class<? extends ScannerActivity> screen) {
        activity.startActivityForResult(new Intent(activity, screen), ScanUtil.REQ_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);

        float density = getResources().getDisplayMetrics().density;
        int size = (int) (SCAN_FRAME_DP * density);
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        Rect frame = new Rect(width / 2 - size / 2, height / 2 - size / 2, width / 2 + size / 2, height / 2 + size / 2);

        scanner.setScannerResult(this);
        RemoteView remoteView = scanner.intScan(savedInstanceState, this, frame, Scanner.ScannerType.ALL);
        root.addView(remoteView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            scanner.resumeScan();
            return;
        }
        Intent data = new Intent();
        data.putExtra(ScanUtil.EXTRA_SCAN_RESULT, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        scanner.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanner.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scanner.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        scanner.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanner.onDestroy();
    }
}
