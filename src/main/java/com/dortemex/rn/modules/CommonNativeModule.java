/*
 * Exposes native methods to React Native JavaScript under the module name THEventEmitter. The
 * generic action calls go to a CommonNativeModuleHandler installed through
 * setCommonNativeModuleHandler, and until one is installed they are dropped without any reply. The
 * other methods read the launching Activity's intent extra, show a toast, publish the app version
 * as a constant, or answer URL checks through JS callbacks.
 */
package com.dortemex.rn.modules;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.dortemex.android.lib.util.android.AppInfo2;

import java.util.HashMap;
import java.util.Map;

import rf.CommonNativeModuleHandler;

public class CommonNativeModule extends ReactContextBaseJavaModule {

  /**
   * The name returned by getName, which is the key JavaScript uses to find this module among the
   * native modules.
   */
  private static final String REACT_CLASS = "THEventEmitter";

  private CommonNativeModuleHandler commonNativeModuleHandler;


  public CommonNativeModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return REACT_CLASS;
  }

  @ReactMethod
  public void action(String serviceName, ReadableMap param) {
    // With no handler installed the call is silently ignored, and JavaScript gets no error.
    if (commonNativeModuleHandler != null) {
      // The fire-and-forget variant passes a null callback, so the handler must accept a missing
      // callback.
      commonNativeModuleHandler.nativeModuleAction(serviceName, param, null);
    }
  }

  @ReactMethod
  public void actionCallback(String serviceName, ReadableMap param, Callback callback) {
    // If no handler is set, the callback is never invoked, so JavaScript waiting on it gets no
    // answer.
    if (commonNativeModuleHandler != null) {
      commonNativeModuleHandler.nativeModuleAction(serviceName, param, callback);
    }
  }

  @Nullable
  @Override
  public Map<String, Object> getConstants() {
    final Map<String, Object> constants = new HashMap<>();
    constants.put("ANDROID_VERSION", AppInfo2.getVersionName(getReactApplicationContext()));
    return constants;
  }

  /**
   * 获取启动Activity传入的参数result
   *
   * @param successCallback 成功回调
   * @param errorCallback   异常回调
   */
  @ReactMethod
  public void getDataFromIntent(Callback successCallback, Callback errorCallback) {
    // Any exception, including the NullPointerException raised when there is no current Activity,
    // goes to errorCallback with the exception's message.
    try {
      Activity activity = getCurrentActivity();
      Intent intent = activity.getIntent();
      String result = intent.getStringExtra("result");
      // TextUtils.isEmpty treats a missing extra (null) and an empty string alike, and both answer
      // "No Data".
      successCallback.invoke(TextUtils.isEmpty(result) ? "No Data" : result);
    } catch (Exception e) {
      errorCallback.invoke(e.getMessage());
    }
  }

  /**
   * JS调用原生的方法
   *
   * @param msg 参数
   * @param cb  RN的回调
   */
  @ReactMethod
  public void openNativeVC(String msg, Callback cb) {
    Toast.makeText(getReactApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    //JS回调
    cb.invoke(true);
    Log.i("MyIntentModule", "RN调用原生方法");
  }

  /**
   * 目前不做任何处理
   */
  @ReactMethod
  public void openAPPLink(String applink) {
    if (TextUtils.isEmpty(applink)) {
      return;
    }
  }

  /**
   * url为空时回调false，否则回调true
   */
  @ReactMethod
  public void startActivityFromJS(String url, Callback callback) {
    // Both null and "" report false; any other string reports true.
    if (TextUtils.isEmpty(url)) {
      callback.invoke(false);
      return;
    }
    callback.invoke(true);
  }

  public void setCommonNativeModuleHandler(CommonNativeModuleHandler commonNativeModuleHandler) {
    this.commonNativeModuleHandler = commonNativeModuleHandler;
  }
}
