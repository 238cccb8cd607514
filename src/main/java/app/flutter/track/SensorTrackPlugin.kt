/*
 * Bridges a Flutter method channel named thf_track_plugin to SensorBuryData tracking calls.
 * onAttachedToEngine must run first: it creates the channel and registers this object as the
 * handler, and onDetachedFromEngine later unregisters it. onMethodCall routes each incoming call
 * by its method name to a helper. The helper reads arguments from the call's map, forwards them to
 * SensorBuryData and replies with the map from buildSuccessResult. The isFactoryShop call instead
 * replies directly with a flag from the user session's shop category.
 */
package app.flutter.track

import android.util.Log
import com.dortemex.android.business.login.userinfo.UserSession
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import org.json.JSONObject

/**
 * 神策打点插件
 */
class SensorTrackPlugin : FlutterPlugin, MethodCallHandler {
    /**
     * Assigned in onAttachedToEngine; onDetachedFromEngine reads it, so attach has to have
     * happened before detach.
     */
    private lateinit var channel: MethodChannel

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, CHANNEL)
        channel.setMethodCallHandler(this)
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        Log.e("methodCall", call.method)
        when (call.method) {
            /**
             * 手动打点
             */
            M_TRACK -> {
                trackEvent(call, result)
            }
            /**
             * 点击事件打点
             */
            M_TRACK_CLICK_ELEMENT -> {
                // The three element calls share trackElement and differ only in the event type
                // string passed first.
                trackElement(EVENT_TYPE_CLICK_ELEMENT, call, result)
            }
            /**
             * 元素状态打点
             */
            M_TRACK_GET_ELEMENT_STATUS -> {
                trackElement(EVENT_TYPE_ELEMENT_STATUS, call, result)
            }
            /**
             * 元素展示打点
             */
            M_TRACK_SHOW_ELEMENT -> {
                trackElement(EVENT_TYPE_SHOW_ELEMENT, call, result)
            }

            /**
             * 用户信息
             */
            M_TRACK_IS_FACTORY_SHOP -> {
                // Replies with a raw Boolean rather than the success map the other branches send.
                result.success(UserSession.getInstance().getShopCategory().isFactory)
            }
            /**
             * 埋点性能
             */
            M_TRACK_PERFORMANCE -> {
                trackPerformance(call, result)
            }
            else -> {
                // Unknown names fail with code "-1". The message names the
                // requested method.
                result.error("-1", "${call.method} is not implement", "")
            }
        }
    }

    private fun trackEvent(call: MethodCall, result: Result) {
        try {
            // Arguments that are not a map become null, and then no event is sent but the call
            // still replies with success.
            val params = call.arguments as? HashMap<*, *>
            val eventName = params?.get(KEY_EVENT) as? String?
            val data = params?.get("data") as? HashMap<String, Any>?
            data?.let {
                // An event is sent only when a data map is present; a missing event name is passed
                // on as null.
                SensorBuryData.track(eventName, JSONObject(it))
            }
            result.success(buildSuccessResult())
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception raised while reading arguments or tracking is turned into error code
            // -1 instead of propagating.
            result.error("-1", "${call}.method is error!", "")
        }
    }

    private fun trackElement(trackType: String, call: MethodCall, result: Result) {
        // Missing keys yield null strings, which are passed on unchanged to SensorBuryData.
        val params = call.arguments as? HashMap<String, Any>
        val url = params?.get("url") as String?
        val elementId = params?.get("elementId") as String?
        val elementContent = params?.get("elementContent") as String?
        val elementType = params?.get("elementType") as String?
        SensorBuryData.track(trackType, elementId, url, elementContent, elementType)
        result.success(buildSuccessResult())
    }

    /**
     * 埋点性能
     */
    private fun trackPerformance(call: MethodCall, result: Result) {
        val params = call.arguments as? HashMap<String, Any>
        // Flutter's standard codec delivers Dart ints as Int when they fit in 32 bits and as Long
        // otherwise, so both widen to Long. For example, 1500 becomes 1500L, while a double such
        // as 12.5 or a missing key gives 0.
        val duration: Long = params?.let {
            when (val value = it["duration"]) {
                    is Int -> {
                    value.toLong()
                }
                is Long -> {
                    value
                }
                else -> {
                    0L
                }
            }
        }?: 0L
        // category is passed to trackPagePerformanceMonitor first and pageUrl second, even though
        // they are read in the opposite order.
        val eventName = params?.get("pageUrl") as? String?
        val classAndMethod = params?.get("category") as? String?
        SensorBuryData.trackPagePerformanceMonitor(classAndMethod, eventName, duration)
        result.success(buildSuccessResult())
    }

    /**
     * Builds a new map for each reply, holding code "10000" and message "成功"; every tracking
     * branch replies with it.
     */
    private fun buildSuccessResult(): HashMap<String, String> {
        val result = HashMap<String, String>()
        result["code"] = "10000"
        result["message"] = "成功"
        return result
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Only clears the handler; the channel field keeps its instance until the next attach
        // replaces it.
        channel.setMethodCallHandler(null)
    }

    private companion object {
        /**
         * Must match the channel name that the Dart side opens, or no calls arrive here.
         */
        private const val CHANNEL: String = "thf_track_plugin"
        //手动打点
        private const val M_TRACK = "track"
        //点击元素
        private const val M_TRACK_CLICK_ELEMENT = "clickElementTrack"
        //获取元素状态
        private const val M_TRACK_GET_ELEMENT_STATUS = "elementStatusTrack"
        //页面展示 打点
        private const val M_TRACK_SHOW_ELEMENT = "showElementTrack"
        /**
         * These, with the names above, are the strings matched against call.method in
         * onMethodCall.
         */
        private const val M_TRACK_IS_FACTORY_SHOP = "isFactoryShop"
        private const val M_TRACK_PERFORMANCE = "performanceTrack"

        /**
         * Event type strings that trackElement passes as the first argument to
         * SensorBuryData.track.
         */
        private const val EVENT_TYPE_CLICK_ELEMENT = "clickElement"
        private const val EVENT_TYPE_ELEMENT_STATUS = "elementStatus"
        private const val EVENT_TYPE_SHOW_ELEMENT = "showElement"
        /**
         * Argument key that holds the event name for the track call.
         */
        private const val KEY_EVENT = "event"
    }
}
