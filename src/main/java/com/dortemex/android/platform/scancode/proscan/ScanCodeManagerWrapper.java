/*
 * Wraps a scan-code SDK manager in a lazily created singleton. initSDK must succeed once before
 * startSmartScan or getLastScannedImage is called, because until then the wrapped manager is null.
 * initSDK also routes the SDK's non-debug log lines and its performance data to the scan service
 * looked up through THServiceManager. startSmartScan turns a SmartScanConfig into the SDK's UI,
 * camera and scan configs and forwards each outcome to the caller's callback. Then, when the
 * config asks for it, it records start, end, cancel and timeout events, with durations measured
 * from the config's start time.
 */
package com.dortemex.android.platform.scancode.proscan;

import logging.Logger2;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.dortemex.android.lib.dt.crash.ExceptionInfo;
import com.dortemex.android.lib.dt.crash.DtCrashManager;
import com.dortemex.android.lib.util.ImageUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.manager.ThreadPoolManager;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.scancode.service.IPlatformScanCodeService;
import com.dortemex.scancode.ScanCodeManager;
import com.dortemex.scancode.config.AlgorithmConfig;
import com.dortemex.scancode.config.CameraConfig;
import com.dortemex.scancode.config.ScanCodeAlgorithm;
import com.dortemex.scancode.config.ScanCodeConfig;
import com.dortemex.scancode.config.ScanCodeResolution;
import com.dortemex.scancode.config.ScanCodeScene;
import com.dortemex.scancode.ui.config.ScanUIConfig;

import callback.ScanCallback;


import java.util.List;

import kotlin.Unit;

import app.image.compress.ImageCompressor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码管理类
 */
public class ScanCodeManagerWrapper {

    private static final String TAG = "ScanCodeManagerWrapper";


    /**
     * Double-checked locking in getInstance relies on this field being volatile, so that no thread
     * sees a partly constructed instance.
     */
    private static volatile ScanCodeManagerWrapper instance;
    /**
     * Null until initSDK obtains the SDK instance; the scan and image methods dereference it
     * directly.
     */
    private ScanCodeManager scanCodeManager;
    /**
     * Set only after every initSDK step has succeeded, so a failed attempt leaves it false and the
     * next call tries again.
     */
    private boolean isInitialized = false;

    private ScanCodeManagerWrapper() {
    }

    public static ScanCodeManagerWrapper getInstance() {
        if (instance == null) {
            synchronized (ScanCodeManagerWrapper.class) {
                if (instance == null) {
                    instance = new ScanCodeManagerWrapper();
                }
            }
        }
        return instance;
    }


    /***
     * 上报扫码超时解异常
     */
    private void reportCustomTimeOutDt(long timeOut) {
        JSONObject scanObject = new JSONObject();
        try {
            scanObject.put("timeout", timeOut);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExceptionInfo dtCustomException = new ExceptionInfo(
                "scanTimeout",
                "扫码超时", scanObject
        );
        DtCrashManager.reportException(dtCustomException);
    }

    /***
     * 神策扫码埋点
     */
    private void trackCustomShowElement(String elementId, long duration, String imgUrl, String scanCode) {
        try {
            JSONObject scanObject = new JSONObject();
            scanObject.put("url", "/shop/barCodeScan");
            scanObject.put("elementId", elementId);
            scanObject.put("duration", duration);
            if (ObjectUtil.checkNotNull(imgUrl)) {
                scanObject.put("imageUrl", imgUrl);
            }
            if (ObjectUtil.checkNotNull(scanCode)) {
                scanObject.put("scanCode", scanCode);
            }
            IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
            if (service != null) {
                // The value returned by getScanProSdkVision is what gets sent under the sdkVersion
                // key.
                String prismTraceId = service.getScanProSdkVision();
                if (ObjectUtil.checkNotNull(prismTraceId)) {
                    scanObject.put("sdkVersion", prismTraceId);
                }
            }
            if (service != null) {
                service.track("showElement", scanObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取上次扫描的图片
     *
     * @return 图片Bitmap
     */
    public Bitmap getLastScannedImage() {
        // Requires a successful initSDK, because before that the manager field is null.
        return scanCodeManager.getLastScannedImage();
    }

    /**
     * 获取ScanCodeManager实例
     *
     * @return ScanCodeManager实例
     */
    public ScanCodeManager getScanCodeManager() {
        return scanCodeManager;
    }

    /**
     * 初始化SDK
     *
     * @param context 上下文
     */
    public void initSDK(Context context) {
        // Calls after a success return immediately, so the log and performance callbacks below are
        // registered only once.
        if (isInitialized) {
            return;
        }

        try {
            Log.d(TAG, "开始初始化SDK...");

            scanCodeManager = ScanCodeManager.Companion.getInstance();
            Log.d(TAG, "ScanCodeManager实例获取成功");

            ScanCodeConfig config = new ScanCodeConfig();
            Log.d(TAG, "配置创建成功");

            // The SDK is initialized with a default ScanCodeConfig; each scan later passes its own
            // full config to startSmartScan.
            scanCodeManager.initialize(context, config);

            scanCodeManager.setLogCallback((level, tag, message, timestamp) -> {

                // Only the message text of non-debug lines is tracked under scanCodeLog; level,
                // tag and timestamp are left out, and a JSON failure silently skips that line.
                if (TextUtils.equals(level,"DEBUG")) return Unit.INSTANCE;//不上传debug

                JSONObject scanObject = new JSONObject();
                try {
                    scanObject.put("message", message);
                    IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
                    if (service != null) {
                        service.track("scanCodeLog", scanObject);
                    }
                } catch (JSONException ignore) {
                }

                // The log callback is a Kotlin function type returning Unit, so the Java lambda
                // must return Unit.INSTANCE on every path.
                return Unit.INSTANCE;
            });

            scanCodeManager.setPerformanceCallback(performance -> {
                if (ObjectUtil.checkNotNull(performance)) {
                    JSONObject scanObject = new JSONObject(performance);
                    IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
                    if (service != null) {
                        service.track("scanCodePerformance", scanObject);
                    }
                }
            });

            Log.d(TAG, "SDK初始化成功");
            isInitialized = true;
            Log.d(TAG, "SDK初始化完成");

        } catch (Exception e) {
            Log.e(TAG, "SDK初始化失败(Exception): " + e.getMessage(), e);
        } catch (Error e) {
            Log.e(TAG, "SDK初始化失败(Error): " + e.getMessage(), e);
        }
    }

    /**
     * 检查SDK是否已初始化
     *
     * @return 是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized;
    }


    /**
     * 启动智能扫码（支持一维码和二维码）
     *
     * @param context            上下文
     * @param config             智能扫码配置，Null使用默认配置
     * @param resultCallback     扫描结果回调
     */
    public void startSmartScan(Context context, SmartScanConfig config, ScanCallback resultCallback) {
        // A null config falls back to the defaults; because the default Builder stamps its start
        // time at that moment, durations then count from this call.
        if (config == null) {
            Log.e(TAG, "SmartScanConfig 不能为空，使用默认配置");
            config = SmartScanConfig.createDefault();
        }
        // Every duration tracked below is the current time minus this value. For example, a
        // Builder created at 1000 ms and a scan started at 1250 ms track scanCodeStart with a
        // duration of 250.
        final long scanStartTime = config.getStartScanTime();
        long timeout = config.getTimeout();

        if (config.isAutoTrackSensorBury()) {
            // 神策点击埋点
            trackCustomShowElement("scanCodeStart",
                    System.currentTimeMillis() - scanStartTime, "", "");
        }


        Log.d(TAG, "启动智能扫码，配置: " + config.toString());

        // 构建UI配置
        ScanUIConfig uiConfig = new ScanUIConfig(
                config.getTitle(),                    // 标题
                config.isEnableVibration(),         // 震动
                config.isEnableSound(),             // 声音
                config.isShowFlashlightButton(),    // 闪光灯按钮
                config.isShowAlbumButton(),         // 相册按钮
                config.isShowManualInputButton()   // 手动输入按钮
        );

        // 构建相机配置（使用高清分辨率）
        CameraConfig cameraConfig = new CameraConfig(
                ScanCodeResolution.HD,
                30,
                true,
                false,
                0.0f,
                100
        );

        // 构建扫码配置
        ScanCodeConfig scanConfig = new ScanCodeConfig(
                uiConfig,                           // UI配置
                new AlgorithmConfig(),              // 算法配置
                cameraConfig,                       // 相机配置
                ScanCodeScene.NORMAL,               // 码场景
                ScanCodeAlgorithm.ML_KIT,             // 码算法
                config.getTimeout(),                     // 超时时间
                25,                                 // 码格式掩码
                config.isEnableMultiCode(),       // 是否启用多码识别
                config.isAutoReturnMultiCode()  // 多码时是否自动返回
        );

        // config was reassigned above, so it is not effectively final; this copy lets the
        // anonymous callback capture it.
        SmartScanConfig finalConfig = config;

        // 启动智能扫码
        scanCodeManager.startSmartScan(context, scanConfig, new ScanCallback() {
            @Override
            public void onSuccess(String result, String format, List<String> allCodes) {
                Log.d(TAG, "扫码成功: code=" + result + ", type=" + format);
                // In all three outcomes the caller's callback runs first and tracking follows; a
                // null resultCallback is allowed and is simply skipped.
                if (resultCallback != null) {
                    resultCallback.onSuccess(result, format, allCodes);
                }
                if (finalConfig.isAutoTrackSensorBury()) {
                    // 神策- 点击扫码完成
                    trackCustomShowElement("scanCodeEnd", System.currentTimeMillis() - scanStartTime, "",  "");
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                Log.e(TAG, "扫码失败: errorCode=" + errorCode + ", message=" + error);
                if (resultCallback != null) {
                    resultCallback.onFailure(errorCode, error);
                }
                // Error code 1003 is the only one given extra handling, and it is reported as a
                // timeout; every other failure is only logged and forwarded.
                if (errorCode == 1003) {
                    if (finalConfig.isAutoTrackSensorBury()) {
                        // When a last frame exists, the timeout event is sent only after the image
                        // is saved, compressed and uploaded, and it carries the uploaded url;
                        // without a frame the event is sent at once with no image.
                        Bitmap bitmap = ScanCodeManagerWrapper.getInstance().getLastScannedImage();

                        if (bitmap != null) {
                            // The duration is fixed here, so the later save, compression and
                            // upload time is not counted in it.
                            long duration = System.currentTimeMillis() - scanStartTime;


                            // Saving, compressing and uploading the bitmap run on the shared
                            // thread pool rather than on the calling thread.
                            ThreadPoolManager.getInstance().execute(() -> {
                                String filePath = FileUtils2.generatePath(context, "other", (System.currentTimeMillis() + ""), ".jpg");
                                ImageUtils.saveBitmap(bitmap, filePath);
                                // The upload and the timeout event happen inside the compression
                                // callback; if the scan service is missing, this branch tracks
                                // nothing.
                                ImageCompressor.compress(filePath, filePath, (state, s) -> {
                                    Logger2.i("原图 = " + filePath);
                                    Logger2.i("压缩后 = " + s);
                                    IPlatformScanCodeService service = THServiceManager.get(IPlatformScanCodeService.class);
                                    if (service != null) {
                                        service.uploadImg(context, filePath, (status, url) -> {
                                            trackCustomShowElement("scanCodeTimeout",
                                                    duration, url, "");

                                        });
                                    }
                                });
                            });


                        } else {
                            // 神策- 超时未扫码
                            trackCustomShowElement("scanCodeTimeout",
                                    System.currentTimeMillis() - scanStartTime, "", "");
                        }

                    }

                    // This check does not depend on the tracking flag, so a timeout can raise the
                    // custom exception report even when event tracking is off.
                    if (finalConfig.isAutoReportDt()) {
                        reportCustomTimeOutDt(timeout);
                    }

                }

            }

            @Override
            public void onCancelled() {
                Log.d(TAG, "扫码取消");
                if (resultCallback != null) {
                    resultCallback.onCancelled();
                }
                if (finalConfig.isAutoTrackSensorBury()) {
                    // 神策点击取消扫码
                    trackCustomShowElement("scanCodeUserCancel",
                            System.currentTimeMillis() - scanStartTime, "", "");
                }
            }
        });
    }


}
