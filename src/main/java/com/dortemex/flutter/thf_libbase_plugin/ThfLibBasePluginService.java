/*
 * Declares native operations reachable by function name or by dedicated camera, scan, toast,
 * routing and web-view methods. Function-name calls come in two forms: a blocking one that returns
 * a result map and an async one that reports through ThfLibBaseCallback. The Activity-based
 * methods carry a request code. WebViewPlatformView looks up the implementation with
 * THServiceManager.get and calls getWebView.
 */
package com.dortemex.flutter.thf_libbase_plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import java.util.HashMap;

@THServiceInterfaceDeclare
public interface ThfLibBasePluginService {

    HashMap<String, Object> startFlutterToNative(String functionName, HashMap<String, Object> params);

    void startFlutterToNativeAsync(String functionName, HashMap<String, Object> params, ThfLibBaseCallback callback);

    void startTakeCaptureToNative(Activity activity, Bundle params, int requestCode);

    void goodsInspectionTakePhoto(Activity activity, Bundle params, int requestCode);

    void qualityCheckTakePhotoWithMask(Activity activity, Bundle params, int requestCode);

    void qualityCheckCapturePhoto(Activity activity, Bundle params, int requestCode);

    void startOnlineTakePhotoToNative(Activity activity, Bundle params, int requestCode);

    void showTHToast(Activity activity, String pageName, String message, int type, int duration, int idleDuration);

    void startVINScanToNative(Activity activity, Bundle params, int requestCode);

    void startActivityByRouterWithBundle(Activity activity, String router, Bundle params, int requestCode);

    View getWebView(Context context, HashMap<String, Object> params);
}
