/*
 * BaseEwModule connects web pages to native Android features: pages call its @JSBridgeMethod
 * functions with a JSON string and a JsCallback, and the module routes to native screens, asks for
 * permissions, takes or picks media, uploads files, fetches tokens and account data, and shares
 * content. Almost every entry point first logs the call through BridgeEventTracker with
 * getCurrentPageId(). It then parses the payload with org.json or fastjson and answers through
 * cb.apply, passing a JSON string built by buildResponse. Flows that start another Activity hand a
 * ResultCallback to the hosting CommonWebViewFragment through registerActivityResultCallback, and
 * that fragment holds one callback at a time. mediaDataV2 writes the watermark flags, picker
 * limits, video time window and pendingCallback into shared fields. The lazily built edit dialog,
 * useCommonCamera and the upload helpers read those fields later, so mediaDataV2 has to run before
 * those paths.
 */
package com.dortemex.android.business.web.main.ew

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.ArrayMap
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.fragment.app.FragmentActivity

import cn.DorteMex.bridge.JSMakeUICallback
import cn.DorteMex.bridge.container.CommonWebViewFragment
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JSBridgeMethod
import cn.DorteMex.bridge.jsbridge.module.JsCallback
import cn.DorteMex.bridge.jsbridge.module.JSModuleBase
import cn.DorteMex.ew.arch.EwSdk

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.lassi.data.media.MiMedia
import com.lassi.domain.media.LassiOption
import com.lassi.domain.media.MediaType
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.model.H5Config
import com.dortemex.android.business.base.model.homepage.Shop
import com.dortemex.android.business.base.service.IScannerService
import com.dortemex.android.business.base.toolkit.kefu.model.THKeFuSession
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.web.main.ew.model.CallBackResponseModel
import com.dortemex.android.business.web.main.ew.model.PerformanceMonitorModel
import com.dortemex.android.business.web.service.IBusinessWebService
import com.dortemex.android.business.web.service.IBusinessZQWebService
import com.dortemex.android.business.web.view.VoiceInputPopupWindowV2
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.business.web.tool.ImageQualityChecker
import com.dortemex.android.business.base.UrlConfig
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.router.RouterUrlParser
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuHelper
import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.picker.imagepicker.bean.ImageItem
import com.dortemex.android.lib.share.CommonShareManager
import com.dortemex.android.lib.share.model.ConfigurableShareEntity
import com.dortemex.android.lib.share.model.LargeImage
import com.dortemex.android.lib.share.model.ThumbnailImage
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.dialog.THDialogContract
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.FastClickUtil
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.NetworkUtils
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.AppInfo2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.location.LocationClient
import com.dortemex.android.lib.web.jsbridge.WebViewHelper
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.dialog.EditPicDialog
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.dispatch.quotation.IQuotationDispatch
import com.dortemex.android.platform.file.reader.FileReaderActivity
import com.dortemex.android.platform.network.TokenLoader
import com.dortemex.android.platform.network.token.TokenCallerType
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.takephoto.CommonTakePhotoActivity
import com.dortemex.android.platform.takephoto.TakePhotoByFrontCameraActivity
import com.dortemex.android.platform.takephoto.model.VideoModel
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.sharekit.ShareBySystem
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.platform.video.player.VideoPlayerActivity
import com.dortemex.android.platform.video.player.model.VideoPlayerModel
import com.dortemex.android.platform.video.recorder.VideoConfigV2
import com.dortemex.android.platform.video.recorder.VideoRecordActivity

import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

import app.permission2.PermissionResultListener
import permission.PermissionRequester
import picker2.ImagePickerHelper
import logging.Logger2
import shareinfo.ShareInfo2
import carlogo.CarLogoManager
import rx_activity_result2.RxActivityResult
import trade.BaseTrade
import tracker.BridgeEventTracker
import permission.PermissionBuilder
import com.lassi.presentation.builder.Lassi as LassiBuilder

/**
 * JS bridge module that keeps per-page media state in its fields between bridge calls. Each
 * instance is tied to the context and webView that JSModuleBase supplies.
 */
class BaseEwModule : JSModuleBase() {
    companion object {
        /**
         * Request code that starts TakePhotoByFrontCameraActivity in mediaDataV2; the result
         * callback in that method matches the same value.
         */
        private const val REQUEST_TAKE_PHOTO_FRONT = 3503
        /**
         * Route request code shared by authRealName and ywymScanner, so both flows depend on
         * whichever ResultCallback was registered last to tell their results apart.
         */
        private const val REQUEST_ROUTER_RESULT = 10002
        private const val REQUEST_OPEN_SCANNER = 30001
        private const val REQUEST_ENHANCED_WEB_VIEW = 10001
        /**
         * Router paths used by authRealName (USER_AUTH_PATH) and ywymScanner (SCANNER_HOME_PATH).
         */
        private const val USER_AUTH_PATH = "/mine/userAuth"
        private const val SCANNER_HOME_PATH = "/scanner/home"
    }

    /**
     * Lower and upper bounds for the lastModified timestamp of a picked video, taken from
     * start_time and end_time in mediaDataV2. If both are still 0, every picked video is rejected
     * before upload.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Size limit handed to ImagePickerHelper when photos are picked in the isZhuQueYUN branch. It
     * is 0 when mediaDataV2 gets no max_bytes.
     */
    private var maxBytes = 0
    /**
     * When true, useCommonCamera runs ImageQualityChecker on each captured photo and reopens the
     * camera instead of uploading when the check fails.
     */
    private var needOcrRecog = false
    /**
     * JsCallback from the most recent mediaDataV2 call. The edit dialog's take-photo button uses
     * it because the dialog is built only once and cannot capture later callbacks.
     */
    private var pendingCallback: JsCallback? = null
    /**
     * Progress dialogs are created on the first upload and reused afterwards. Image uploads and
     * video uploads each keep their own handler.
     */
    private var progressDialogHandler: ProgressDialogHandler? = null
    private var videoProgressDialogHandler: ProgressDialogHandler? = null
    /**
     * Maximum recording length passed to VideoConfigV2 in startVideoRecord. Every mediaDataV2 call
     * resets it, to 60 when maximum_time is absent.
     */
    private var recordMaxTime = 60
    /**
     * Number of images ImagePickerHelper may return. mediaDataV2 resets it to 1 when imgPickerNum
     * is absent.
     */
    private var imgPickerNum = 1

    // 是否需要时间水印
    private var needWaterTime = true
    /**
     * A non-empty value forces the "diy_water" watermark type in useCommonCamera and is copied
     * into photoUtil on each configuration pass.
     */
    private var waterMsg = ""

    //水印里是否带logo
    private var needLogoWaterPic = true
    //是否需要技师id
    private var needTechId = true
    /**
     * Collects uploaded URLs for one multi-image batch. The 6760 result branch replaces the list
     * before each batch, so its size can be compared with the batch size in uploadPickedImage.
     */
    var imageUrls: MutableList<String> =
        ArrayList<String>()
    /**
     * Business service looked up once through THServiceManager on first access. It may be null, so
     * most readers go through ?. or an explicit null check.
     */
    private val mBusinessWebService: IBusinessWebService? by lazy(
        ::createBusinessWebService
    )

    /**
     * Single accessor for the lazily resolved service, so the lookup happens only on first use.
     */
    private fun getBusinessWebService(): IBusinessWebService? = mBusinessWebService

    /**
     * One PhotoUtil per module, bound to the web activity and a relative "tech/support" directory.
     * Its setters keep their values between bridge calls, so each flow re-applies the watermark
     * and save flags it relies on before capturing.
     */
    private val mPhotoUtil by lazy {
        PhotoUtil(getWebFragmentActivity(), "tech" + File.separator + "support")
    }

    private val photoUtil: PhotoUtil
        get() = mPhotoUtil

    private fun createBusinessWebService(): IBusinessWebService? {
        return THServiceManager.get(IBusinessWebService::class.java)
    }

    /**
     * Media chooser dialog built on first use. All four buttons share one click listener that
     * dispatches by view id and dismisses the dialog before acting. The cancel, back-key and
     * permission-cancel handlers are not set here; mediaDataV2 rebinds them on every call so they
     * reply to that call's callback.
     */
    private val mDialog by lazy {
        EditPicDialog(getWebFragmentActivity(), R.style.AlertDialogStyle).apply {
            val onClickListener = View.OnClickListener { v: View ->
                when (v.id) {
                    // Camera button: nothing happens if mediaDataV2 has not yet stored a
                    // pendingCallback.
                    R.id.btn_take_photo -> {
                        dismiss()
                        pendingCallback?.let {
                            useCommonCamera(it)
                        }
                    }
                    // Gallery button: in the isZhuQueYUN branch the multi-image picker is opened
                    // with the current imgPickerNum and maxBytes limits. Otherwise PhotoUtil's
                    // single-photo picker is used with edit type 1.
                    R.id.btn_pick_photo -> {
                        dismiss()
                        if (WebBusinessConfig.isZhuQueYUN()) {
                            //选择图片
                            openImagePicker(imgPickerNum, maxBytes)
                        } else {
                            photoUtil.setEditType(1)

                            // The time watermark is switched on here regardless of the
                            // needWaterTime value that mediaDataV2 read from the page.
                            photoUtil.setNeedWaterTime(true)
                            photoUtil.setWaterMsg(waterMsg)
                            photoUtil.setNeedLogoWaterPic(needLogoWaterPic)
                            photoUtil.pickPhoto()
                        }

                    }
                    // Video-pick button. When BaseTrade.FORCE_USE is set, the app asks for storage
                    // access and opens the Lassi gallery for one mp4 or 3gp video of at most 10
                    // MB. The result returns with request code 9999. Otherwise PhotoUtil's own
                    // video picker is used.
                    R.id.btn_pick_video -> {
                        dismiss()
                        if (BaseTrade.FORCE_USE) {
                            getWebFragmentActivity()?.let {
                                PermissionRequester.requestStorage(it, object :
                                    PermissionResultListener {
                                    override fun onHasPermission() {
                                        val intent =
                                            LassiBuilder(it)
                                                .with(LassiOption.GALLERY)
                                                .setMaxCount(1)//设置可选择的媒体数量
                                                .setGridSize(3)//设置Grid列表的列数
                                                .setMinTime(0L)//设置视频的最小时长
                                                .setMaxTime(86400L)//设置视频的最大时长
                                                .setMinFileSize(0L)//设置文件的最小值
                                                .setMaxFileSize(10 * 1024 * 1024L)//设置文件的最大值
                                                .setMediaType(
                                                    MediaType.VIDEO
                                                )//只选择视频
                                                .setStatusBarColor(android.R.color.white)//设置状态栏的颜色
                                                .setToolbarColor(android.R.color.white)//设置toolbar的颜色
                                                .setToolbarResourceColor(android.R.color.black)//设置toolbar上图标的颜色
                                                .setProgressBarColor(android.R.color.white)//设置ProgressBar的颜色
                                                .setSelectionDrawable(R.drawable.ic_checked_media)//设置选中标记
                                                .setSupportedFileTypes(
                                                    "mp4",
                                                    "3gp"
                                                )//支持的文件类型
                                                .build()
                                        // Request code 9999 is matched by the 9999 branch of the
                                        // ResultCallback that mediaDataV2 registers, which
                                        // validates and uploads the first selected item.
                                        it.startActivityForResult(intent, 9999)
                                    }

                                    // Denying storage here only closes the gallery path. Unlike
                                    // the record-video button, it does not call
                                    // permissionCancelCallback.
                                    override fun onUserCancelPermission(vararg permission: String) {

                                    }
                                })
                            }
                        } else {
                            photoUtil.pickVideo()
                        }
                    }
                    // Record-video button: after media permission is granted, VideoRecordActivity
                    // starts with request code 9001. On denial, permissionCancelCallback is
                    // called, which mediaDataV2 sets to reply "请授予权限".
                    R.id.btn_take_video -> {
                        dismiss()
                        getWebFragmentActivity()?.let {
                            PermissionRequester.requestMedia(
                                it,
                                object : PermissionResultListener {
                                    override fun onHasPermission() {
                                        startVideoRecord()
                                    }

                                    override fun onUserCancelPermission(vararg permission: String) {
                                        permissionCancelCallback?.permissionCancel()
                                    }
                                })
                        }
                    }
                }
                // Every click is also reported to Sensors auto-tracking after the id-specific
                // action has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            // The same listener is attached to the retake, video, select-picture and pick-video
            // buttons; the when-branch above is what tells them apart.
            hideTitle()
            setView(8)
            setRedoListener(onClickListener)
            setVideoListener(onClickListener)
            setSelectPicListener(onClickListener)
            setPickVideoListener(onClickListener)
        }
    }

    /**
     * 构造回调结果
     *
     * @return [CallBackResponseModel] 作为JSON字符串的返回结果
     */
    fun buildCallbackResponse(
        funName: String,
        isSuccess: Boolean,
        info: String,
        data: Any?
    ): String {
        // fastjson serializes a CallBackResponseModel of (isSuccess, info, data), so every bridge
        // reply has the same envelope. For example, buildResponse(true, "", jsonObject) yields
        // that model's JSON with the payload under its data field. Every reply is also logged at
        // error level, tagged with funName.
        val res = JSON.toJSONString(CallBackResponseModel(isSuccess, info, data))
        Logger2.e(funName, "返回值:$res")
        return res
    }

    /**
     * Shorthand used by all bridge methods: same envelope with an empty log tag.
     */
    fun buildResponse(isSuccess: Boolean, info: String, data: Any?): String {
        return buildCallbackResponse("", isSuccess, info, data)
    }

    /**
     * Precondition: the module's context must be a CommonEWActivity, because the picker helper is
     * built from that cast.
     */
    private fun openImagePicker(num: Int, maxBytes: Int) {
        val helper = ImagePickerHelper(context as CommonEWActivity)
        helper.setPicImageNum(num)
        helper.setMaxBytes(maxBytes)
        helper.openImagePicker()
    }

    /**
     * Sets up PhotoUtil the same way as the gallery path, but turns the time watermark off in the
     * isZhuQueYUN branch. The granted and cancelled callbacks are installed before
     * checkCameraPermission runs, so takePhoto is called only after permission is granted, and
     * onDenied is called otherwise.
     */
    private fun checkCameraPermissionAndTakePhoto(onDenied: () -> Unit) {
        photoUtil.setEditType(1)
        if (WebBusinessConfig.isZhuQueYUN()) {
            photoUtil.setNeedWaterTime(false)
        } else {
            photoUtil.setNeedWaterTime(true)
        }
        photoUtil.setWaterMsg(waterMsg)
        photoUtil.setNeedLogoWaterPic(needLogoWaterPic)
        photoUtil.setPermissionAllowedCallBack {
            photoUtil.takePhoto()
        }
        photoUtil.setPermissionCancelCallBack {
            onDenied()
        }
        photoUtil.checkCameraPermission()
    }

    /**
     * Converts a car model into the JSON shape pages expect. A null model yields an empty object.
     * carNumber comes from carNo unless carNo fails ObjectUtil.checkNull, in which case carNumber
     * is used, and vinCode falls back to vin the same way. Displacement is written under both
     * "capacity" and "paiLiang", and the year under both "year" and "nian".
     */
    fun carBrandToJson(data: CarBrandModel?): JSONObject {
        var `object` = JSONObject()
        if (data != null) {
            `object`.put("brand", data.brand)
            `object`.put(
                "carNumber",
                if (ObjectUtil.checkNull(data.carNo)) data.carNumber else data.carNo
            )
            var logoUrl: String? = "" //品牌Logo链接
            val brandName = data.brand
            if (brandName != null) {
                // brandUrl is added only when the brand splits on "-" into exactly two parts. "X -
                // Y" gives ["X ", " Y"], and " Y" is trimmed to "Y" before the logo lookup;
                // "X-Y-Z" has three parts and gets no brandUrl.
                var brandDat: List<String> = brandName.split("-")
                if (brandDat.size == 2) {
                    val host = UrlConfig.getImgHost()
                    val carBrandName =
                        CarLogoManager.getInstance().getSelling(brandDat[1].trim { it <= ' ' })
                    // Logo URL = image host + "/Images/Logo/" + name from CarLogoManager + ".png".
                    // Any "unknown" in that name is replaced by a fixed percent-encoded sequence
                    // before the URL is built.
                    logoUrl =
                        host + "/Images/Logo/" + carBrandName.replace(
                            "unknown",
                            "%c2%b7"
                        ) + ".png"
                    `object`.put("brandUrl", logoUrl)
                }
            }
            `object`.put("vehicle", data.vehicle)
            `object`.put("vehicleId", data.vehicleId)
            `object`.put("capacity", data.paiLiang)//兼容历史字段
            `object`.put("paiLiang", data.paiLiang)
            `object`.put("year", data.nian)
            `object`.put("nian", data.nian)
            `object`.put(
                "vinCode",
                if (ObjectUtil.checkNotNull(data.vinCode)) data.vinCode else data.vin
            )
            `object`.put("salesName", data.salesName)
            `object`.put("tid", data.tid)
        }
        return `object`
    }

    /**
     * Every UI, permission and routing call in this module resolves its activity here through
     * PerformanceMonitor. The result can be null, so callers use ?. or skip the work.
     */
    fun getWebFragmentActivity(): FragmentActivity? {
        return PerformanceMonitor.getInstance().getWebContext(context)
    }

    /**
     * 获取Token
     *
     * @param forceRefresh 是否强制刷新
     */
    private fun requestToken(forceRefresh: Boolean, jsCallback: ((String) -> Unit)?) {
        val callerType =
            if (forceRefresh) TokenCallerType.TOKEN_CALLER_H5_FORCE else TokenCallerType.TOKEN_CALLER_H5
        TokenLoader.getInstance()
            .getToken(forceRefresh, callerType, TokenCallback(jsCallback))
    }

    /**
     * Page id that goes with every BridgeEventTracker event. It falls back to "" when the host is
     * not a BaseEWActivity.
     */
    private fun getCurrentPageId(): String {
        if (getWebFragmentActivity() is BaseEWActivity) {
            return (getWebFragmentActivity() as BaseEWActivity).pageId.toString()
        }
        return ""
    }

    /**
     * Sends a GET request to the shop gateway host plus a path string resource, choosing the
     * isLanHu variant when that flag is set. shopId is sent only when the business service exists.
     * ShopResponseCallback receives both the listener, which gets the parsed Shop, and the JS
     * callback.
     */
    private fun fetchShopInfo(callback: JsCallback, listener: ((Shop) -> Unit)?) {
        val params: MutableMap<String?, Any?> = HashMap(1)
        getBusinessWebService()?.let {
            params["shopId"] = it.shopId
        }
        val shopUrl =
            if (WebBusinessConfig.isLanHu()) getWebFragmentActivity()?.resources?.getString(R.string.get_shop_basic_lan_hu) else getWebFragmentActivity()?.resources?.getString(
                R.string.get_shop_basic
            )
        THHttpPlatFormRequest.builder(
            null,
            AppConfig.getShopGateWayHost() + shopUrl
        )
            .params(params)
            .response(ShopResponseCallback(listener, callback, this))
            .build()
            .get()
    }

    /**
     * Only successful shares produce a toast, and only channels 16 and 8 have a message; every
     * other channel and every failure stays silent.
     */
    private fun showShareToast(channel: Int, shareResult: Boolean) {
        if (shareResult) {
            when (channel) {
                16 -> ToastUtil2.getInstance()
                    .showCenterToast(getWebFragmentActivity(), "微信朋友圈分享成功")
                8 -> ToastUtil2.getInstance()
                    .showCenterToast(getWebFragmentActivity(), "微信分享成功")
            }
        }
    }

    /**
     * Records with the recordMaxTime and the PhotoUtil save flag that the latest mediaDataV2 set.
     * The finished recording comes back under request code 9001, where mediaDataV2's callback
     * uploads it.
     */
    private fun startVideoRecord() {
        VideoRecordActivity.goVideoRecorder(
            getWebFragmentActivity(),
            9001,
            VideoConfigV2.Builder()
                .setRecordMaxTime(recordMaxTime) // 录制时长
                .setBitRate(1048576) // 码率设置
                .setFrameRate(15) // 帧率设置
                .setNeedCompress(true) // 是否需要开启压缩录制
                .setSaveOriginalResource(photoUtil.saveResourceToLibrary) // 是否需要保存源视频到媒体库
                .build()
        )
    }

    /**
     * Both H5 openers fill one H5Config with the same URL for all three URL fields and show the
     * bar. They differ only in router path; goNative chooses between them by process name.
     */
    private fun openAloneH5(url: String) {
        val config = H5Config()
        config.isNeedBar = true
        config.releaseUrl = url
        config.utUrl = url
        config.workUrl = url
        RouterHelper.goActivityByRouterWithH5Config(context as Activity, Uri.parse("/commone/aloneh5"), config)
    }

    private fun openCommonH5(url: String) {
        val config = H5Config()
        config.isNeedBar = true
        config.releaseUrl = url
        config.utUrl = url
        config.workUrl = url
        RouterHelper.goActivityByRouterWithH5Config(context as Activity, Uri.parse("/h5/commonOrigin"), config)
    }

    /**
     * Stores the callback on the first CommonWebViewFragment of the current activity. That
     * fragment holds a single slot, so a later registration replaces an earlier one. The call does
     * nothing when there is no activity or no such fragment.
     */
    private fun registerActivityResultCallback(resultCallback: ResultCallback) {
        val fragments = getWebFragmentActivity()?.supportFragmentManager?.fragments ?: return
        fragments.firstOrNull { it is CommonWebViewFragment }?.let {
            (it as CommonWebViewFragment).activityResultCallback= resultCallback
        }
    }

    /**
     * WeChat share: with no network it shows a toast and stops. Otherwise it shows a loading
     * dialog and builds one ConfigurableShareEntity, setting thumbnail and large images only when
     * imageUrl is non-empty. One second later it hands the entity to CommonShareManager: channel 0
     * shares to a friend, channel 1 to the circle, and any other value only closes the loading
     * dialog.
     */
    private fun shareWeChat(
        channel: Int,
        type: Int,
        title: String,
        subtitle: String,
        webpage: String,
        imageUrl: String,
        miniprogramType: String,
        miniprogramName: String,
        miniprogramPath: String
    ) {
        if (!NetworkUtils.checkNet(getWebFragmentActivity())) {
            ToastUtil2.getInstance()
                .showCenterToast(getWebFragmentActivity(), "请检查您的网络连接")
            return
        }
        val loading: Dialog = QMUITipDialog.Builder(getWebFragmentActivity())
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("正在分享中...")
            .create()
        loading.show()
        val mShareInfo = ShareInfo2()
        mShareInfo.setCurrentActivity(getWebFragmentActivity()?.localClassName)
        val shareList: MutableList<ConfigurableShareEntity?> =
            java.util.ArrayList<ConfigurableShareEntity?>()
        val configurableShareEntity = ConfigurableShareEntity()
        configurableShareEntity.shareType = type
        configurableShareEntity.targetUrl = webpage
        configurableShareEntity.description = subtitle
        configurableShareEntity.title = title
        if (!TextUtils.isEmpty(imageUrl)) {
            configurableShareEntity.thumbnailImage =
                ThumbnailImage(getWebFragmentActivity(), imageUrl)
            configurableShareEntity.largeImage = LargeImage(getWebFragmentActivity(), imageUrl)
        }
        shareList.add(configurableShareEntity)
        mShareInfo.setShareList(shareList)
        // The lambda's channel parameter shadows the outer one; it is the share manager's own
        // channel code, the one showShareToast compares against 16 and 8.
        mShareInfo.setShareListener { channel, result ->
            showShareToast(
                channel,
                result
            )
        }
        // The no-argument Handler binds to the calling thread's Looper, so wechatShare must be
        // called on a thread that has one. The loading dialog is dismissed only if the activity
        // still exists and is not finishing.
        Handler().postDelayed({
            val commonShareManager: CommonShareManager =
                CommonShareManager.getInstance()
            commonShareManager.setShareInfoEntity(mShareInfo)
            when (channel) {
                0 -> {
                    configurableShareEntity.media = "WEIXIN"
                    commonShareManager.shareToWeiXinFriend(getWebFragmentActivity())
                    if (getWebFragmentActivity() != null && !getWebFragmentActivity()?.isFinishing()!! && loading.isShowing()) {
                        loading.dismiss()
                    }
                }
                1 -> {
                    configurableShareEntity.media = "WEIXIN_CIRCLE"
                    commonShareManager.shareToWeiXinCircle(getWebFragmentActivity())
                    if (getWebFragmentActivity() != null && !getWebFragmentActivity()?.isFinishing()!! && loading.isShowing()) {
                        loading.dismiss()
                    }
                }
                else -> if (getWebFragmentActivity() != null && !getWebFragmentActivity()?.isFinishing()!! && loading.isShowing()) {
                    loading.dismiss()
                }
            }
        }, 1000)
    }

    /**
     * 弹窗提示开启定位授权
     *
     * @param context
     */
    private fun showLocationPermissionDialog(context: Activity) {
        val items = arrayListOf<THDialogButtonModel>()
        items.add(
            THDialogButtonModel("去授权"
            ) { dialog: THDialogContract, _ ->
                dialog.dismiss()
                val intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                intent.data = Uri.fromParts("package", context.packageName, null)
                context.startActivity(intent)
            })

        THDialogBuilder()
            .setTitleText("提示")
            .setCancelable(true)
            .setCanceledOnTouchOutside(true)
            .setContentText("未开启地理位置授权，请先授权")
            .setButtonList(items)
            .setOnDismissListener {
                if (context is TuhuShopBaseActivity) {
                    context.setIsShowNoPermissionDialog(true)
                }
            }
            .show(context)
    }

    /**
     * Duration is measured from PerformanceMonitor.openPageTime to now. The model passes through
     * fastjson and then org.json because SensorBuryData.track takes an org.json object.
     */
    private fun reportPerformanceStep(step: String) {
        val model = PerformanceMonitorModel()
        model.step = step
        model.duration = System.currentTimeMillis() - PerformanceMonitor.getInstance().openPageTime
        model.instanceId = PerformanceMonitor.getInstance().instanceId
        val webViewUA = EwSdk.getInstance().getWebViewUA(webView)
        model.webViewUA = webViewUA
        SensorBuryData.track("ew_performance_monitor", org.json.JSONObject(JSON.toJSONString(model)))
    }

    /**
     * Uploads one image from a multi-pick batch of size images. Each success adds its URL to
     * imageUrls, and the page gets a reply only when the count reaches size. Example: for 3
     * images, the first two successes only add URLs and the third replies with all three.
     */
    private fun uploadPickedImage(path: String?, size: Int, cb: JsCallback) {
        if (progressDialogHandler == null) {
            progressDialogHandler = ProgressDialogHandler(getWebFragmentActivity())
        }
        TuHuUpload.startNotRefreshToken(path,
            object : TuHuUpload.TuHuUploadListener {
                override fun Progress(current: Long, total: Long) {
                    progressDialogHandler?.apply {
                        showProgress("图片上传中", current.toInt())
                    }
                }

                override fun success(uploadResultResponse: UploadResultResponse) {
                    progressDialogHandler?.apply {
                        resetLoading()
                    }
                    val url = uploadResultResponse.defaultHost + uploadResultResponse.path
                    imageUrls.add(url)
                    val jsonObject = JSONObject()
                    // A single image is returned as a plain string under "url", and several images
                    // as a list, so pages must handle both shapes.
                    if (imageUrls.size == size) {
                        var response: String
                        if (imageUrls.size == 1) {
                            jsonObject["url"] = imageUrls[0]
                        } else {
                            jsonObject["url"] = imageUrls
                        }
                        jsonObject["type"] = "1"
                        jsonObject["fileType"] = "jpg"

                        response = buildResponse(true, "", jsonObject)
                        cb.apply(response)
                    }
                }

                // Each failing image replies with a failure on its own and closes the shared
                // progress dialog.
                override fun failed(msg: String) {
                    cb.apply(buildResponse(false, "上传失败", Any()))
                    progressDialogHandler?.apply {
                        dismiss()
                    }
                    ToastUtil2.getInstance().showCenterToast(context, msg)
                }
            }, UploadConfig.Type.IMG)
    }

    /**
     * Single-photo upload used by the camera and front-camera paths. The page gets url, host and
     * path only when the upload returns a non-empty URL. saveOriginalResource is passed on to
     * TuHuUpload.
     */
    private fun uploadImageFromUrl(cb: JsCallback, localFilePath: String, saveOriginalResource: Boolean) {
        if (progressDialogHandler == null) {
            progressDialogHandler = getWebFragmentActivity()?.let { ProgressDialogHandler(it) }
        }
        TuHuUpload.startNotRefreshToken(localFilePath,
            object : TuHuUpload.TuHuUploadListener {
                override fun Progress(current: Long, total: Long) {
                    progressDialogHandler?.apply {
                        showProgress("图片上传中", current.toInt())
                    }
                }

                override fun success(uploadResultResponse: UploadResultResponse) {
                    progressDialogHandler?.apply {
                        resetLoading()
                    }
                    val url: String = uploadResultResponse.getUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val jsonObject = JSONObject()
                        var response: String
                        jsonObject["url"] = url
                        jsonObject["host"] = uploadResultResponse.getDefaultHost()
                        jsonObject["path"] = uploadResultResponse.getPath()
                        jsonObject["fileType"] = "jpg"
                        response = buildResponse(true, "", jsonObject)
                        cb.apply(response)
                    }
                }

                override fun failed(msg: String) {
                    cb.apply(buildResponse(false, "上传失败", Any()))
                    progressDialogHandler?.apply {
                        dismiss()
                    }
                    ToastUtil2.getInstance().showCenterToast(context, msg)
                }
            }, UploadConfig.Type.IMG, saveOriginalResource)
    }

    /**
     * Public variant that first checks the local file exists and replies with a failure at once if
     * it does not. On success it returns the uploaded URL as "imageUrl" and echoes the vinCode it
     * was given.
     */
    fun uploadImageWithVin(cb: JsCallback, vinCode: String, localFilePath: String?, saveOriginalResource: Boolean) {
        if (!FileUtils2.isFileExistByPath(localFilePath)) {
            cb.apply(buildResponse(false, "上传失败", Any()))
            return
        }
        if (progressDialogHandler == null) {
            progressDialogHandler = getWebFragmentActivity()?.let { ProgressDialogHandler(it) }
        }
        TuHuUpload.startNotRefreshToken(localFilePath,
            object : TuHuUpload.TuHuUploadListener {
                override fun Progress(current: Long, total: Long) {
                    progressDialogHandler?.apply {
                        showProgress("图片上传中", current.toInt())
                    }
                }

                override fun success(uploadResultResponse: UploadResultResponse) {
                    progressDialogHandler?.apply {
                        resetLoading()
                    }
                    val url: String = uploadResultResponse.getUrl()
                    if (!TextUtils.isEmpty(url)) {
                        val jsonObject = JSONObject()
                        jsonObject["host"] = uploadResultResponse.getDefaultHost()
                        jsonObject["path"] = uploadResultResponse.getPath()
                        jsonObject["fileType"] = "jpg"
                        jsonObject["imageUrl"] = url
                        jsonObject["vinCode"] = vinCode
                        val response = buildResponse(true, "", jsonObject)
                        cb.apply(response)
                    }
                }

                override fun failed(msg: String) {
                    cb.apply(buildResponse(false, "上传失败", Any()))
                    progressDialogHandler?.apply {
                        dismiss()
                    }
                    ToastUtil2.getInstance().showCenterToast(context, msg)
                }
            }, UploadConfig.Type.IMG)
    }

    /**
     * Video upload with its own progress dialog, taken from the context when it is an Activity.
     * needSave goes to TuHuUpload together with the VIDEO type.
     */
    private fun uploadVideo(cb: JsCallback, videoPath: String?, needSave: Boolean) {
        if (videoProgressDialogHandler == null) {
            videoProgressDialogHandler = ProgressDialogHandler(context as? Activity)
        }
        TuHuUpload.startNotRefreshToken(videoPath,
            object : TuHuUpload.TuHuUploadListener {
                override fun Progress(current: Long, total: Long) {
                    Logger2.e("Progress  current:$current;total:$total")
                    videoProgressDialogHandler?.apply {
                        showProgress(current.toInt())
                    }
                }

                override fun success(uploadResultResponse: UploadResultResponse) {
                    Logger2.e("upload video success")
                    videoProgressDialogHandler?.apply {
                        resetLoading()
                    }
                    val jsonObject = JSONObject()
                    val host = uploadResultResponse.defaultHost
                    val path = uploadResultResponse.path
                    jsonObject["host"] = host
                    jsonObject["path"] = path
                    jsonObject["duration"] = uploadResultResponse.duration
                    jsonObject["url"] = host + path
                    jsonObject["fileType"] = "mp4"
                    jsonObject["frame"] = uploadResultResponse.frame
                    // high, standard and ultra are turned into "" when null or empty, while low is
                    // passed through as it is.
                    jsonObject["high"] = if (TextUtils.isEmpty(uploadResultResponse.high)) "" else uploadResultResponse.high
                    jsonObject["low"] = uploadResultResponse.low
                    jsonObject["standard"] = if (TextUtils.isEmpty(uploadResultResponse.standard)) "" else uploadResultResponse.standard
                    jsonObject["ultra"] = if (TextUtils.isEmpty(uploadResultResponse.ultra)) "" else uploadResultResponse.ultra
                    Logger2.e("upload video success callback")
                    cb.apply(buildResponse(true, "", jsonObject))
                }

                override fun failed(msg: String) {
                    Logger2.e("upload video success failed")
                    cb.apply(buildResponse(false, "上传失败", Any()))
                    videoProgressDialogHandler?.apply {
                        dismiss()
                    }
                    ToastUtil2.getInstance().showCenterToast(context, msg)
                }
            }, UploadConfig.Type.VIDEO, needSave)
    }

    /**
     * 实名认证
     */
    @JSBridgeMethod
    fun authRealName(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "authRealName", data)

        val request = org.json.JSONObject(data)
        val phone = request.optString("phone")
        val idCard = request.optString("cardId")
        val userName = request.optString("userName")
        val channel = request.optString("channel")
        if (WebBusinessConfig.isZhuQueYUN()) {
            val realNameAuthBundle = Bundle().apply {
                putString("phone", phone)
                putString("cardId", idCard)
                putString("userName", userName)
                putString("channel", channel)
            }
            RouterHelper.goActivityByRouterWithBundle(
                context as Activity,
                USER_AUTH_PATH,
                realNameAuthBundle,
                REQUEST_ROUTER_RESULT
            )
        } else {
            cb.apply(buildResponse(false, "只有朱雀云支持", Any()))
        }

        registerActivityResultCallback(RealNameAuthCallback(cb, this, request))
    }

    @JSBridgeMethod
    fun backAppMain(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "backAppMain", data)
        Logger2.d("backAppMain")
        try {
            val `object` = org.json.JSONObject(data)
            val bundle = Bundle()
            bundle.putInt("index", `object`.optInt("index", 0))
            RouterHelper.goActivityByRouterWithBundle("/app/main", bundle)
            cb.apply(buildResponse(true, "", Any()))
        } catch (e: Exception) {
            e.printStackTrace()
            cb.apply(buildResponse(false, e.message.toString(), ""))
        }
    }

    @JSBridgeMethod
    fun callPhone(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "callPhone", data)
        val phone = org.json.JSONObject(data).optString("phone")
        val activity = getWebFragmentActivity()
        activity?.also { context: FragmentActivity ->
            PermissionBuilder.init(context)
                .permissions(android.Manifest.permission.CALL_PHONE)
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        THDialogHelper.showDialog(this.context as Activity, "确定拨号吗？",
                            "电话：$phone",
                            false,
                            "确定",
                            {
                                it.dismiss()
                                UiHelper.doCall(this.context as Activity, phone)
                            },
                            "取消",
                            {
                                it.dismiss()
                            })
                        cb.apply(buildResponse(true, "", Any()))
                    } else {
                        cb.apply(buildResponse(false, "截图失败，请打开读写手机存储权限", Any()))
                    }
                }
        }
    }

    @JSBridgeMethod
    fun changeTopBar(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "changeTopBar", data)
        val request = JSON.parseObject(URLDecoder.decode(data, "UTF-8"))
        val navgationBarTitle = request.getString("navgation_bar_title")
        val navgationBarBgColor = request.getString("navgation_bar_bg_color")
        val params = JSONObject()
        params["title"] = navgationBarTitle
        params["navBarColor"] = navgationBarBgColor
        uiCallback.updateUI(
            JSMakeUICallback.Action.TITLE_BAR_TEXT_COLOR,
            params.toJSONString(),
            null
        )
        cb.apply(buildResponse(true, "", JSONObject()))
    }

    @JSBridgeMethod
    fun chooseEWReceptionList(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "chooseEWReceptionList", data)
        if (ObjectUtil.checkNotNull(data)) {
            val intent = Intent()
            intent.putExtra("chooseCarInfoData", data)
            getWebFragmentActivity()?.setResult(Activity.RESULT_OK, intent)
            getWebFragmentActivity()?.finish()
        }
    }

    @JSBridgeMethod
    fun closePage(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "closePage", data)
        Logger2.d("closePage")
        if (ObjectUtil.checkNotNull(data)) {
            val intent = Intent()
            intent.putExtra("params", data)
            getWebFragmentActivity()?.setResult(Activity.RESULT_OK, intent)
        }

        getWebFragmentActivity()?.finish()
    }

    @JSBridgeMethod
    fun cloudScanner(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "cloudScanner", data)
        Logger2.d("cloudScanner")
        val request = org.json.JSONObject(data)
        val type = request.optInt("type")
        val bizType = request.optString("bizType")
        val buttonText = request.optString("buttonText")
        val buttonUrl = request.optString("buttonUrl")
        val channel = request.optInt("channel")
        val canManualInput = request.optBoolean("isCanManualInput", true)
        val specialCarPlateButtonStatus = request.optInt("specialCarPlateButtonStatus", 0)
        val bundle = Bundle().apply {
            putInt("type", type)
            putString("bizType", bizType)
            putString("buttonText", buttonText)
            putString("buttonUrl", buttonUrl)
            putInt("channel", channel)
            putBoolean("isCanManualInput", canManualInput)
            putInt("specialCarPlateButtonStatus", specialCarPlateButtonStatus)
        }

        getBusinessWebService()?.openScanner(getWebFragmentActivity(), bundle, REQUEST_OPEN_SCANNER)
        registerActivityResultCallback(
            CloudScanCallback(
                type,
                channel,
                cb,
                this
            )
        )
    }

    @JSBridgeMethod
    fun exitLandscape(data: String, cb: JsCallback) {
        getWebFragmentActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        getWebFragmentActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        getWebFragmentActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        cb.apply(buildResponse(true, "", Any()))
    }

    @JSBridgeMethod
    fun fetchCarInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "fetchCarInfo", data)

        registerActivityResultCallback(
            MultiResultCallback(cb, this@BaseEwModule))
        try {
            val request = org.json.JSONObject(data)
            val type = request.optInt("type")
            if (type == 0) {
                RouterHelper.goActivityByRouterWithBundle(
                    context as CommonEWActivity,
                    "/selectCar/selectCarBrands",
                    null,
                    7005
                )
                (context as CommonEWActivity).openTransparent()
            } else if (type == 1) {
                getBusinessWebService()?.goArriveRecordActivity(context as CommonEWActivity, 3505)
                (context as CommonEWActivity).alphaOpenTransparent()
            } else if (type == 2) {
                if (FastClickUtil.isFastDoubleClick()) return
                // isGoNativeResultPage defaults to true. In the isZhuQueYUN branch it decides
                // between the brand page and the scanner service. In the other branch it is passed
                // as "needConfirm" to the VIN scan page.
                val isGoNativeResultPage = request.optBoolean("isGoNativeResultPage", true)
                if (WebBusinessConfig.isZhuQueYUN()) {
                    if (isGoNativeResultPage) {
                        val bundle = Bundle().apply {
                            putBoolean("isVin", true)
                            putBoolean("isGoNativeResultPage", isGoNativeResultPage)
                        }
                        RouterHelper.goActivityByRouterWithBundle(
                            context as CommonEWActivity,
                            "/selectCar/selectCarBrands",
                            bundle,
                            7005
                        )
                        (context as CommonEWActivity).openTransparent()
                    } else {
                        val scannerService: IScannerService? =
                            THServiceManager.get(IScannerService::class.java)
                        scannerService?.openScanner(
                            getWebFragmentActivity(),
                            2,
                            null,
                            "ZHUQUE-CAR-INFO-VIN",
                            false,
                            false
                        )
                    }
                } else {
                    val bundle = Bundle()
                    bundle.putBoolean("needConfirm", isGoNativeResultPage)
                    RouterHelper.goActivityByRouterWithBundle(
                        context as CommonEWActivity,
                        "/selectCar/vINBeginScan",
                        bundle,
                        3506
                    )
                    (context as CommonEWActivity).openTransparent()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            cb.apply(buildResponse(false, e.message.toString(), Any()))
        }
    }

    @JSBridgeMethod
    fun fileReader(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "fileReader", data)
        Logger2.d("fileReader")
        try {
            val request = org.json.JSONObject(data)
            val fileUrl = request.optString("fileUrl")
            val fileTitle = request.optString("fileTitle")
            val fileType = request.optString("fileType")
            val canShare = request.optBoolean("canShare")
            FileReaderActivity.viewFile(context, fileUrl, fileTitle, fileType, canShare)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        val response = JSONObject()
        response["readFinish"] = true
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun getIntentData(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getIntentData", data)
        val intent = getWebFragmentActivity()?.intent
        val response = HashMap<String, Any>()
        if (intent != null && intent.extras != null && !intent.extras!!.isEmpty) {
            val ext = EwInitializer.getIntentData(intent)
            response.put("ext", ext)
        }
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun getLanHuShopInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getLanHuShopInfo", data)
        Logger2.d("getLanHuShopInfo")
        if (getBusinessWebService() != null && !getBusinessWebService()!!.isLogin) {
            cb.apply(buildResponse(false, "未登录", Any()))
            return
        }
        if (getBusinessWebService() != null && getBusinessWebService()!!.shopId == "0") {
            cb.apply(buildResponse(false, "无门店信息", Any()))
            return
        }
        fetchShopInfo(cb) { shopOld ->
            val shopData = JSONObject()
            getBusinessWebService()?.let {
                shopData["shopId"] = it.shopId
                shopData["shopName"] = it.shopName
                shopData["tenantRegionId"] = it.tenantRegionId
            }
            shopData["province"] = shopOld.province
            shopData["city"] = shopOld.city
            shopData["district"] = shopOld.district
            shopData["address"] = shopOld.address
            if (WebBusinessConfig.isZhuQueYUN()) {
                shopData["dmAccount"] = shopOld.getEmailAddress()
            }
            cb.apply(buildResponse(true, "", shopData))
        }
    }

    @JSBridgeMethod
    fun getLanHuUserInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getLanHuUserInfo", data)
        Logger2.d("getLanHuUserInfo")
        val response = JSONObject()
        if (getBusinessWebService() != null) {
            response["shopId"] = getBusinessWebService()?.shopId
            response["techId"] = getBusinessWebService()?.techId
            response["shopName"] = getBusinessWebService()?.shopName
            response["employeeId"] = getBusinessWebService()?.employeeId
            response["techName"] = getBusinessWebService()?.userName
            response["accountId"] = getBusinessWebService()?.accountId
            response["channel"] = "A" + getBusinessWebService()!!
                .let { if (it.isEmployeeLogin) getBusinessWebService()?.currentOperator else "" } + "-" + AppConfig.cachedToken
            response["userName"] = getBusinessWebService()!!.userName
            response["mobile"] = getBusinessWebService()!!.mobile
            response["isShopTech"] = !getBusinessWebService()!!.isShopOwner
            response["shopOrgType"] = getBusinessWebService()!!.shopOrgType
            if (WebBusinessConfig.isZhuQueYUN()) {
                response["deviceId"] = AppConfig.cachedRegion
                response["channel"] = WebBusinessConfig.config.getChannel()
            }
        }
        response["apiVersion"] = AppConfig.apiVersionCode
        response["device_id"] = AppConfig.cachedRegion
        try {
            val iLoginDispatchService: ILoginDispatch? =
                THServiceManager.get(ILoginDispatch::class.java)
            if (null != iLoginDispatchService) {
                // Role ids are joined with commas and the trailing comma is cut off, so [3, 7]
                // becomes "3,7". An empty or null list leaves rolePermissions out.
                val roleIds = iLoginDispatchService.roleIds
                if (null != roleIds && roleIds.size > 0) {
                    val pers = StringBuilder()
                    for (s in roleIds) {
                        pers.append(s)
                            .append(",")
                    }
                    response["rolePermissions"] = pers.substring(0, pers.length - 1)
                }
                if (!TextUtils.isEmpty(iLoginDispatchService.buryPostInfo)) {
                    response["postInfo"] = iLoginDispatchService.buryPostInfo
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun getLanhuTokenInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getLanhuTokenInfo", data)
        try {
            val request = org.json.JSONObject(data).optBoolean("isForceRefresh")
            val callerType =
                if (request) TokenCallerType.TOKEN_CALLER_H5_FORCE else TokenCallerType.TOKEN_CALLER_H5
            TokenLoader.getInstance()
                .getToken(request, callerType, LanhuTokenCallback(cb, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JSBridgeMethod
    fun getLocation(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getLocation", data)
        val activity = getWebFragmentActivity()
        activity?.let { context: FragmentActivity ->
            if (WebBusinessConfig.isZhuQueYUN() && context is TuhuShopBaseActivity) {
                context.setIsShowNoPermissionDialog(false)
            }
            PermissionBuilder.init(context).permissions(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ).request { allGranted, grantedList, deniedList ->
                var errorMsg = "定位失败,无法获取权限"
                // One-shot fix with permission granted: the reply has latitude, longitude,
                // province, city, district and the client's last description and address. A
                // location error or a thrown exception replies "定位失败,无法获取权限".
                if (allGranted) {
                    try {
                        LocationClient.getOneShotClient(context,
                            object : LocationClient.LocationCallback {
                                override fun onLocationOK(
                                    city: String,
                                    locationProvince: String,
                                    district: String,
                                    lat: String,
                                    lng: String
                                ) {
                                    val params = ArrayMap<String, Any?>(7)
                                    params["latitude"] = lat
                                    params["longitude"] = lng
                                    params["province"] = locationProvince
                                    params["city"] = city
                                    params["district"] = district
                                    params["describe"] = LocationClient.lastLocationDescription
                                    params["address"] = LocationClient.lastAddress
                                    cb.apply(buildResponse(true, "", params))
                                    if (WebBusinessConfig.isZhuQueYUN()) {
                                        if (context is TuhuShopBaseActivity) {
                                            context.setIsShowNoPermissionDialog(true)
                                        }
                                    }
                                }

                                override fun onLocationError() {
                                    cb.apply(
                                        buildResponse(
                                            false,
                                            "定位失败,无法获取权限",
                                            Any()
                                        )
                                    )
                                    if (WebBusinessConfig.isZhuQueYUN()) {
                                        if (context is TuhuShopBaseActivity) {
                                            context.setIsShowNoPermissionDialog(true)
                                        }
                                    }
                                }
                            }).getLocation()
                    } catch (e: Exception) {
                        cb.apply(
                            buildResponse(
                                false,
                                "定位失败,无法获取权限",
                                Any()
                            )
                        )
                        e.printStackTrace()
                        if (WebBusinessConfig.isZhuQueYUN()) {
                            if (context is TuhuShopBaseActivity) {
                                context.setIsShowNoPermissionDialog(true)
                            }
                        }
                    }
                } else {
                    // On denial in the isZhuQueYUN branch, the settings dialog is shown and the
                    // error text becomes "location authorization error". Other branches reply with
                    // the default text.
                    if (WebBusinessConfig.isZhuQueYUN()) {
                        showLocationPermissionDialog(context)
                        errorMsg = "location authorization error"
                    }
                    cb.apply(
                        buildResponse(
                            false, errorMsg,
                            Any()
                        )
                    )
                }
            }
        }
    }

    @JSBridgeMethod
    fun getQPLPartsData(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getQPLPartsData", data)
        val intent = getWebFragmentActivity()?.intent
        val response = HashMap<String, Any>()
        if (intent != null && intent.extras != null && !intent.extras!!.isEmpty) {
            val ext = EwInitializer.getIntentData(intent)
            response.put("ext", ext)
        }
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun getQplServiceCount(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getQplServiceCount", data)
        if (WebBusinessConfig.isZhuQueYUN()) {
            KeFuHelper.getInstance().getTHKeFuSessionList { list ->
                if (list != null && list.isNotEmpty()) {
                    for (session in list) {
                        if (session.skillGroupId == "tuhu_mendian01_android") {
                            continue
                        } else {
                            val data = JSONObject()
                            try {
                                data["message"] =
                                    if (ObjectUtil.checkNotNull(session.messageContent)) session.messageContent else ""
                                data["time"] = DateUtil.formatMsecToDateTimes(session.time)
                                data["unreadCount"] = session.unreadCount
                            } catch (e: UnsupportedEncodingException) {
                                e.printStackTrace()
                            }
                            cb.apply(buildResponse(true, "", data))
                            return@getTHKeFuSessionList
                        }
                    }
                    return@getTHKeFuSessionList
                }
                cb.apply(buildResponse(true, "没有新消息", Any()))
            }
        } else {
            KeFuChatHelper.getInstance().getTHKeFuSessionList { list: List<THKeFuSession?> ->
                run {
                    if (list != null && list.isNotEmpty()) {
                        for (session in list) {
                            // In this branch every session is skipped when AppConfig.enableZ is
                            // false. The message is URL-encoded twice, so "a b" becomes "a+b" and
                            // then "a%2Bb".
                            if (session!!.skillGroupId == "tuhu_mendian01_android" || !AppConfig.enableZ) {
                                continue
                            } else {
                                val data = JSONObject()
                                try {
                                    data["message"] = URLEncoder.encode(URLEncoder.encode(if (ObjectUtil.checkNotNull(
                                            session.messageContent
                                        )
                                    ) session.messageContent else "", "UTF-8"), "UTF-8")
                                    data["time"] = DateUtil.formatMsecToDateTimes(session.time)
                                    data["unreadCount"] = session.unreadCount
                                } catch (e: UnsupportedEncodingException) {
                                    e.printStackTrace()
                                }
                                cb.apply(buildResponse(true, "", data))
                                return@getTHKeFuSessionList
                            }
                        }
                        return@getTHKeFuSessionList
                    }
                    cb.apply(buildResponse(true, "没有新消息", Any()))
                }
            }
        }
    }

    @JSBridgeMethod
    fun getQplTokenV2(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getQplTokenV2", data)
        getBusinessWebService()?.getQplTokenV2(context as CommonEWActivity) { ret: String ->
            cb.apply(
                ret
            )
        }
    }

    @JSBridgeMethod
    fun getTechnicianInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getTechnicianInfo", data)
        val response = JSONObject()
        getBusinessWebService()?.let {
            response["techId"] = it.techId
            response["employeeId"] = it.employeeId
            response["techName"] = it.userName
            response["shopId"] = it.shopId
            response["shopName"] = it.shopName
            response["phoneNo"] = it.mobile
            response["accountId"] = it.accountId.toString()
        }
        Logger2.e("返回H5数据" + response.toJSONString())
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun getToken(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getToken", data)
        try {
            val request = org.json.JSONObject(data).optJSONObject("params")
            if (request != null) {
                val forceRefresh = request.optBoolean("isForceRefresh")
                requestToken(forceRefresh, GetTokenCallback(cb, this))
            } else {
                requestToken(false, GetTokenCallback(cb, this))
            }
        } catch (e: Exception) {
            requestToken(false, GetTokenCallback(cb, this))
            e.printStackTrace()
        }
    }

    @JSBridgeMethod
    fun getTokenInfo(params: String, callback: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getTokenInfo", params)
        Logger2.d("getTokenInfo")
        getLanhuTokenInfo(params, callback)
    }

    @JSBridgeMethod
    fun getZQUserInfo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "getZQUserInfo", data)
        Logger2.d("getUserInfo")
        val response = JSONObject()
        response["deviceId"] = AppConfig.cachedRegion
        response["channel"] = "android-zhuque"
        getBusinessWebService()?.let {
            response["userName"] = it.userName
            response["mobile"] = it.mobile
            response["shopName"] = it.shopName
        }
        val zqBusinessService = THServiceManager.get(
            IBusinessZQWebService::class.java
        )
        zqBusinessService?.let {
            response["accountId"] = it.zqUserId
            response["shopId"] = it.zqShopId
        }
        cb.apply(buildResponse(true, "", response))
    }

    @JSBridgeMethod
    fun goCashier(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "goCashier", data)
        getBusinessWebService()!!.goCashier(getWebFragmentActivity(), data) { needSign, msg, result ->
            cb.apply(
                buildResponse(
                    needSign,
                    msg,
                    result ?: Any()
                )
            )
        }
    }

    @JSBridgeMethod
    fun goNative(data: String, callBack: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "goNative", data)
        try {
            val request = JSON.parseObject(data)
            val url = request.getString("url")
            val additionalParams = request.getJSONObject("additionalParams")
            if (!TextUtils.isEmpty(url)) {
                url?.also { u ->
                    if (u.startsWith("http://") || u.startsWith("https://")) {
                        // When the current process name matches either of the two listed web
                        // process names, the page opens in the alone H5 route; any other process
                        // uses the common H5 route.
                        if (AppInfo2.getProcessName(context) == "com.zhuque.standard:web"
                            || AppInfo2.getProcessName(context) == "cn.dortemex.merchant:web") {
                            Log.i("WebView", "open alone webview")
                            openAloneH5(u)
                        } else {
                            openCommonH5(u)
                        }
                        return@also
                    }

                    if (additionalParams != null && "goNativeFunction" == additionalParams.getString(
                            "type"
                        )
                    ) {
                        val params = HashMap<String, Any>()
                        params["recordId"] = 0
                        val data = additionalParams.getJSONObject("data")
                        // recordId parsing: "12" becomes 12, while "" and non-numeric text both
                        // leave 0. Each item's productName and pid are renamed to skuName and
                        // skuId; the other fields keep their names.
                        if (u.contains("/businessQuotation/createOfferSheetAndToQuotationDetail") && data != null) {
                            try {
                                val recordId = data.getString("recordId")
                                Logger2.e(recordId)
                                if (recordId.isNotEmpty()) {
                                    params["recordId"] = recordId.toInt()
                                }
                            } catch (e: Exception) {
                                params["recordId"] = 0
                            }
                            params["tid"] = data.getString("tid")
                            if (data.containsKey("userId")) {
                                params["userId"] = data.getString("userId")
                            }
                            if (data.containsKey("carId")) {
                                params["carId"] = data.getString("carId")
                            }
                            params["adapterSource"] =
                                data.getIntValue("adapterSource")
                            val items = data.getJSONArray("items")
                            val qpl = JSONArray()
                            val size = items.size
                            for (i in 0 until size) {
                                val item = items.getJSONObject(i)
                                val qplItem = JSONObject()
                                qplItem["skuName"] = item.getString("productName")
                                qplItem["skuId"] = item.getString("pid")
                                qplItem["price"] = item.getString("price")
                                qplItem["num"] = item.getString("num")
                                qplItem["itemSource"] = item.getString("itemSource")
                                qplItem["sourceRelationId"] = item.getString("sourceRelationId")
                                qplItem["sourceItemRelationId"] =
                                    item.getString("sourceItemRelationId")
                                qplItem["groupId"] = item.getString("groupId")
                                qplItem["deliveryType"] = item.getString("deliveryType")
                                qpl.add(qplItem)
                            }
                            params["items"] = qpl
                        }
                        val recordId = params["recordId"] as? Int
                        // A positive recordId runs the quotation pre-check with GoNativeCallback.
                        // Otherwise the Flutter service is called with the fixed qpl scheme prefix
                        // removed from the URL.
                        if (recordId != null && recordId > 0) {
                            val quotationDispatchService: IQuotationDispatch =
                                (THServiceManager.get(IQuotationDispatch::class.java))
                            quotationDispatchService.quotationCheckBeforeCreate((context as Activity),
                                recordId.toString(),
                                GoNativeCallback(u, params, this))
                        } else {
                            ThfCommonPlugin
                                .getFlutterServicesResult(
                                    u.replace("tuhushop:///qpl", ""), params,
                                    NativeResultLogger)
                        }

                        return@also
                    }

                    if (u.contains("/web/ew")) {
                        val parser =
                            RouterUrlParser(u)
                        val bundle = Bundle()
                        // Every query parameter of the URL is copied into the bundle as a string.
                        if (ObjectUtil.checkNotNull(parser.queryParams)) {
                            for ((key, value) in parser.queryParams) {
                                try {
                                    bundle.putString(key, value)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        RouterHelper.goActivityByRouterWithBundle(
                            "/common/enhancedWebView", bundle
                        )
                        return@also
                    }
                    RouterHelper.goActivityByRouter(u)
                }
            }
            // fastjson's getBoolean returns null when the key is absent, and comparing with true
            // treats that as false.
            val closePage = request.getBoolean("closePage")
            if (closePage == true) {
                (context as Activity).finish()
                UiHelper.finishTransparent(context as Activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.apply(buildResponse(false, e.message.toString(), Any()))
            return
        }
        callBack.apply(buildResponse(true, "", Any()))
    }

    @JSBridgeMethod
    fun landscapeVideo(data: String, cb: JsCallback) {
        getWebFragmentActivity()?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        getWebFragmentActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        getWebFragmentActivity()?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        cb.apply(buildResponse(true, "", Any()))
    }

    @JSBridgeMethod
    fun mediaDataV2(data: String, b: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "mediaDataV2", data)
        Logger2.d("mediaDataV2")
        // Stored so the dialog built once by mDialog can reach the callback of the current call.
        pendingCallback = b
        val request = org.json.JSONObject(data)
        val type = request.optInt("type")
        val isFacingFront: Boolean
        // Only the exact value "front" selects the front camera; a missing key or any other value
        // uses the normal flow.
        if (request.has("camera_facing")) {
            val cameraFacing = request.optString("camera_facing")
            isFacingFront = TextUtils.equals(cameraFacing, "front")
        } else {
            isFacingFront = false
        }
        // The has() checks repeat the optInt defaults, so recordMaxTime, imgPickerNum and maxBytes
        // end up 60, 1 and 0 when the keys are missing.
        recordMaxTime = if (request.has("maximum_time")) {
            request.optInt(
                "maximum_time",
                60
            )
        } else {
            60
        }
        imgPickerNum = if (request.has("imgPickerNum")) {
            request.optInt("imgPickerNum",1)
        } else {
            1
        }
        maxBytes = if (request.has("max_bytes")) {
            request.optInt(
                "max_bytes",
                0
            )
        } else {
            0
        }
        // Photos returned by PhotoUtil are added to the album first and then uploaded. An empty
        // path is ignored and the page gets no reply.
        photoUtil.setTakePhotoCallBack { localFilePath: String?, saveOriginalResource: Boolean? ->
            if (!TextUtils.isEmpty(localFilePath)) {
                FileUtils2.insertIntoAlbum(context, localFilePath)
                uploadImageFromUrl(b, localFilePath ?: "", saveOriginalResource!!)
            }
        }
        startTime = request.optLong("start_time")
        endTime = request.optLong("end_time")
        //是否需要水印 默认显示
        needWaterTime = request.optBoolean("watermark", true)
        waterMsg = request.optString("waterMsg", "")
        needLogoWaterPic = request.optBoolean("isNeedLogoWaterPic", true)
        needOcrRecog = request.optBoolean("needOcrRecog", false)
        needTechId = request.optBoolean("isNeedTechId", true)
        val needSave = request.optBoolean("save_resource", true)
        photoUtil.setSaveResourceToLibrary(needSave)
        photoUtil.setNeedWaterTime(needWaterTime)
        photoUtil.setWaterMsg(waterMsg)
        photoUtil.setNeedLogoWaterPic(needLogoWaterPic)
        photoUtil.setNeedTechId(needTechId)
        Logger2.d("saveResource = " + photoUtil.getSaveResourceToLibrary() + ", isFacingFront = " + isFacingFront)
        // The front camera bypasses the dialog and returns before the ResultCallback at the end of
        // this method is registered.
        if (isFacingFront) {
            val intent = Intent(
                getWebFragmentActivity(),
                TakePhotoByFrontCameraActivity::class.java
            )
            intent.putExtra("save_resource", needSave)
            getWebFragmentActivity()?.startActivityForResult(
                intent,
                REQUEST_TAKE_PHOTO_FRONT
            )
            return
        } else {
            // only_take_photo skips the chooser and goes straight to useCommonCamera.
            if (request.optBoolean("only_take_photo", false)) {
                useCommonCamera(b)
            } else {
                // The dialog's handlers are rebound on each call so a cancel, a back press or a
                // denied permission replies to this call's callback.
                mDialog.setPermissionCancelCallback { b.apply(buildResponse(false, "请授予权限", Any())) }
                mDialog.setCancelListener { v: View ->
                    b.apply(buildResponse(false, "用户取消", Any()))
                    mDialog.dismiss()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                // The listener consumes only the back key, replying "用户取消" and dismissing; any
                // other key falls through.
                mDialog.setOnKeyListener { dialog, keyCode, event ->
                    val isBack = event.keyCode == KeyEvent.KEYCODE_BACK
                    if (isBack) {
                        b.apply(buildResponse(false, "用户取消", Any()))
                        dialog.dismiss()
                    }
                    isBack
                }
                mDialog.setShowType(type)
                mDialog.show()
            }
        }
        // Single callback for every activity this flow can start; requestCode selects the branch.
        // A return inside onSuccess exits without replying to the page.
        registerActivityResultCallback(object: ResultCallback() {
            override fun onSuccess(requestCode: Int, data: Intent?) {
                Logger2.d("onActivityResult requestCode = $requestCode")
                when (requestCode) {
                    // Reads the saved image path from the "img" extra and uploads it, taking the
                    // save flag from the "save_resource" extra with true as default.
                    REQUEST_TAKE_PHOTO_FRONT -> {
                        val bundle = data?.extras
                        val imgPath = if (data == null || bundle == null) {
                            null
                        } else {
                            bundle.getString("img")
                        }
                        imgPath?.also {
                            uploadImageFromUrl(
                                b,
                                it, data!!.getBooleanExtra("save_resource", true)
                            )
                        }

                    }
                    // These request codes are handed back to PhotoUtil as RESULT_OK, since this
                    // callback is only called for results that went through onSuccess.
                    8001, 8002, 8003 -> {
                        photoUtil.onActivityResult(requestCode, Activity.RESULT_OK, data)
                    }
                    // Checks run in order: a readable path; a time window set on the page; an .mp4
                    // or .3gp extension, checked case-insensitively; a lastModified inside
                    // [startTime, endTime]. Example: window 1000–2000 and file time 2500 shows
                    // "请按规范上传当天视频" and uploads nothing.
                    8007 -> {
                        data?.also {
                            val videoInfo: VideoModel? =
                                photoUtil.getVideoInfo(it.data)
                            if (videoInfo == null || ObjectUtil.checkNull(videoInfo.path)) {
                                ToastUtil2.getInstance().showCenterToast(
                                    context,
                                    "请重新选择视频"
                                )
                                return
                            }
                            val videoPath = videoInfo.path
                            val lastModified =
                                FileUtils2.getFileLastModifiedTimeStamp(
                                    File(videoPath)
                                )
                            if (startTime == 0L && endTime == 0L) {
                                ToastUtil2.getInstance().showCenterToast(
                                    context,
                                    "当前选择的视频有误,请重新选择或者刷新页面重试"
                                )
                                return
                            }
                            if (!videoInfo.path.lowercase(Locale.getDefault())
                                    .endsWith(".mp4")
                                && !videoInfo.path.lowercase(Locale.getDefault())
                                    .endsWith(".3gp")
                            ) {
                                ToastUtil2.getInstance().showCenterToast(
                                    context,
                                    "视频格式只支持3GP和MP4，请重新选择"
                                )
                                return
                            }
                            if (lastModified < startTime || lastModified > endTime) {
                                ToastUtil2.getInstance().showCenterToast(
                                    context,
                                    "请按规范上传当天视频"
                                )
                                return
                            }
                            uploadVideo(b, videoPath, true)
                        }
                    }
                    // Result of startVideoRecord. Type 0 is a video: it is added to the album when
                    // saveOriginalResource is true, otherwise the thumbnail is deleted on a pool
                    // thread, and the video is uploaded in both cases. Type 1 is only logged.
                    9001 -> {
                        if (data != null) {
                            val path = data.getStringExtra("path")
                            val imagePath = data.getStringExtra("imagePath")
                            val type = data.getIntExtra("type", -1)
                            val needSave = data.getBooleanExtra("saveOriginalResource", true)
                            if (type == 0) {
                                Logger2.i("视频地址：\n" + path + "\n缩略图地址：" + imagePath)
                                if (needSave) {
                                    FileUtils2.insertIntoAlbum(context, path)
                                } else {
                                    ThreadPoolManager.getInstance().execute {
                                        deleteTempFile(
                                            imagePath
                                        )
                                    }
                                }
                                uploadVideo(b, path, needSave)
                            } else if (type == 1) {
                                Logger2.i("图片地址：\n$imagePath")
                            }
                        }
                    }
                    // Starts a fresh imageUrls list, then uploads every picked image with the
                    // batch size, so uploadPickedImage replies once, after the last success. An
                    // empty pick replies with a failure.
                    6760 -> {
                        val nmImages = data?.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
                        if (!nmImages.isEmpty()){
                            imageUrls = java.util.ArrayList<String>()
                            for (i in nmImages.indices) {
                                uploadPickedImage(nmImages[i].path, nmImages.size, b)
                            }
                        }else{
                            b.apply(buildResponse(false, "", Any()))
                        }
                    }
                    // Result of the Lassi gallery. Only the first selected item is used, and it
                    // goes through the same path, time-window, extension and timestamp checks as
                    // the 8007 branch.
                    9999 -> {
                        if (data != null) {
                            val mPickedMedia =
                                data.getSerializableExtra("selected_media")
                            val item = if (mPickedMedia is ArrayList<*>) {
                                mPickedMedia
                            } else null
                            if (item != null && !item.isEmpty()) {
                                val miMedia = item[0] as MiMedia
                                if (ObjectUtil.checkNull(item) || ObjectUtil.checkNull(miMedia.path)) {
                                    ToastUtil2.getInstance().showCenterToast(
                                        context,
                                        "请重新选择视频"
                                    )
                                    return
                                }
                                val videoPath = miMedia.path!!
                                val lastModified =
                                    FileUtils2.getFileLastModifiedTimeStamp(
                                        File(videoPath)
                                    )
                                if (startTime == 0L && endTime == 0L) {
                                    ToastUtil2.getInstance().showCenterToast(
                                        context,
                                        "当前选择的视频有误,请重新选择或者刷新页面重试"
                                    )
                                     return
                                }
                                if (!videoPath.lowercase(Locale.getDefault())
                                        .endsWith(".mp4")
                                    && !videoPath.lowercase(Locale.getDefault())
                                        .endsWith(".3gp")
                                ) {
                                    ToastUtil2.getInstance().showCenterToast(
                                        context,
                                        "视频格式只支持3GP和MP4，请重新选择"
                                    )
                                    return
                                }
                                if (lastModified < startTime || lastModified > endTime) {
                                    ToastUtil2.getInstance().showCenterToast(
                                        context,
                                        "请按规范上传当天视频"
                                    )
                                    return
                                }
                                uploadVideo(b, videoPath, true)
                            }
                        }
                    }
                }
            }

            // Any non-success result replies with a failure and an empty info string.
            override fun onFailure() {
                Logger2.d("onActivityResult onFailure")
                b.apply(buildResponse(false, "", Any()))
            }

            // Used only by the 9001 branch, on a pool thread, to remove the recorder's thumbnail
            // when the original is not saved.
            private fun deleteTempFile(imagePath: String?) {
                FileUtils2.deleteFile(imagePath)
            }
        })
    }

    @JSBridgeMethod
    fun navigateTo(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "navigateTo", data)
        val request = org.json.JSONObject(data)
        val url = request.optString("url")
        if (url.contains("/th_flutter_router")) {
            val flutterDispatch =
                (THServiceManager.get(IBusinessFlutterBaseDispatch::class.java))
            if (flutterDispatch != null) {
                flutterDispatch.startFlutterPage(url)
            }
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            RouterHelper.goActivityByRouterAndH5Url(context as Activity, url)
        } else if (url.contains("/web/ew")) {
            val parser = RouterUrlParser(url)
            val bundle = Bundle()
            if (ObjectUtil.checkNotNull(parser.queryParams)) {
                for ((key, value) in parser.queryParams) {
                    try {
                        bundle.putString(key, value)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            RouterHelper.goActivityByRouterWithBundle("/common/enhancedWebView", bundle)
        } else {
            RouterHelper.goActivityByRouter(url)
        }

        val closePage = request.optBoolean("closePage")
        if (closePage) {
            (context as Activity).finish()
            UiHelper.finishTransparent(context as Activity)
        }
        cb.apply(buildResponse(true, "", Any()))
    }

    @JSBridgeMethod
    fun openCustomerService(data: String, callBack: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "openCustomerService", data)
        try {
            val request = org.json.JSONObject(data)
            val orderNo = request.optString("orderNo")
            val serviceType = request.optString("serviceType")
            val title = request.optString("title")
            val itemDesc = request.optString("itemDesc")
            val secondaryInfo = request.optString("secondaryInfo")
            val detailUrl = request.optString("detailUrl")
            val imgUrl = request.optString("imgUrl")
            var btName: String? = request.optString("btName")
            if (WebBusinessConfig.isZhuQueYUN()) {
                if (ObjectUtil.checkNull(btName)) {
                    btName = "查看更多"
                }
            } else {
                if (ObjectUtil.checkNull(btName)) {
                    btName = null
                }
            }
            val isAutoShow = request.optBoolean("isAutoShow")
            val isAutoSend = request.optBoolean("isAutoSend")
            val disposalId = request.optString("id")
            getBusinessWebService()?.sendCard(context as CommonEWActivity,
                serviceType,
                disposalId,
                title,
                itemDesc,
                secondaryInfo,
                btName,
                orderNo,
                detailUrl,
                imgUrl,
                isAutoShow,
                isAutoSend)
            callBack.apply(buildResponse(true, "", Any()))
        } catch (e: Exception) {
            e.printStackTrace()
            callBack.apply(buildResponse(false, e.message.toString(), Any()))
        }
    }

    @JSBridgeMethod
    fun openEWReceptionList(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "openEWReceptionList", data)
        if (WebBusinessConfig.isZhuQueYUN()) {
            val bundle = Bundle().apply {
                putString("bizId", "saas")
                putString("ewRouter", "chooseCarByStoreRecord")
            }
            RouterHelper.goActivityByRouterWithBundle(
                context as Activity,
                "/common/enhancedWebView",
                bundle,
                REQUEST_ENHANCED_WEB_VIEW
            )
        } else {
            cb.apply(buildResponse(false, "只有朱雀云支持", Any()))
        }

        registerActivityResultCallback(ChooseCarCallback(cb, this))
    }

    @JSBridgeMethod
    fun openMiniProgram(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "openMiniProgram", data)
        try {
            val request = org.json.JSONObject(data)
            if (!request.has("userName")) {
                cb.apply(buildResponse(false, "小程序原始id必传", Any()))
                return
            }
            if (TextUtils.isEmpty(getWebFragmentActivity()?.packageName)) {
                cb.apply(buildResponse(false, "packageName为空", Any()))
                return
            }
            val appInfo = getWebFragmentActivity()?.packageManager?.getApplicationInfo(
                getWebFragmentActivity()?.packageName!!,
                PackageManager.GET_META_DATA
            )
            val APP_ID = appInfo?.metaData?.getString("WX_APP_ID")
            val api: IWXAPI = WXAPIFactory.createWXAPI(getWebFragmentActivity()?.applicationContext, APP_ID)
            val req = WXLaunchMiniProgram.Req()
            req.userName = request.optString("userName")
            if (request.has("path")) {
                req.path = request.optString("path")
            }
            if (request.has("type")) {
                req.miniprogramType = request.optInt("type")
            } else {
                req.miniprogramType = 0
            }
            api.sendReq(req)
            cb.apply(buildResponse(true, "", Any()))
        } catch (e: Exception) {
            e.printStackTrace()
            cb.apply(buildResponse(false, "小程序打开失败:" + e.message, Any()))
        }
    }

    @JSBridgeMethod
    fun quitLogin(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "quitLogin", data)
        getBusinessWebService()?.logout(getWebFragmentActivity())
    }

    @JSBridgeMethod
    fun savePhotoByUrl(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "savePhotoByUrl", data)
        PermissionRequester.requestStorage(context as Activity,
            SaveImagePermissionListener(data, this, cb))
    }

    @JSBridgeMethod
    fun screenShot(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "screenShot", data)

        val activity = getWebFragmentActivity()
        activity?.also { context: FragmentActivity ->
            PermissionBuilder.init(context)
                .permissions(
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        WebViewHelper.captureX5WebViewUnSharp(this.context, webView, 0, null)
                        cb.apply(buildResponse(true, "", Any()))
                    } else {
                        cb.apply(buildResponse(false, "截图失败，请打开读写手机存储权限", Any()))
                    }
                }
        }
    }

    @JSBridgeMethod
    fun setBackListener(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "setBackListener", data)
        (getWebFragmentActivity() as? BaseEWActivity)?.apply {
            addOnKeyDownListener {
                cb.apply(buildResponse(true, "", Any()))
                addOnKeyDownListener(null)
            }
        }
    }

    @JSBridgeMethod
    fun shareKit(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "shareKit", data)
        Logger2.d("shareKit")
        try {
            val request = org.json.JSONObject(data)
            val shareTitle = request.optString("shareTitle")
            val shareDesc = request.optString("shareDesc")
            val shareWebUrl = request.optString("shareWebUrl")
            val shareImageUrl = request.optString("shareImageUrl")
            if (!TextUtils.isEmpty(shareWebUrl)) {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareTitle + shareDesc + " " + shareWebUrl)
                context.startActivity(Intent.createChooser(intent, "分享"))
            } else if (!TextUtils.isEmpty(shareImageUrl)) {
                ImageLoaderUtils.INSTANCE.saveImgByUrl(getWebFragmentActivity(), shareImageUrl) { _, path ->
                    ShareBySystem.sharePicWithText(getWebFragmentActivity(), "示例门店助手", shareTitle ?: "", shareDesc ?: "", path)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JSBridgeMethod
    fun showTitleBar(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "showTitleBar", data)
        uiCallback.updateUI(JSMakeUICallback.Action.TITLE_BAR_UPDATE, data, null)
        val statusBarHeight = ScreenUtils2.getStatusHeight(getWebFragmentActivity())
        val obj = JSONObject()
        obj["statusBarHeight"] = statusBarHeight
        cb.apply(buildResponse(true, "", obj))
    }

    @JSBridgeMethod
    fun showTitleBarBtn(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "showTitleBarBtn", data)
        uiCallback.updateUI(JSMakeUICallback.Action.TITLE_BAR_UPDATE, data, null)
        cb.apply(buildResponse(true, "", Any()))
    }

    @JSBridgeMethod
    fun showTitleBarV2(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "showTitleBarV2", data)
        uiCallback.updateUI(JSMakeUICallback.Action.TITLE_BAR_UPDATE, data, null)
        val statusBarHeight = ScreenUtils2.getStatusHeight(getWebFragmentActivity())
        val obj = JSONObject().also {
            it["statusBarHeight"] = statusBarHeight
        }
        cb.apply(buildResponse(true, "", obj))

    }

    @JSBridgeMethod
    fun speechRecognition(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "speechRecognition", data)
        Logger2.d("speechRecognition")
        try {
            val request = org.json.JSONObject(data)
            val maxLength = request.optInt("maxLength")
            getWebFragmentActivity()?.also {
                val voiceInputPopupWindow: PopupWindow =
                    VoiceInputPopupWindowV2(it, maxLength, SpeechRecognitionCallback(cb, this))
                voiceInputPopupWindow.showAtLocation(
                    getWebFragmentActivity()?.findViewById<FrameLayout>(R.id.ll_content),
                    Gravity.BOTTOM,
                    0,
                    0
                )
            }

        } catch (e: Exception) {
            Logger2.d("e" + e.message)
            e.printStackTrace()
        }
    }

    /**
     * 使用通用相机拍照
     *
     * @param callback 回调给出结果
     */
    fun useCommonCamera(callback: JsCallback) {
        val intent = Intent(context as Activity, CommonTakePhotoActivity::class.java)
        // Later checks override earlier ones, so the order of precedence is diy_water > logo_water
        // > time_water > no_water. Example: needWaterTime true, needLogoWaterPic true and waterMsg
        // "" give "logo_water"; any non-empty waterMsg gives "diy_water".
        var configType = "no_water"
        if (needWaterTime) {
            configType = "time_water"
        }
        if (needLogoWaterPic) {
            configType = "logo_water"
        }
        if (!TextUtils.isEmpty(waterMsg)) {
            configType = "diy_water"
        }
        intent.putExtra("waterType", configType)
        intent.putExtra("waterMsg", waterMsg)
        intent.putExtra("isNeedTechId", needTechId)
        RxActivityResult.on(context as Activity)
            .startIntent(intent)
            .map { obj -> obj.data() }
            .subscribe(
                { i ->
                    if (i != null && i.extras != null) {
                        // Only a non-empty imgUrl is handled. With needOcrRecog set, a failed
                        // quality check calls this method again, so the camera reopens until a
                        // photo passes. Activity errors are ignored by the empty error handler.
                        val imgUrl: String? = i.extras!!.getString("imgUrl")
                        if (!TextUtils.isEmpty(imgUrl)) {
                            if (needOcrRecog) {
                                val imageQualityChecker =
                                    ImageQualityChecker()
                                imageQualityChecker.doImageToBufferRecognition(
                                    context as Activity,
                                    imgUrl
                                ) { success, msg ->
                                    if (true == success) {
                                        uploadImageFromUrl(callback, imgUrl ?: "", true)
                                    } else {
                                        useCommonCamera(
                                            callback
                                        )
                                    }
                                }
                            } else {
                                uploadImageFromUrl(callback, imgUrl ?: "", true)
                            }
                        }
                    }
                },
                { })
    }

    @JSBridgeMethod
    fun videoPlay(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "videoPlay", data)
        Logger2.d("videoPlay")
        try {
            val request = org.json.JSONObject(data)
            val videoTitle = request.optString("title")
            val buttonTxt = request.optString("buttonText")
            val videoUrls = request.optString("videoUrls")
            val videoPlayerModels: ArrayList<VideoPlayerModel> =
                JSON.parseArray<VideoPlayerModel>(videoUrls, VideoPlayerModel::class.java) as ArrayList<VideoPlayerModel>
            val need = request.optBoolean("draggable")
            val playIntent = Intent(context as Activity, VideoPlayerActivity::class.java)
            playIntent.putExtra("title", videoTitle)
            playIntent.putExtra("buttonText", buttonTxt)
            playIntent.putExtra("isPass", need)
            playIntent.putParcelableArrayListExtra("videos", videoPlayerModels)
            RxActivityResult.on(context as Activity)
                .startIntent(playIntent)
                .map { obj -> obj.data() }
                .subscribe(
                    { i ->
                        if (i != null && i.extras != null) {
                            val isComplete = i.extras!!.getBoolean("isComplete", false)
                            val clickNext = i.extras!!.getBoolean("clickNext", false)
                            val obj = JSONObject()
                            obj["isComplete"] = isComplete
                            obj["clickNext"] = clickNext
                            cb.apply(buildResponse(true, "", obj))
                        }
                    },
                    { })
        } catch (e: Exception) {
            e.printStackTrace()
            cb.apply(buildResponse(false, e.message.toString(), Any()))
        }
    }

    @JSBridgeMethod
    fun wechatShare(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "wechatShare", data)
        try {
            val request = org.json.JSONObject(data)
            val channel = request.optInt("channel")
            val type = request.optInt("type")
            val title = request.optString("title")
            val subtitle = request.optString("text")
            val webpage = request.optString("webUrl")
            val imageUrl = request.optString("imgUrl")
            val miniprogramType = request.optString("miniprogramType")
            val miniprogramName = request.optString("miniprogramName")
            val miniprogramPath = request.optString("miniprogramPath")
            var t = 3
            when (type) {
                1 -> t = 2
                2 -> t = 1
                3 -> t = 0
            }
            shareWeChat(
                channel,
                t,
                title,
                subtitle,
                webpage,
                imageUrl,
                miniprogramType,
                miniprogramName,
                miniprogramPath
            )
        } catch (e: Exception) {
            e.printStackTrace()
            cb.apply(buildResponse(false, "微信分享失败:" + e.message, Any()))
        }
    }

    @JSBridgeMethod
    fun ywymScanner(data: String, cb: JsCallback) {
        BridgeEventTracker.trackBridgeEvent(getCurrentPageId(), "ywymScanner", data)
        if (WebBusinessConfig.isZhuQueYUN()) {
            val bundle = Bundle().apply {
                putString("ywym_params", data)
                putInt("type", 3)
                putBoolean("canChange", false)
                putString("resultPage", null)
                putBoolean("showFailedResult", false)
            }
            RouterHelper.goActivityByRouterWithBundle(context as Activity, SCANNER_HOME_PATH, bundle, REQUEST_ROUTER_RESULT)
        } else {
            cb.apply(buildResponse(false, "只有朱雀云支持", Any()))
        }

        registerActivityResultCallback(CodeListCallback(cb, this))
    }

    /**
     * Module name given to JSModuleBase; it is the same fixed value for every instance.
     */
    override fun getModuleName(): String {
        return "native"
    }
}
