/*
 * Bridges a Flutter method channel to the platform HTTP request builder. A Dart call named
 * "network" passes a map with path, baseUrl, headers, method and params. onMethodCall turns the
 * headers into strings and builds a request whose callback is ResultResponse. It then sends the
 * request as GET or POST, adding shopId and deviceId. ResultResponse answers both success and
 * failure through result.success, so request failures reach Dart as ordinary replies.
 */
package com.dortemex.flutter.thf_network_plugin

import androidx.annotation.NonNull
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.lib.http.model.ThHttpHeaders
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result
import logging.Logger2

class ThfNetworkPlugin : FlutterPlugin, MethodCallHandler {

    // Method channel
    private lateinit var channel: MethodChannel

    // Converts every non-null value to its string form; null values are skipped
    private fun stringifyParams(params: java.util.HashMap<String, Any?>?): HashMap<String, String> {
        // A null map gives an empty map, so callers always get a non-null result.
        val newParams: java.util.HashMap<String, String> = java.util.HashMap()
        params?.let {
            for ((key1, value1) in it) {
                value1?.let {
                    newParams[key1] = value1.toString()
                }
            }
        }
        return newParams
    }

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPluginBinding) {
        // The channel name must match the one the Dart side opens.
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "thf_network_plugin")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(@NonNull binding: FlutterPluginBinding) {
        // After detaching, incoming calls are no longer routed to this plugin.
        channel.setMethodCallHandler(null)
    }

    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        Logger2.i(TAG, "onMethodCall")
        if ("network" == call.method) {
            // Used only for logging; the values below are read from the cast map.
            val jsonArg = JSON.toJSONString(call.arguments)
            Logger2.i(TAG, "jsonArg = $jsonArg")
            val arguments: HashMap<String, Any?>? =
                call.arguments as? java.util.HashMap<String, Any?>
            // Missing or non-string entries become null instead of throwing.
            val httpPath: String? = arguments?.get("path") as? String
            val headers: java.util.HashMap<String, Any?>? =
                arguments?.get("headers") as? java.util.HashMap<String, Any?>
            val pageHeaders: HashMap<String, String>? = stringifyParams(headers)
            val baseUrl: String? = arguments?.get("baseUrl") as? String
            val showErrorMessage = arguments?.get("showErrorMessage")
            val httpMethod = arguments?.get("method")

            val headersBuilder = ThHttpHeaders()
            pageHeaders?.let {
                headersBuilder.put(pageHeaders)
            }
            Logger2.i(TAG, "parse end")

            // The path is appended to baseUrl with no separator, so "api" and "/items" give
            // "api/items".
            val request = THHttpPlatFormRequest.builder(null, baseUrl + httpPath)
                    .headers(headersBuilder)
                    .response(ResultResponse(result))
                    .needOnlyData(false)
                    .build()

            if ("get" == httpMethod) {
                // GET values are sent as text, so a number 3 becomes "3" and null entries are
                // dropped. The fixed shopId and deviceId overwrite any keys from Dart with those
                // names.
                val params: HashMap<String, String> =
                    stringifyParams(arguments?.get("params") as? HashMap<String, Any?>)
                params["shopId"] = THServiceManager.get(IThfNetWorkPluginService::class.java).shopId
                params["deviceId"] = AppConfig.deviceId
                // 添加固定参数shopId 和 deviceId
                request.get(params)
            } else if ("post" == httpMethod) {
                // POST keeps the original value types. If params is absent, run is skipped, and
                // the body carries no shopId or deviceId.
                val params: HashMap<String, Any?>? =
                    arguments?.get("params") as? java.util.HashMap<String, Any?>
                // 添加固定参数shopId 和 deviceId
                params?.run {
                    set("shopId", THServiceManager.get(IThfNetWorkPluginService::class.java).shopId)
                    set("deviceId", AppConfig.deviceId)
                }

                (request).postBody(params)
            }
        } else {
            // Any method name other than "network" is reported as unimplemented.
            result.notImplemented()
        }
    }

    /**
     * Adapts the platform's callbacks to the single channel Result of one call.
     */
    private class ResultResponse(val result: Result) : THHttpPlatFormResponse<String>() {
        override fun failed(code: Int, message: String?, data: String?) {
            // A failure is wrapped as JSON text with code, message and data fields, so Dart can
            // tell it apart from a plain success body.
            val retMsg = JSONObject()
            retMsg["code"] = code
            retMsg["message"] = message
            retMsg["data"] = data
            result.success(retMsg.toString())
        }

        override fun success(data: String?) {
            result.success(data)
        }

    }
}

/**
 * Top-level log tag used by the plugin's Logger2 calls.
 */
const val TAG = "ThfNetworkPlugin"
