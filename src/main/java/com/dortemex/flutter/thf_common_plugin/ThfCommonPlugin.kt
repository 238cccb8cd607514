/*
 * Links Flutter and native code over the "thf_common_plugin" method channel, in both directions.
 * When Flutter calls a method named in allowedMethods, the call goes to the
 * IThfCommonPluginService found through THServiceManager, and that service's return value is sent
 * back as the result; any other name gets an error. Native code can call into Flutter through
 * getFlutterServicesResult, which uses the channel saved in the companion on attach. If no channel
 * is saved, no call is made.
 */
package com.dortemex.flutter.thf_common_plugin

import android.util.Log
import androidx.annotation.NonNull
import com.dortemex.android.lib.util.service.THServiceManager
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * TODO:
 * 每次使用一个新的公共方法时注册
 */

/** ThfCommonPlugin */
class ThfCommonPlugin: FlutterPlugin, MethodCallHandler {

  companion object {
     fun getFlutterServicesResult(path: String, map: Map<String, Any>?, callback: ((Any?) -> Unit)?) {
        // Only a success reply reaches the callback; error and notImplemented replies are dropped,
        // so the callback may never run.
        sharedChannel?.invokeMethod(path, map, ResultCallback(callback))
    }

    /**
     * Shared by every plugin instance; the engine attached last replaces any earlier one.
     */
    private var sharedChannel: MethodChannel? = null
    private class ResultCallback(private val callback: ((Any?) -> Unit)?) : MethodChannel.Result {
        override fun success(result: Any?) {
            callback?.invoke(result);
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {

        }

        override fun notImplemented() {

        }
    }
  }
  private fun successResponse(): HashMap<String, Any> {
    val mapSuccess = HashMap<String, Any>()
    mapSuccess["code"] = "10000"
    mapSuccess["message"] = "成功"
    return mapSuccess
  }

  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel

  override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "thf_common_plugin")
    channel.setMethodCallHandler(this)
    sharedChannel = channel
  }
  private var allowedMethods = arrayOf("IS_MDYUAN", "IS_MDBOSS", "MDCurrentUserId", "MDCAccount", "MDSHOPID", "MDAccountID", "appChannel",
    "userName", "shopName", "mobile", "HAS_SIM", "isDuDao", "appEnv", "userInfo", "loggerLevel", "getFasthuGray", "tenantRegionId")
  override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
    Log.e("methodCall", call.method)
    if(allowedMethods.contains(call.method)){
      result.success(THServiceManager.get(IThfCommonPluginService::class.java).onCommonPlugin(call.method, call.arguments))
    }else{
      result.error("-1", "${call.method} is not implement", "")
    }

  }

  override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    // Clears the shared channel only if it is still this instance's, so detaching an older engine
    // does not cut off a newer one.
    if (sharedChannel === channel) {
      sharedChannel = null
    }
  }
}
