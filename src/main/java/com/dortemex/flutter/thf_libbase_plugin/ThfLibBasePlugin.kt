/*
 * Bridges a Flutter method channel to native photo, video, upload, toast, preview and page-launch
 * features, and lets native code call back into Dart through a static channel. onMethodCall picks
 * a flow by method name. Some flows reply at once. Others keep the reply handle in pendingResult,
 * start a native page under a request code, and answer from onActivityResult, often after
 * uploading the returned file with TuHuUpload. The flows share the attached activity, one lazily
 * built PhotoUtil, the progress counters, and flags such as showTextProgress and needVinImage. The
 * engine must attach before Dart calls arrive, and the activity must attach before any flow that
 * needs it.
 */
package com.dortemex.flutter.thf_libbase_plugin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.lib.uikit.loading.LoadingTextProgressDialog
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.NetworkUtils
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.dialog.THBaseLoadingDialog
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.platform.video.recorder.VideoConfigV2
import com.dortemex.android.platform.video.recorder.VideoRecordActivity
import com.dortemex.flutter.thf_libbase_plugin.webView.WebViewPlatformViewFactory
import app.permission2.PermissionResultListener
import app.permission2.PermissionsCallback
import permission.PermissionBuilder
import permission.PermissionRequester
import logging.Logger2

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import io.flutter.plugin.common.StandardMessageCodec

import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

/** ThfLibbasePlugin */
class ThfLibBasePlugin: FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener, PluginRegistry.RequestPermissionsResultListener {
  // / The MethodChannel that will handle the communication between Flutter and native Android
  // /
  // / This local reference serves to register the plugin with the Flutter Engine and unregister it
  // / when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  /**
   * Set on attach and cleared on detach, including for config changes. Many flows wrap their work
   * in activity?.let, so while no activity is attached they do nothing and Flutter gets no reply.
   */
  var activity: Activity? = null

  /**
   * Built by whichever flow needs it first and reused after that, so the second constructor
   * argument ("shop" or "order") comes from that first flow. Each flow sets its own take-photo
   * callback before use. Detaching from the activity drops it, so the next flow rebuilds it with
   * the new activity.
   */
  var photoUtil: PhotoUtil? = null
  /**
   * Plain blocking dialog used by loading() and dismissLoading(). It is separate from loadingView,
   * the percentage dialog that upload progress drives.
   */
  private var loadingDialog: THBaseLoadingDialog? = null
  private var loadingView: LoadingTextProgressDialog?=null
  /**
   * Reply handle for flows that finish in onActivityResult or in a later upload callback. Only one
   * is held: each such flow overwrites it, so an earlier call that is still waiting will not get
   * its reply through this field. Only a few branches set it back to null after replying.
   */
  private var pendingResult: MethodChannel.Result? = null
  /**
   * Chooses the percentage dialog over the plain one for video uploads. It changes only when a
   * call passes the "showTextProgress" key; otherwise the value from an earlier call stays in
   * effect.
   */
  var showTextProgress = false
  //失败时是否返回结果
  var needFailureResult = false
  /**
   * Three counters fed by upload progress callbacks. Each fills up to 100 in turn, and only the
   * first two feed averageProgress. resetProgress() zeroes them after an upload ends, so the next
   * upload starts at 0.
   */
  private var progressStep1 = 0L
  private var progressStep2 = 0L
  private var progressStep3 = 0L
  private var averageProgress = 0.0
  /**
   * Request codes that tell the native pages apart in onActivityResult. Each must differ from the
   * others and from 8001 and 8002, which go to photoUtil.
   */
  private var videoRequestCode = 0x2329
  var videoTimerRequestCode = 0x26ad
  private var qualityMaskRequestCode = 0x270f
  private var qualityRequestCode = 0x232a
  private var inspectionRequestCode = 0x232b
  private var imageSceneRequestCode = 0x232c
  private val vinRequestCode = 0x2382
  private val takePhotoRequestCode = 0x2711
  private val onlinePhotoRequestCode = 0x2712
  private val carBrandRequestCode = 0x2760
  /**
   * Set back to true on each checkVIN call, then taken from "needVinImg". onActivityResult uses it
   * to choose between uploading the VIN image before replying and returning only the VIN text.
   */
  private var needVinImage = true

  /**
   * Handed to PhotoUtil so the camera opens only after the camera permission check passes. It
   * reads photoUtil when it runs, so it uses whichever instance exists at that moment.
   */
  private val permissionCallback = PhotoUtil.TakePhotoPermissionAllowedCallBack { photoUtil?.takePhoto() }

  /**
   * Filled when a captureVideo recording starts and sent back in the draft map when that upload
   * fails with needFailureResult set. Each captureVideo call clears it first.
   */
  var startTime = ""

  /**
   * Runs progress text updates on the main looper, whatever thread the uploader reports progress
   * on.
   */
  private val mainHandler = Handler(Looper.getMainLooper())

  companion object {
    // Static so native code can reach Dart without a plugin instance. It holds the channel of the
    // most recently attached engine and is null while no engine is attached.
    private var sharedChannel: MethodChannel? = null

    /**
     * 单独提供静态方法，flutter获取数据异步化
     */
    fun getFlutterServicesResultAsync(
      path: String,
      map: Map<String, Any>?,
      callback: ((Any?) -> Unit)?
    ) {
      // Only success reaches the callback. Errors and notImplemented are dropped, and if no engine
      // is attached, the call is skipped and the callback never runs.
      val result = object : MethodChannel.Result {
        override fun success(value: Any?) {
          callback?.invoke(value)
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

        override fun notImplemented() {}
      }
      sharedChannel?.invokeMethod(path, map, result)
    }
  }

  /**
   * Permission-allowed hook for the quality photo flow. It opens the camera on the plugin's
   * current PhotoUtil.
   */
  private fun onTakePhotoRequested(plugin: ThfLibBasePlugin) {
    plugin.photoUtil?.takePhoto()
  }

  /**
   * Take-photo callback for the quality photo flow. The callback's second value becomes
   * uploadCertificate's action flag. A null path ends the flow without answering pendingResult.
   */
  private fun onTakePhotoUploaded(plugin: ThfLibBasePlugin, imgUrl: String?, action: Boolean) {
    if (imgUrl != null) {
      plugin.uploadCertificate(imgUrl, action)
    }
  }

  /**
   * Closes the percentage dialog after a photo upload. It drops the reference so the next upload
   * gets an instance from getInstance again, and zeroes the counters.
   */
  private fun dismissUploadProgress() {
    loadingView?.hideLoading()
    loadingView = null
    resetProgress()
  }

  private fun onUploadProgress(p: Long) {
    // 将单调递增的真实进度映射到三段时间进度上。
    when {
      // Because the check is <=, a repeated value still matches. Example with p = 40, 100, 100:
      // step1 becomes 40 (average 20), then 100 (average 50). The next 100 no longer fits step1,
      // so step2 becomes 100 and the average reaches 100.
      progressStep1 < 100 && progressStep1 <= p -> progressStep1 = p
      progressStep2 < 100 && progressStep2 <= p -> progressStep2 = p
      progressStep3 < 100 && progressStep3 <= p -> progressStep3 = p
    }
    // The shown value is the mean of the first two steps, so it runs from 0 to 100, and the text
    // update is posted to the main looper.
    averageProgress = (progressStep1 + progressStep2) * .5
    mainHandler.post { updateProgressText(this) }
  }

  private fun resetProgress() {
    progressStep1 = 0
    progressStep2 = 0
    progressStep3 = 0
    averageProgress = 0.0
  }

  private fun updateProgressText(plugin: ThfLibBasePlugin) {
    // The percentage is truncated to an Int, so 37.5 shows as 37.
    loadingView?.setText("上传中", plugin.averageProgress.toInt())
  }

  /**
   * Take-photo callback for selectImage. It uploads with no tag, so the reply to Flutter is the
   * URL string.
   */
  private fun onPhotoSelected(plugin: ThfLibBasePlugin, result: MethodChannel.Result, path: String?, isEdited: Boolean) {
    plugin.uploadPhoto(path, result, null)
  }

  @SensorsDataInstrumented
  private fun onSelectPicClicked(dialog: EditPicDialog, plugin: ThfLibBasePlugin, view: View?) {
    if (dialog.isShowing) {
      dialog.dismiss()
    }
    plugin.photoUtil?.setEditType(1)
    plugin.photoUtil?.setNeedWaterTime(true)
    plugin.photoUtil?.pickPhoto()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  @SensorsDataInstrumented
  private fun onRedoPicClicked(dialog: EditPicDialog, plugin: ThfLibBasePlugin, view: View?) {
    if (dialog.isShowing) {
      dialog.dismiss()
    }
    plugin.photoUtil?.setEditType(1)
    plugin.photoUtil?.setNeedWaterTime(true)
    plugin.photoUtil?.setPermissionAllowedCallBack(plugin.permissionCallback)
    plugin.photoUtil?.checkCameraPermission()
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
  }

  private fun showPreviewImages(call: MethodCall) {
    try {
      val params = call.arguments as HashMap<*, *>
      val intent = Intent(activity, PreviewPicActivity::class.java)
      // index is parsed from its text form. Any failure, including a bad cast of images, is caught
      // and logged; the caller answers Flutter.
      intent.putExtra("defaultIndex", "${params["index"]}".toInt())
      // The preview opens read-only: deletion is off, and each URL is wrapped as a network image.
      intent.putExtra("isNeedDel", false)
      val pics = arrayListOf<ShopServiceApplyImg>()
      val imageUrls = params["images"] as ArrayList<String>
      for (i in imageUrls) {
        val info = ShopServiceApplyImg()
        info.setNetUrl(i)
        info.isNetUrl = true
        pics.add(info)
      }
      intent.putExtra("pics", pics)
      activity?.startActivity(intent)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * toastText is required and must be a String, or the cast throws. The other fields fall back to
   * an empty string or 0. Flutter gets a null reply as soon as the service has been asked to show
   * the toast.
   */
  private fun showToast(call: MethodCall, result: MethodChannel.Result) {
    val params = call.arguments as HashMap<*, *>
    val tosstText = params["toastText"] as String
    val tosstAdditionalText = params["toastAdditionalText"] as String?
    val duration = params["duration"] as Int?
    val gravity = params["gravity"] as Int?
    val backgroundType = params["type"] as Int?
    Log.e("TLB_", "showTHToast params" + JSON.toJSONString(params))

    THServiceManager.get(
      ThfLibBasePluginService::class.java
    ).showTHToast(activity, tosstText, tosstAdditionalText.orEmpty(), duration ?: 0, gravity ?: 0, backgroundType ?: 0)
    result.success(null)
  }
  /**
   * isWater is required and turns the time watermark on or off. The photo is also saved to the
   * device library. The camera opens only after the permission check calls permissionCallback. The
   * file goes through uploadPhoto, so the reply is the URL string or an upload error.
   */
  private fun startCamera(call: MethodCall, result: MethodChannel.Result) {
    Log.i("startCamera", "执行 startCamera")
    val params = call.arguments as HashMap<*, *>
    val isWater = params["isWater"] as Boolean
    if (photoUtil == null) photoUtil = PhotoUtil(activity, "shop")

    photoUtil?.setTakePhotoCallBack { path, isEdited ->
      onCameraResult(this, result, path, isEdited)
    }
    photoUtil?.setEditType(1)
    photoUtil?.setNeedWaterTime(isWater)
    photoUtil?.setSaveResourceToLibrary(true)
    photoUtil?.setPermissionAllowedCallBack(permissionCallback)
    photoUtil?.checkCameraPermission()
  }
  private fun onCameraResult(plugin: ThfLibBasePlugin, flutterResult: MethodChannel.Result, path: String?, isEdited: Boolean) {
    plugin.uploadPhoto(path, flutterResult, null)
  }

  /**
   * Synchronous bridge: whatever the service returns for key and params is sent straight back as
   * the reply. Both keys are required; a missing one or a wrong type makes the cast throw.
   */
  private fun startNativeFromFlutter(call: MethodCall, result: MethodChannel.Result) {
    val params = call.arguments as HashMap<*, *>
    val key = params["key"] as String
    val data = params["params"] as HashMap<String, Any>
    result.success(
      THServiceManager.get(
        ThfLibBasePluginService::class.java
      ).startFlutterToNative(key, data)
    )
  }

  /**
   * dart 跳转 Native 添加回调
   */
  private fun startNativeFromFlutterAsync(call: MethodCall, result: MethodChannel.Result) {
    val params = call.arguments as HashMap<*, *>
    val key = params["key"] as String
    val data = params["params"] as HashMap<String, Any>

    Log.e("xyz_", "startFlutterToNativeAsync start")
    // Guards the reply so only the first non-null, non-empty value is sent if the callback runs
    // again. Null or empty values are skipped without setting the flag, so a later value can still
    // be sent.
    var isResult = false
    THServiceManager.get(ThfLibBasePluginService::class.java)
      .startFlutterToNativeAsync(key, data) { result1 ->
        Log.e("xyz_", "startFlutterToNativeAsync end")
        if (result1.isNullOrEmpty()) return@startFlutterToNativeAsync
        if (!isResult) {
          result.success(result1)
        }
        isResult = true
      }
  }

  /**
   * Runs only after camera and storage permission from onMethodCall. The page answers under
   * imageSceneRequestCode, and onActivityResult then sends pendingResult a map of url and
   * imageSceneType.
   */
  private fun startOnlineCheckCamera(call: MethodCall, result: MethodChannel.Result) {
    // 保存 result 供 onActivityResult 使用
    pendingResult = result
    val params = call.arguments as HashMap<*, *>
    val bundle = Bundle()
    bundle.putString("fromSource", "flutter")
    bundle.putString("recId",params["recId"]?.toString())
    bundle.putString("checkId", params["checkId"]?.toString())
    // imageConfig may come as ready JSON text or as a map that is serialized to JSON. Any other
    // type sends null.
    val recognitionConfig = when (val item = params["imageConfig"]) {
      is String -> item
      is Map<*, *> -> JSON.toJSONString(item)
      else -> null
    }
    bundle.putString("recognitionConfig", recognitionConfig)

    val takePhotoModel = JSONObject().apply {
      put("maxPhotoCount", params["maxPicPage"])
      put("localAncestorItemSv", params["itemSv"]?.toString() ?: "")
      put("itemSv", params["itemSv"]?.toString() ?: "")
      put("title", params["projectName"]?.toString())
      put("optionContent", params["itemName"]?.toString() ?: "")

      // Example: itemName "Brake" and subItemName "Pad" give "Brake-Pad". If itemName is empty or
      // the text "null" in any case, only "Pad" is used.
      val itemName = params["itemName"]?.toString()
      val subItemName = params["subItemName"]?.toString()

      var subTitle = ""
      if(!TextUtils.isEmpty(itemName) && "null" != itemName?.lowercase(Locale.ROOT)){
        subTitle = "${itemName}"
      }
      if(!TextUtils.isEmpty(subItemName) && "null" != subItemName?.lowercase(Locale.ROOT)){
        subTitle += if (!TextUtils.isEmpty(subTitle)) {
          "-${subItemName}"
        }else{
          "${subItemName}"
        }
      }
      put("subTitle", subTitle)

      // isAbnormal is required; a missing value fails the Boolean cast. When true, the page must
      // tag the photo, adds the abnormal tag itself and shows an aiming hint. Otherwise tagging is
      // optional.
      val initObj = if (params["isAbnormal"] as Boolean) true else false
      if (initObj) {
        put("requiredTag", true)
        put("tagName", "有异常")
        put("autoAddTag", true)
        put("requiredFocusTagHint", "请瞄准异常点进行拍摄")
      } else {
        put("requiredTag", false)
        put("tagName", "标记")
        put("autoAddTag", false)
        put("requiredFocusTagHint", "")
      }

      put("exampleImageList", JSON.toJSON(params["exampleImages"]))
      put("imageList", JSONArray())
      put("imageInfoList", JSONArray())
    }
    bundle.putString("takePhotoModel", takePhotoModel.toString())

    THServiceManager.get(ThfLibBasePluginService::class.java)?.run {
      THServiceManager.get(ThfLibBasePluginService::class.java)
        .startActivityByRouterWithBundle(activity, "/online/OnlineTakePhotoVerticalActivityV2", bundle, imageSceneRequestCode)
    }

  }

  /**
   * Asks for camera and storage permission first. If the user cancels, nothing opens, no reply is
   * sent and pendingResult is left as it was.
   */
  private fun startOnlineTakePhoto(call: MethodCall, result: MethodChannel.Result) {
    Log.i("startOnlineTakePhoto", "执行 startOnlineTakePhoto")
    activity?.let {
      PermissionRequester.requestCameraStorage(it, object : PermissionResultListener{
        override fun onHasPermission() {
          startOnlineTakePhotoPage(call, result)
        }

        override fun onUserCancelPermission(vararg permission: String?) {
        }

      })
    }
  }

  /**
   * Opens the picker directly, with no permission step here. The picked path is uploaded, and the
   * URL string is the reply.
   */
  private fun startPhoto(result: MethodChannel.Result) {
    if (photoUtil == null) photoUtil = PhotoUtil(activity, "shop")
    photoUtil?.apply {
      setTakePhotoCallBack { path, isEdited -> onPhotoResult(this@ThfLibBasePlugin, result, path, isEdited) }
      setEditType(1)
      setNeedWaterTime(true)
      pickPhoto()
    }
    Log.i("startPhoto", "执行 startPhoto")
  }

  private fun onPhotoResult(plugin: ThfLibBasePlugin, result: MethodChannel.Result, path: String?, isEdited: Boolean) {
    plugin.uploadPhoto(path, result, null)
  }

  /**
   * Stores the reply handle before the media permission request. The recording returns under
   * videoRequestCode and is uploaded by uploadVideoResult, which replies with host plus path.
   */
  private fun startVideo(result: MethodChannel.Result) {
    Log.i("startVideo", "执行 startVideo")
    pendingResult = result
    activity?.let { act ->
      PermissionRequester.requestMedia(act, object : PermissionResultListener {
        override fun onHasPermission() {
          onVideoPermissionAllowed()
        }
        override fun onUserCancelPermission(vararg permissions: String?) {}
      })
    }
  }

  /**
   * Shared by the photo, camera, picker, take-photo and VIN flows. With no network it only shows a
   * toast. The percentage dialog is shown only while the activity is not finishing.
   */
  private fun uploadPhoto(imgUrl: String?, result: MethodChannel.Result, tag: MutableMap<String, Any?>?) {
    if (!NetworkUtils.checkNet(activity)) {
      Toast.makeText(activity, "您的网络已断开", Toast.LENGTH_SHORT).show()
      return
    }
    if (imgUrl.isNullOrEmpty()) {
      Logger2.i("cropFileName: is Null !")
      return
    }
    activity?.let {
      loadingView = LoadingTextProgressDialog.getInstance(WeakReference<Activity>(it))
      if (loadingView != null && !it.isFinishing) {
        loadingView?.show()
      }
    }
    Logger2.i(("cropFileName：\n $imgUrl"))

    TuHuUpload.startNotRefreshToken(imgUrl, object : TuHuUpload.TuHuUploadListener {
      override fun Progress(p0: Long, p1: Long) {
        onUploadProgress(p0)
      }

      override fun failed(msg: String?) {
        dismissUploadProgress()
        result.error("-1", msg, null)
      }
      override fun success(result1: UploadResultResponse?) {
        dismissUploadProgress()
        // Without a tag the reply is the URL string; with one, the tag map gets "url" added and is
        // returned. On no network or an empty path, Flutter gets no reply; a failed upload gets an error.
        if (null == tag) {
          result.success(result1?.url)
        }else{
          tag?.put("url", "${result1?.url}")
          result.success(tag)
        }
      }
    }, UploadConfig.Type.IMG,UploadConfig.UploadBizType.shopimage
    )
  }

  /**
   * Upload for the quality photo flows. It answers pendingResult rather than a passed-in result:
   * {"url": ...} on success, error "-1" on failure. The blocking dialog can't be cancelled,
   * progress is ignored, and action goes straight to the uploader.
   */
  private fun uploadCertificate(imgUrl: String?, action: Boolean) {
    loading(false)
    TuHuUpload.startNotRefreshToken(imgUrl, object : TuHuUpload.TuHuUploadListener {
      override fun Progress(progress: Long, total: Long) {
      }

      override fun failed(msg: String?) {
        dismissLoading()
        pendingResult?.error("-1", msg, null)
      }
      override fun success(result1: UploadResultResponse?) {
        dismissLoading()
        val token = HashMap<String, Any>()
        token["url"] = result1?.url!!
        pendingResult?.success(token)
      }
    }, UploadConfig.Type.IMG,UploadConfig.UploadBizType.certificates,action
    )
  }

  /**
   * Uploads the file named by "url" and replies to the passed result with url, duration (0 when
   * absent) and videoFirstImageUrl, built from defaultHost followed by frame.
   */
  private fun uploadVideo(call: MethodCall, result: MethodChannel.Result) {
    Logger2.i("uploadVideo","触发")
    val params = call.arguments as HashMap<*, *>
    val imgUrl = params["url"] as String?

    if (params.containsKey("showTextProgress")) {
      showTextProgress = params["showTextProgress"] as Boolean
    }
    // Because showTextProgress keeps its value, when the key is absent an earlier call decides
    // whether the percentage dialog appears. When it is false, this upload shows no dialog.
    if (showTextProgress) {
      activity?.let {
        loadingView = LoadingTextProgressDialog.getInstance(WeakReference<Activity>(it))
        if (loadingView != null && !it.isFinishing) {
          loadingView?.show()
        }
      }
    }

    TuHuUpload.startNotRefreshToken(imgUrl, object : TuHuUpload.TuHuUploadListener {
      override fun Progress(progress: Long, total: Long) {
        // Unlike onUploadProgress, a step moves only on a strictly larger value. Example with 30,
        // 60, 100, 100: step1 goes 30, 60, 100 (averages 15, 30, 50), then the second 100 fills
        // step2 and the average reaches 100.
        when {
          progressStep1 < 100 && progressStep1 < progress -> progressStep1 = progress
          progressStep2 < 100 && progressStep2 < progress -> progressStep2 = progress
          progressStep3 < 100 && progressStep3 < progress -> progressStep3 = progress
        }
        averageProgress = (progressStep1 + progressStep2) * 0.5
        mainHandler.post {
          updateProgressText(this@ThfLibBasePlugin)
        }
      }

      override fun failed(msg: String?) {
        // On failure the dialog is hidden and the counters are zeroed before the toast and error
        // "-1", so the next upload starts clean.
        loadingView?.hideLoading()
        resetProgress()
        activity?.let { ToastUtil2.getInstance().showCenterToast(it, "上传失败") }
        result.error("-1", msg, null)
      }

      override fun success(result1: UploadResultResponse?) {
        val token = HashMap<String, Any>()
        token["url"] = result1?.url!!
        token["duration"] = result1.duration?.toInt() ?: 0
        token["videoFirstImageUrl"] = result1.defaultHost + result1.frame
        loadingView?.hideLoading()
        resetProgress()
        result.success(token)
      }
    }, UploadConfig.Type.VIDEO)
  }
  /**
   * Upload after a captureVideo recording. The reply goes to pendingResult and carries the
   * recorder's own duration, not the server's. With showTextProgress off, the plain loading dialog
   * is used instead of the percentage one.
   */
  private fun uploadVideoWithDuration(path: String, duration: Int, saveOriginalResource: Boolean) {
    Logger2.i("uploadVideo","触发")

    if (showTextProgress) {
      activity?.let {
        loadingView = LoadingTextProgressDialog.getInstance(WeakReference<Activity>(it))
        if (loadingView != null && !it.isFinishing) {
          loadingView?.show()
        }
      }
    }else{
      loading(false)
    }

    TuHuUpload.startNotRefreshToken(path, object : TuHuUpload.TuHuUploadListener {
      override fun Progress(progress: Long, total: Long) {
        when {
          progressStep1 < 100 && progressStep1 < progress -> progressStep1 = progress
          progressStep2 < 100 && progressStep2 < progress -> progressStep2 = progress
          progressStep3 < 100 && progressStep3 < progress -> progressStep3 = progress
        }
        averageProgress = (progressStep1 + progressStep2) * 0.5
        mainHandler.post {
          updateProgressText(this@ThfLibBasePlugin)
        }
      }

      override fun failed(msg: String?) {

        // With needFailureResult set, a failure still answers success with a draft map holding the
        // local path, duration, draft = true and startTime. Otherwise Flutter gets no reply on
        // failure.
        if (needFailureResult) {
          val token = HashMap<String, Any>()
          token["url"] = path
          token["duration"] = duration
          token["draft"] = true
          token["startTime"] = startTime
          pendingResult?.success(token)
        }
        // Both dialogs are closed here, because showTextProgress decided which one was shown.
        loadingView?.hideLoading()
        resetProgress()
        dismissLoading()
        activity?.let { ToastUtil2.getInstance().showCenterToast(it, "上传失败") }
      }

      override fun success(result1: UploadResultResponse?) {
        dismissLoading()
        val token = HashMap<String, Any>()
        token["url"] = result1?.url!!
        token["duration"] = duration
        token["videoFirstImageUrl"] = result1.defaultHost + result1.frame
        loadingView?.hideLoading()
        resetProgress()
        pendingResult?.success(token)
      }
    }, UploadConfig.Type.VIDEO,saveOriginalResource)

  }


  /**
   * Upload for the startVideo recording. No dialog is shown. Success replies with defaultHost
   * followed by path as one string; failure shows a toast and answers error "-1".
   */
  private fun uploadVideoResult(path: String, saveOriginalResource: Boolean, tag: String) {
    TuHuUpload.startNotRefreshToken(path, object : TuHuUpload.TuHuUploadListener {
      override fun Progress(progress: Long, total: Long) {
      }
      override fun failed(msg: String?) {
        activity?.let { ToastUtil2.getInstance().showCenterToast(it, "上传失败") }
        pendingResult?.error("-1", msg, null)
      }
      override fun success(result1: UploadResultResponse?) {
        var url = ""
        url = result1?.defaultHost + result1?.path
        pendingResult?.success(url)
      }
    }, UploadConfig.Type.VIDEO,saveOriginalResource)
  }
  /**
   * Each value is passed on only when present, so the native page sees a missing key rather than a
   * default. A value of the wrong type makes its cast throw. The page answers under
   * inspectionRequestCode with a map of the extras it returns.
   */
  private fun captureInspectionPhoto(call: MethodCall, result: MethodChannel.Result) {
    pendingResult = result
    val params = call.arguments as HashMap<*, *>
    val recId = params["recId"] as Int?
    val inspectionId = params["inspectionId"] as Int?
    val itemId = params["itemId"] as Int?
    val cameraType = params["cameraType"] as Int?
    val hasTakeFullPhotoCount = params["hasTakeFullPhotoCount"] as Int?
    val orderId = params["orderId"] as String?
    val isFullPicReShot = params["isFullPicReShot"] as Boolean?
    val isEntrustService = params["isEntrustService"] as Boolean?
    val b = Bundle()
    if (recId!= null){
      b.putInt("recId",recId)
    }
    if (inspectionId!= null){
      b.putInt("inspectionId",inspectionId)
    }
    if (itemId!= null){
      b.putInt("itemId",itemId)
    }
    if (cameraType!= null){
      b.putInt("cameraType",cameraType)
    }
    if (hasTakeFullPhotoCount != null){
      b.putInt("hasTakeFullPhotoCount",hasTakeFullPhotoCount)
    }
    if (orderId != null){
      b.putString("orderId",orderId)
    }
    if (isFullPicReShot != null){
      b.putBoolean("isFullPicReShot",isFullPicReShot)
    }
    if (isEntrustService != null){
      b.putBoolean("isEntrustService",isEntrustService)
    }

    THServiceManager.get(ThfLibBasePluginService::class.java)?.goodsInspectionTakePhoto(activity, b, this.inspectionRequestCode)
  }
  /**
   * Three paths, checked in order. If isForQualityCheck is true, the capture page opens. Otherwise
   * tireFastenCheckFlag true opens the mask page, and false takes a photo here after permission.
   * If the flag is null and isForQualityCheck is not true, nothing opens and no reply is sent. All
   * three paths end in uploadCertificate, which answers pendingResult.
   */
  private fun captureQualityPhoto(call: MethodCall, result: MethodChannel.Result) {
    pendingResult = result
    val params = call.arguments as HashMap<*, *>
    val recId = params["recId"] as Int?
    val name = params["name"] as String?
    val flag = params["tireFastenCheckFlag"] as Boolean?
    val isForQualityCheck = params["isForQualityCheck"] as Boolean?
    if (isForQualityCheck != null && isForQualityCheck) {
      val bundle = Bundle().apply {
        // name is added only together with recId, so it is dropped when recId is null.
        recId?.let {
          putInt("recId", it)
          putString("name", name)
        }
      }
      THServiceManager.get(ThfLibBasePluginService::class.java)?.qualityCheckCapturePhoto(activity, bundle, qualityRequestCode)
    } else if (flag != null) {
      if (flag) {
        val bundle = Bundle().apply {
          recId?.let { putInt("recId", it) }
        }
        THServiceManager.get(ThfLibBasePluginService::class.java)?.let { thService ->
          THServiceManager.get(ThfLibBasePluginService::class.java)?.qualityCheckTakePhotoWithMask(activity, bundle, qualityMaskRequestCode)
        }
      } else {
        activity?.let {
          PermissionRequester.requestCameraStorage(it, object : PermissionResultListener {
            override fun onHasPermission() {
              takeQualityPhoto(recId)
            }
            override fun onUserCancelPermission(vararg permissions: String?) {}
          })
        }
      }
    }
  }

  /**
   * Sets up the shared PhotoUtil for this flow: save to library, time watermark and tech id on,
   * plus recId. Its permission-allowed callback replaces permissionCallback, so the flows that
   * rely on permissionCallback set it again before checking permission.
   */
  private fun takeQualityPhoto(recId: Int?) {
    if (photoUtil == null) {
      photoUtil = PhotoUtil(activity, "order")
    }
    photoUtil?.setSaveResourceToLibrary(true)
    photoUtil?.setEditType(1)
    photoUtil?.setNeedWaterTime(true)
    photoUtil?.setNeedTechId(true)
    photoUtil?.setRecId(recId.toString())
    photoUtil?.setTakePhotoCancel { Logger2.e("取消添加照片") }
    photoUtil?.setTakePhotoCallBack { path, isEdited -> onTakePhotoUploaded(this, path, isEdited) }
    photoUtil?.setPermissionAllowedCallBack { onTakePhotoRequested(this) }
    photoUtil?.checkCameraPermission()
  }

  /**
   * Clears startTime and stores the reply handle before asking for media permission. The rest runs
   * in VideoRecordPermissionCallback once permission is granted.
   */
  private fun captureVideo(call: MethodCall, result: MethodChannel.Result) {
    Log.i("captureVideo", "执行 captureVideo")
    startTime = ""
    pendingResult = result
    activity?.let { act ->
      val callback = VideoRecordPermissionCallback(call, this)
      PermissionRequester.requestMedia(act,callback)
    }
  }
  /**
   * Reads the captureVideo arguments only after permission is granted, sets the plugin's upload
   * flags, and opens the recorder under videoTimerRequestCode. onActivityResult passes the
   * recording to uploadVideoWithDuration.
   */
  private class VideoRecordPermissionCallback(
    private val call: MethodCall,
    private val plugin: ThfLibBasePlugin
  ) : PermissionResultListener {
    override fun onHasPermission() {
      val params = call.arguments as HashMap<*, *>
      val maxVideoTime= params["maxVideoTime"] as Int?
      if (params.containsKey("needFailureResult")) {
        plugin.needFailureResult = params["needFailureResult"] as Boolean
      } else {
        plugin.needFailureResult = false
      }
      if (params.containsKey("showTextProgress")) {
        plugin.showTextProgress = params["showTextProgress"] as Boolean
      }
      try {
        // maxVideoTime defaults to 180 when absent. Any exception while starting the recorder is
        // caught and printed, and no reply is sent.
        val maxTime = maxVideoTime ?: 180
        if (plugin.photoUtil == null) {
          plugin.photoUtil = PhotoUtil(plugin.activity, "shop")
        }
        // startTime is the current time text with its last three characters dropped.
        plugin.startTime = DateUtil.getNowSystemTime().toString().dropLast(3)
        // The original-resource setting comes from the PhotoUtil's saveResourceToLibrary, and
        // temporary files go under the "arrive" folder.
        val config: VideoConfigV2? = plugin.photoUtil?.let {
          VideoConfigV2.Builder().setRecordMaxTime(maxTime).setBitRate(1048576).setFrameRate(15)
            .setNeedCompress(true).setSaveOriginalResource(it.saveResourceToLibrary)
            .setTempFilePathFolder("arrive").build()
        }
        VideoRecordActivity.goVideoRecorder(plugin.activity, plugin.videoTimerRequestCode, config)
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
    override fun onUserCancelPermission(vararg permissions: String?) {}
  }
  /**
   * Builds a smaller model than startOnlineCheckCamera. maxPicPage is parsed from its text form,
   * so a missing value throws, and optionSv is sent instead of itemSv. The page answers under
   * onlinePhotoRequestCode with the image URL string, or with null when no data comes back.
   */
  private fun startOnlineTakePhotoPage(call: MethodCall, result: MethodChannel.Result) {
    // 保存 result 供 onActivityResult 使用
    pendingResult = result
    val params = call.arguments as HashMap<*, *>
    val bundle = Bundle()
    bundle.putString("fromSource", "flutter")
    bundle.putString("recId",params["recId"]?.toString())
    bundle.putString("checkId", params["checkId"]?.toString())

    val takePhotoModel = JSONObject().apply {
    put("maxPhotoCount", "${params["maxPicPage"]}".toInt())
    put("optionSv", params["optionSv"]?.toString() ?: "")
    put("title", params["projectName"]?.toString())
    // Same subtitle rule as startOnlineCheckCamera, written as a filter. For example, ["Brake",
    // null] gives "Brake", and an item whose text is "null" is dropped.
    put("subTitle", listOf(params["itemName"], params["subItemName"]).map { it?.toString() }.filter { !TextUtils.isEmpty(it) && "null" != it?.lowercase(Locale.ROOT) }.joinToString("-"))
    val initObj = if (params["isAbnormal"] as Boolean) true else false
    if (initObj) {
    put("requiredTag", true)
    put("tagName", "有异常")
    put("autoAddTag", true)
    put("requiredFocusTagHint", "请瞄准异常点进行拍摄")
    } else {
      put("requiredTag", false)
      put("tagName", "标记")
      put("autoAddTag", false)
      put("requiredFocusTagHint", "")
    }

    put("exampleImageList", JSON.toJSON(params["exampleImages"]))
    put("imageList", JSONArray())
    }
    bundle.putString("takePhotoModel", takePhotoModel.toString())
    THServiceManager.get(ThfLibBasePluginService::class.java)?.run {
      THServiceManager.get(ThfLibBasePluginService::class.java)
        .startOnlineTakePhotoToNative(activity, bundle, onlinePhotoRequestCode)
    }
  }
  private fun loadNativeImage(call: MethodCall, result: MethodChannel.Result) {
    Log.i("getNativeImage", "执行 getNativeImage")

    val params = call.arguments as HashMap<*, *>
    // imageName is required: the !! throws when it is null, and a non-String fails the cast.
    val imageName = (params["imageName"]!!) as String
    val c = activity
    if (c != null) {
      val name = c.resources.getIdentifier(imageName, "drawable", c.packageName)

      val mBitmap = BitmapFactory.decodeResource(c.resources, name)
      val out = ByteArrayOutputStream()
      // The drawable is resolved by name at runtime. The reply is PNG bytes, or an empty string if
      // the drawable can't be decoded or compression fails. When no activity is attached, no reply is sent.
      result.success(if (mBitmap != null && mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) out.toByteArray() else "")
    }
  }

  private fun buildSuccessResult(): HashMap<String, Any> {
    val map = HashMap<String, Any>()
    map["code"] = "10000"
    map["message"] = "成功"
    return map
  }

  /**
   * Returns true for every request code it knows, even when data is null and no reply is sent, and
   * false otherwise so other listeners can take the result. Several branches answer pendingResult;
   * only the car brand, inspection and image scene branches clear it afterwards.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    if (requestCode == takePhotoRequestCode) {
      // 拍照模式
      data?.let {
        val photoPath = it.getStringExtra("photo_path")
        if (!TextUtils.isEmpty(photoPath)) {
          // The captured path is uploaded and the reply is its URL string. With null data, no
          // reply is sent.
          pendingResult?.let { uploadPhoto(photoPath, it,null) }
        } else {
          ToastUtil2.getInstance().showCenterToast(activity, "拍照失败")
        }
      }
    } else if (requestCode == vinRequestCode) {
      // 识别VIN模式
      data?.let {
        val vinImg = it.getStringExtra("vinImg") ?: ""
        val vin = it.getStringExtra("vin") ?: ""
        if (!TextUtils.isEmpty(vinImg)) {
          // With needVinImage on, the image is uploaded with {"vin": vin} as the tag, so the reply
          // is a map of vin and url. Otherwise only vin is returned. An empty image path gives a
          // toast and no reply, even when the image is not needed.
          if (needVinImage) {
            pendingResult?.let {
              uploadPhoto(vinImg, it, mutableMapOf("vin" to vin))
            }
          } else {
            pendingResult?.success(mutableMapOf("vin" to vin))
          }
        } else {
          ToastUtil2.getInstance().showCenterToast(activity, "识别失败")
        }
      }
    } else if (requestCode == carBrandRequestCode) {
      data?.let {
        val carBrandModels = it.getStringExtra("carBrandModels")
        val vin = it.getStringExtra("vin")
        // Only the extras that are present are added, so the reply can be an empty map.
        val args = mutableMapOf<String, Any>()
        if (vin != null) {
          args["vin"] = vin
        }
        if (carBrandModels != null) {
          args["carBrandModels"] = carBrandModels
        }
        pendingResult?.success(args)
        pendingResult = null
      }
    } else if (requestCode == 8001 || requestCode == 8002) {
      //拍照模式 , 选图模式
      try {
        // PhotoUtil handles these codes, and its take-photo callback from the latest photo flow
        // then runs. Any throwable is caught and printed.
        photoUtil?.onActivityResult(requestCode, resultCode, data)
      } catch (throwable: Throwable) {
        throwable.printStackTrace()
      }
    } else if (requestCode == videoRequestCode) {
      if (data != null) {
        var videoPath = data.getStringExtra("path") ?: ""
        val imagePath = data.getStringExtra("imagePath")
        val type: Int = data.getIntExtra("type", -1)
        var saveOriginalResource = data.getBooleanExtra("saveOriginalResource", true)
        // For type 0, the video is either added to the album or, when the original is not kept,
        // the image file at imagePath is deleted on a pool thread; the video is then uploaded.
        // Type 1 only logs the image path, so no reply is sent.
        when (type) {
          0 -> {
            Logger2.i("视频地址：\n" + videoPath + "\n缩略图地址：" + imagePath)
            if (saveOriginalResource) {
              FileUtils2.insertIntoAlbum(activity, videoPath)
            } else {
              ThreadPoolManager.getInstance().execute { deleteTempFile(imagePath) }
            }
            uploadVideoResult(videoPath, saveOriginalResource,"video")
          }
          1 -> {
            Logger2.i("图片地址：\n" + imagePath)
          }
          else -> {}
        }
      }
    } else if(requestCode == videoTimerRequestCode) {
      if (data != null) {
        var videoPath = data.getStringExtra("path") ?: ""
        val imagePath = data.getStringExtra("imagePath")
        // timer becomes the duration in the reply and defaults to 0 when the extra is missing.
        // Only type 0 leads to an upload.
        val timer: Int = data.getIntExtra("timer", 0)
        val type: Int = data.getIntExtra("type", -1)
        var saveOriginalResource = data.getBooleanExtra("saveOriginalResource", true)
        when (type) {
          0 -> {
            Logger2.i("视频地址：\n" + videoPath + "\n缩略图地址：" + imagePath)
            uploadVideoWithDuration(videoPath,timer, saveOriginalResource)
          }
          else -> {}
        }
      }
    } else if (requestCode == onlinePhotoRequestCode) {
      // 拍照模式
      if (data != null) {
        val imgUrl = data.getStringExtra("imageUrl")
        pendingResult?.success(imgUrl)
      } else {
        pendingResult?.success(null)
      }
    } else if (requestCode == qualityMaskRequestCode) {
      if (data != null) {
        // The mask page returns its path under "photoPath", while the capture page below uses
        // "photo_path". Both go to uploadCertificate with action false.
        val photoPath = data.getStringExtra("photoPath") ?: ""
        if (!TextUtils.isEmpty(photoPath)) {
          uploadCertificate(photoPath, false)
        }
      }
    } else if (requestCode == qualityRequestCode) {
      if (data != null) {
        val photoPath = data.getStringExtra("photo_path") ?: ""
        if (!TextUtils.isEmpty(photoPath)) {
          uploadCertificate(photoPath, false)
        }
      }
    } else if (requestCode == inspectionRequestCode) {
      if (data != null) {
        val map = HashMap<String, Any>()
        val imgUrl = data.getStringExtra("imgUrl")
        val inspectionId = data.getStringExtra("inspectionId")
        val recId = data.getStringExtra("recId")
        val orderId = data.getStringExtra("orderId")
        val errorLabel = data.getStringExtra("errorLabel")
        if (imgUrl != null){ map["imgUrl"] = imgUrl }
        if (inspectionId != null){ map["inspectionId"] = inspectionId }
        if (recId != null){ map["recId"] = recId }
        if (orderId != null){ map["orderId"] = orderId }
        if (errorLabel != null){ map["errorLabel"] = errorLabel }
        pendingResult?.success(map)
        pendingResult = null
      }
    } else if (requestCode == imageSceneRequestCode) {
      if (data != null) {
        val map = HashMap<String, Any>()
        val imgUrl = data.getStringExtra("url")
        val imageSceneType = data.getStringExtra("imageSceneType")
        if (imgUrl != null){ map["url"] = imgUrl }
        if (imageSceneType != null){ map["imageSceneType"] = imageSceneType }
        pendingResult?.success(map)
        pendingResult = null
      }
    } else {
      return false
    }

    return true
  }

  /**
   * Registers this instance for activity results and permission results, which the pendingResult
   * flows and the PhotoUtil permission step need.
   */
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    binding.addActivityResultListener(this)
    binding.addRequestPermissionsResultListener(this)
  }

  /**
   * Must run before Dart calls arrive. It creates the channel, makes this instance the handler,
   * publishes the channel for the static bridge, and registers the web view factory under
   * "platform_web_view".
   */
  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(
      flutterPluginBinding.binaryMessenger,
      "thf_libbase_plugin"
    )
    channel.setMethodCallHandler(this)
    sharedChannel = channel

    flutterPluginBinding
      .platformViewRegistry
      .registerViewFactory(
        "platform_web_view",
        WebViewPlatformViewFactory(StandardMessageCodec.INSTANCE)
      )
  }

  /**
   * Drops the activity and PhotoUtil; the next flow builds PhotoUtil again with the new activity.
   * pendingResult and the dialog references are kept.
   */
  override fun onDetachedFromActivity() {
    photoUtil = null
    activity = null
  }

  override fun onDetachedFromActivityForConfigChanges() {
    // A config-change detach is handled like a full detach, and reattach goes through the normal
    // attach path.
    onDetachedFromActivity()
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    onAttachedToActivity(binding)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
    // The shared channel is cleared only if it is still this engine's channel, so detaching an
    // older engine does not cut off a newer one.
    if (sharedChannel === channel) {
      sharedChannel = null
    }
  }

  /**
   * Picks a flow by method name; unknown names get error "-1". Some methods reply at once, some
   * later through pendingResult, and some through the result captured by an upload callback.
   */
  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    Log.i("ThfLibbasePlugin", call.method)
    if (call.method == "takePhotoForCar") {
      // Stores the reply handle, then opens the capture page under takePhotoRequestCode once
      // camera and storage permission is granted. onActivityResult uploads the photo and replies
      // with its URL. The title is sent as text, so a missing one becomes "null".
      pendingResult = result
      val params = call.arguments as HashMap<*, *>
      val bundle = Bundle()
      bundle.putString("name", "${params["title"]}")
      bundle.putInt("tap", 2)
      bundle.putInt("type", 8)
      activity?.let { act ->
        PermissionRequester.requestCameraStorage(act, object : PermissionResultListener {
          override fun onHasPermission() {
            THServiceManager.get(ThfLibBasePluginService::class.java)?.let { thService ->
              THServiceManager.get(ThfLibBasePluginService::class.java)?.startTakeCaptureToNative(activity, bundle, takePhotoRequestCode)
            }
          }
          override fun onUserCancelPermission(vararg permissions: String?) {}
        })
      }
    }else if (call.method == "startOnlineTakePhoto") {
      startOnlineTakePhoto(call,result)
    } else if (call.method == "startPhoto") {
      startPhoto(result)
    } else if (call.method == "startVideo") {
      startVideo(result)
    } else if (call.method == "startFlutterToNative") {
      //dart 跳转 native页面
      startNativeFromFlutter(call, result)
    } else if (call.method == "startOnlineCheckCamera") {
      Log.i("startOnlineCheckCamera", "执行 startOnlineCheckCamera")
      activity?.let {
        PermissionRequester.requestCameraStorage(it,object : PermissionResultListener{
          override fun onHasPermission() {
            startOnlineCheckCamera(call, result)
          }

          override fun onUserCancelPermission(vararg permission: String?) {
          }

        })
      }
    } else if (call.method == "upImage") {
      selectImage(result)
    } else if (call.method == "captureInspectionPhoto") {
      captureInspectionPhoto(call, result)
    } else if (call.method == "showImages") {
      // Always replies null, even when the preview could not be opened.
      showPreviewImages(call)
      result.success(null)
    } else if (call.method == "capturePhoto") {
      captureQualityPhoto(call, result)
    } else if (call.method == "captureVideo") {
      captureVideo(call, result)
    } else if (call.method == "uploadVideo") {
      uploadVideo(call, result)
    } else if (call.method == "getNativeImage") {
      loadNativeImage(call, result)
    } else if (call.method == "checkVIN") {
      // 打开VIN识别页面
      pendingResult = result
      needVinImage = true
      val bundle = Bundle()
      if(call.arguments!=null){
        val params = call.arguments as HashMap<*, *>
        if (params.containsKey("needVinImg")) {
          needVinImage = params["needVinImg"] as Boolean
        }
        if (params.containsKey("needHideTip")) {
          bundle.putBoolean("needHideTip", params["needHideTip"] as Boolean)
        }
      }
      // needConfirm is always false. The scan page answers under vinRequestCode, and
      // openTransparent runs right after the launch call.
      bundle.putBoolean("needConfirm",false)
      bundle?.run {
        THServiceManager.get(ThfLibBasePluginService::class.java)?.startVINScanToNative(activity, bundle, vinRequestCode)
      }
      UiHelper.openTransparent(activity)
    } else if (call.method == "startFlutterToNativeAsync") {
      startNativeFromFlutterAsync(call, result)
    } else if (call.method == "getVINScanOrEdit") {
      forwardFlutterToNative(call, result)
    } else if (call.method == "showCertifyUpImage"){
      // Replies with an empty list and does no native work.
      result.success(arrayListOf<Any>())
    } else if (call.method == "showTHToast") {
      showToast(call, result)
    } else if (call.method == "startCamera") {
      startCamera(call, result)
    } else {
      result.error("-1", call.method + " is not implemented", "")
    }
  }

  /**
   * Always returns true. Results go to PermissionBuilder, and only request code 4 is passed on, to
   * PhotoUtil's onPermissionAllowed; denials are ignored.
   */
  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ): Boolean {
    //处理 Android 6 中的权限回调
    PermissionBuilder.onRequestPermissionsResult(
      activity,
      requestCode,
      permissions,
      grantResults,
      object : PermissionsCallback {
        override fun permissionsAllowed(requestCode: Int, permissions: Array<String>?) {
          if (requestCode == 4) {
            photoUtil?.onPermissionAllowed()
          }
        }
        override fun permissionsDenied(requestCode: Int, permissions: Array<String>?) {

        }
      })
    return true
  }

  /**
   * Recorder for startVideo: setRecordMaxTime(10) and no temp folder, where the captureVideo path
   * defaults to 180 and uses the "arrive" folder. The result arrives under videoRequestCode.
   */
  fun onVideoPermissionAllowed() {
    if (photoUtil == null) {
      photoUtil = PhotoUtil(activity, "shop")
    }
    val config: VideoConfigV2? = photoUtil?.let {
      VideoConfigV2.Builder().setRecordMaxTime(10).setBitRate(1048576).setFrameRate(15)
        .setNeedCompress(true).setSaveOriginalResource(it.saveResourceToLibrary).build()
    }
    VideoRecordActivity.goVideoRecorder(activity, videoRequestCode, config)
  }

  /**
   * Offers gallery or camera in a dialog. Whichever file comes back through the take-photo
   * callback is uploaded, and its URL string answers this result directly rather than through
   * pendingResult.
   */
  fun selectImage(result: MethodChannel.Result) {
    if (photoUtil == null) {
      photoUtil = PhotoUtil(activity, "shop")
    }
    photoUtil?.setTakePhotoCallBack { path, isEdited -> onPhotoSelected(this, result, path, isEdited) }
    val dialog = EditPicDialog(activity, R.style.AlertFlutterDialogStyle)
    dialog.setView(8)
    dialog.setSelectPicListener { view -> onSelectPicClicked(dialog, this, view) }
    dialog.setRedoListener { view -> onRedoPicClicked(dialog, this, view) }
    dialog.show()
  }

  /**
   * Unlike startNativeFromFlutter, this discards the service's return value, so Flutter's reply
   * can only come later through pendingResult.
   */
  private fun forwardFlutterToNative(call: MethodCall, result: MethodChannel.Result) {
    // 保存 result 供 onActivityResult 使用
    pendingResult = result
    val params = call.arguments as HashMap<*, *>
    val key = params!!["key"] as String
    val data = params["params"] as HashMap<String, Any>
    THServiceManager.get(ThfLibBasePluginService::class.java).startFlutterToNative(key, data)
  }

  /**
   * Does nothing without an activity or while the activity is finishing. The reference is cleared
   * only when the dialog was showing, so a hidden dialog is reused by loading().
   */
  fun dismissLoading() {
    activity?.let {
      if (!it.isFinishing) {
        loadingDialog?.run {
          if (isShowing) {
            dismiss()
            loadingDialog = null
          }
        }
      }
    }
  }

  /**
   * Creates the dialog once and shows it only when the activity is not finishing and the dialog is
   * not already showing, so repeated calls do not stack dialogs.
   */
  fun loading(cancelable: Boolean) {
    activity?.let {
      if (loadingDialog == null) {
        loadingDialog = THBaseLoadingDialog(it)
      }
      if (loadingDialog != null) {
        if (!it.isFinishing && !loadingDialog!!.isShowing()) {
          loadingDialog?.setCancelable(cancelable)
          loadingDialog!!.show()
        }
      }
    }
  }

  /**
   * Called on a pool thread from onActivityResult. The path may be null when the recorder gave no
   * image path.
   */
  private fun deleteTempFile(path: String?) {
    FileUtils2.deleteFile(path)
  }
}
