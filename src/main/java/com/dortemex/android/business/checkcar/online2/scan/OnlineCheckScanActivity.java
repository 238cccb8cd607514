/*
 * Shows a full-screen code scanner and returns the decoded code to the caller, either as a Flutter
 * event or as an activity result. The scanner view is sized to the on-screen border view once
 * layout has run, and the activity forwards its lifecycle calls to it. Each decode lands in
 * handleDecode. Results with an empty code or no image resume scanning. When no image is wanted,
 * the code is sent at once. Otherwise the image is saved, compressed and uploaded before the code
 * and image URL are sent, and a failed upload shows a toast and resumes scanning.
 */
package com.dortemex.android.business.checkcar.online2.scan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.idlefish.flutterboost.FlutterBoost;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckScanQRCodeResult;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.huawei.Scanner;
import com.dortemex.android.platform.scancode.huawei.ScannerResult;
import com.dortemex.android.platform.scancode.huawei.ScannerWithEventTrack;
import com.dortemex.android.platform.takephoto.service.ITakePhotoService;

import app.image.compress.ImageCompressor;
import logging.Logger2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@Route(path = "/businessCheckCar/scan")
public class OnlineCheckScanActivity extends TuhuShopBaseActivity implements ScannerResult {
    @Autowired(name = "key")
    String routeKey;
    @Autowired(name = "fromSource")
    String fromSource;
    /**
     * Last decoded text, set on every decode including empty ones, and read when the result is
     * sent.
     */
    private String scanCode;
    private ScannerWithEventTrack scanner;
    /**
     * Pending save-and-upload task, kept so it can be removed from the pool once the upload starts
     * or the activity is destroyed.
     */
    private Runnable uploadTask;
    /**
     * Time the image was saved; it goes only into the activity result, never into the Flutter
     * event.
     */
    private String imageTime;



    @Autowired(name = "needImageUrl")
    boolean needImageUrl;
    /**
     * Chooses between deleting the uploaded file on a worker thread and deleting it directly; it
     * is read from the key-value store in onCreate, with true as the default.
     */
    private boolean deleteChildFile;

    /**
     * Sends the code, plus the image URL only when asked, as an event on the route key channel,
     * then closes the screen.
     */
    private void sendResultToFlutter(boolean isImageNeeded, String imageUrl) {
        Map<Object, Object> map = new HashMap<>();
        if (isImageNeeded) {
            map.put("imageUrl", imageUrl);
        }
        map.put("scanCode", scanCode);
        // When checkNull reports no route key, the event goes to the fixed scan channel instead.
        if (ObjectUtil.checkNull(routeKey)) {
            this.routeKey = "/checkcar/scan";
        }
        FlutterBoost.instance().sendEventToFlutter(this.routeKey, map);
        finishTransparent();
    }

    /**
     * Packs the code, the optional image URL and the image time into one result object under
     * qrCodeResult, then finishes with RESULT_OK.
     */
    private void sendResultToActivity(boolean isImageNeeded, String imageUrl) {
        Intent intent = new Intent();
        OnlineCheckScanQRCodeResult result = new OnlineCheckScanQRCodeResult();
        result.setCodeResult(scanCode);
        if (isImageNeeded) {
            result.setImageUrl(imageUrl);
        }
        result.setImageTime(imageTime);
        intent.putExtra("qrCodeResult", result);
        setResult(RESULT_OK, intent);
        finishTransparent();
    }

    private void sendResult(boolean isImageNeeded, String imageUrl) {
        // Only the exact source "flutter" takes the event path; null or any other source gets an
        // activity result.
        if ("flutter".equals(fromSource)) {
            sendResultToFlutter(isImageNeeded, imageUrl);
        } else {
            sendResultToActivity(isImageNeeded, imageUrl);
        }
    }

    private void startScanner(FrameLayout borderView, Bundle savedInstanceState) {
        Rect rect = new Rect();
        // Needs a laid-out view, which is why this runs from a posted call: the border's global
        // rectangle is then filled in and the scan area matches it.
        borderView.getGlobalVisibleRect(rect);
        scanner.intScan(savedInstanceState, this, rect, Scanner.ScannerType.ALL);
        scanner.setScannerResult(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout layout = findViewById(R.id.fl_scan_layout);
        layout.addView(scanner.getScannerView(), layoutParams);
        // This posted call runs after onCreate has returned, so the scanner is started and resumed
        // directly once it is set up.
        scanner.onStart();
        scanner.onResume();
    }

    /**
     * The upload uses outFilePath whatever isSuccess holds; randomPicPath is carried along only
     * for the log line.
     */
    private void onImageCompressed(String randomPicPath, boolean isSuccess, String outFilePath) {
        Logger2.i("原图 = " + randomPicPath);
        Logger2.i("压缩后 = " + outFilePath);
        uploadImg(outFilePath);
    }

    /**
     * Runs on the thread pool. The file goes into the "arrive" folder and is inserted into the
     * album. It is then compressed in place, since input and output paths are the same. On
     * IOException the stack trace is printed and scanning resumes.
     */
    private void saveAndCompressBitmap(Bitmap image) {
        String randomPicPath = FileUtils2.generatePath(this, getFolder(), ".jpg");
        try (FileOutputStream fileOutputStream = new FileOutputStream(randomPicPath)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            FileUtils2.insertIntoAlbum(this, randomPicPath);
            // Recorded after the album insert and before compression, so it marks when the image
            // was saved.
            imageTime = DateUtil.getNowSystemTime();
            ImageCompressor.compress(randomPicPath, randomPicPath,
                    (isSuccess, outFilePath) -> onImageCompressed(randomPicPath, isSuccess, outFilePath));
        } catch (IOException e) {
            e.printStackTrace();
            runOnUiThread(this::beginNextScan);
        }
    }

    /**
     * The local file is deleted in both outcomes. On success, the code is sent with the returned
     * URL and the screen closes. On failure, the second string is shown as a toast and scanning
     * resumes so the user can scan again.
     */
    private void onUploadResult(String filePath, boolean isSuccess, String imageUrl) {
        if (isSuccess) {
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(filePath, null);
            } else {
                FileUtils2.deleteFile(filePath);
            }
            sendResult(true, imageUrl);
        } else {
            showToast(imageUrl);
            if (deleteChildFile) {
                FileUtils2.deleteFileInWorkerThread(filePath, null);
            } else {
                FileUtils2.deleteFile(filePath);
            }
            beginNextScan();
        }
    }

    private void uploadImageToService(String randomPicPath) {
        // The callback passes the local path through so onUploadResult can delete that same file.
        THServiceManager.get(ITakePhotoService.class)
                .uploadImg(this, randomPicPath, (isSuccess, imageUrl) -> onUploadResult(randomPicPath, isSuccess, imageUrl));
    }

    private void beginNextScan() {
        if (scanner != null) {
            scanner.resumeScan();
        }
    }

    private void configScannerGun(Bundle savedInstanceState) {
        // Created here but set up later in startScanner, after layout.
        scanner = new ScannerWithEventTrack() {
        };
        FrameLayout borderView = findViewById(R.id.scan_border_view);
        // Posting defers setup until the border view has been measured and placed.
        borderView.post(() -> startScanner(borderView, savedInstanceState));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_check_car_activity_online_check_scan);
        // Fills routeKey, fromSource and needImageUrl from the intent before the scanner is
        // configured; those fields steer every later result.
        RouterHelper.inject(this);
        initTitleBar();
        deleteChildFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        configScannerGun(savedInstanceState);
    }

    private void initTitleBar() {
        View statusBar = findViewById(R.id.status_bar);
        findViewById(R.id.back).setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        TitleBarHelper.setTitleBarColor(this, statusBar, R.color.th_color_transparent, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending save-and-upload task from the pool and drops the reference.
        ThreadPoolManager.getInstance().remove(uploadTask);
        uploadTask = null;
        try {
            if (scanner != null) {
                scanner.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadImg(String randomPicPath) {
        // runOnUiThread moves the upload call onto the UI thread, whichever thread the compressor
        // reports on.
        ThreadPoolManager.getInstance().remove(uploadTask);
        runOnUiThread(() -> uploadImageToService(randomPicPath));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (scanner != null) {
            scanner.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanner != null) {
            scanner.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (scanner != null) {
            scanner.onStop();
        }
    }

    private String getFolder() {
        return "arrive";
    }

    @Override
    public void handleDecode(String result, Bitmap barCode) {
        // Stored before the checks, so even an empty result overwrites the previous code.
        scanCode = result;
        if (TextUtils.isEmpty(result)) {
            beginNextScan();
            return;
        }
        // An image with needImageUrl true is saved and uploaded on the pool first; with
        // needImageUrl false only the code is sent; with no image, scanning resumes.
        if (barCode != null) {
            if (needImageUrl) {
                uploadTask = () -> saveAndCompressBitmap(barCode);
                ThreadPoolManager.getInstance().execute(uploadTask);
            } else {
                sendResult(false, "");
            }
        } else {
            beginNextScan();
        }
    }
}
