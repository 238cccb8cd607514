package com.dortemex.android.midlib.lanhu.ew

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.DorteMex.SafeWebViewBridge.jsbridge.container.WebContainerFragment
import cn.DorteMex.SafeWebViewBridge.jsbridge.preload.PreLoadCallback
import cn.DorteMex.SafeWebViewBridge.jsbridge.preload.WebViewPlusConfigEntity
import cn.DorteMex.SafeWebViewBridge.jsbridge.preload.ew.EwProduct
import cn.DorteMex.ew.sdk.EWSDK

import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.lib.monitor.screenshot.ScreenshotManager
import com.dortemex.android.lib.monitor.screenshot.listener.OnScreenshotListener
import com.dortemex.android.lib.permission.core.PermissionUtil
import com.dortemex.android.lib.permission.core.callback.PermissionCallback
import com.dortemex.android.lib.util.CountdownTimer
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.LogUtils2
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.midlib.lanhu.R
import com.dortemex.android.midlib.lanhu.TuHuApplication
import com.dortemex.android.midlib.lanhu.base.listener.NoDoubleClickListener
import com.dortemex.android.midlib.lanhu.feedview.FeedBackFloatView
import com.dortemex.android.midlib.lanhu.feedview.SupportUtils
import com.dortemex.android.midlib.lanhu.feedview.model.FeedBackFeatureModel
import com.dortemex.android.midlib.lanhu.util.SuggestUtil
import com.dortemex.android.midlib.lanhu.widget.floating.BaseFloatWindow
import com.dortemex.android.midlib.lanhu.widget.floating.ScreenshotFloatWindow
import com.dortemex.android.platform.ApiRequestBuilder
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.core.FileUploader
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.business.base.model.H5Config

import java.text.SimpleDateFormat
import java.util.Date

open class BaseEWActivity : AppCompatActivity(), OnScreenshotListener {
    private var containerFragment: WebContainerFragment? = null
    var pageCode: String? = null
    private val ruKeyName = "ru_key"

    private var feedBackView: FeedBackFloatView? = null

    /**
     * 是否开启屏幕截图检测 : 默认是启用截图检测
     */
    private var screenshotEnabled: Boolean = true
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(layoutId)
        initInstanceId()
        checkHasFeedBack()
        judgeHasIntro()

    }

    fun preLoad(url:String){
        // The open time is recorded before the preload check so that it covers the check as well.
        // On failure only a toast is shown and no fragment is loaded.
        WebModuleHelper.getInstance().openPageTime = System.currentTimeMillis()

        EWSDK.getInstance().preLoadCheck(url,object : PreLoadCallback {
            override fun onComplete() {
                loadFragment(buildFragmentBundle(EWSDK.getInstance().ewConfig,url))
            }

            override fun onFailed(error: String) {
                ToastUtil2.getInstance().showCenterToast(this@BaseEWActivity, "加载失败")
            }

        })

    }

    val layoutId: Int
        get() = R.layout.activity_ew_view_container

    private fun buildFragmentBundle(webViewPlusConfigEntity: WebViewPlusConfigEntity, url:String): Bundle {
        val bundle = Bundle()

        // A fresh entity is filled so that setting this page's h5Url leaves the object held by
        // EWSDK unchanged. The configure map is copied for the same reason.
        var webViewPlusConfigEntity2 =  WebViewPlusConfigEntity()
        webViewPlusConfigEntity2.setLocalPathUrl(webViewPlusConfigEntity.localPathUrl)
        webViewPlusConfigEntity2.setLocalPath(webViewPlusConfigEntity.localPath)
        webViewPlusConfigEntity2.setDefaultDownloadUrl(webViewPlusConfigEntity.defaultDownloadUrl)
        webViewPlusConfigEntity2.setZipMd5(webViewPlusConfigEntity.zipMd5)
        webViewPlusConfigEntity2.setH5Url(url)
        webViewPlusConfigEntity2.setZipSize(webViewPlusConfigEntity.zipSize)
        webViewPlusConfigEntity2.setZipDownloadUrl(webViewPlusConfigEntity.zipDownloadUrl)

        val map: MutableMap<String, EwProduct> = if(ObjectUtil.checkNotNull(webViewPlusConfigEntity.configureMap)) HashMap(webViewPlusConfigEntity.configureMap) else HashMap()
        webViewPlusConfigEntity2.setConfigureMap(map)

        // A currentStaus of 0 marks the default H5 resources. Otherwise the matching product's zip
        // details are put on the intent, and putAll below copies them into the bundle.
        if (EWSDK.getInstance().currentStaus == 0) {
            bundle.putBoolean("h5ResIsDefault", true)
        } else {
            bundle.putBoolean("h5ResIsDefault", false)
            if (map.containsKey(url)) {
                var ewProduct = map[url]
                if (ewProduct!=null){
                    intent.putExtra("h5ZipRemoteUrl", ewProduct.url)
                    intent.putExtra("h5UnzipedSize", ewProduct.zipSize)
                    intent.putExtra("h5ZipMD5", ewProduct.zipMd5)
                }

            }
        }

        bundle.putSerializable("WebViewPlusConfig",webViewPlusConfigEntity2)
        bundle.putString("localUrl",webViewPlusConfigEntity2.localPathUrl)
        bundle.putString("instanceId", WebModuleHelper.getInstance().instanceId)
        // This runs last, so any launch extra with the same key as an entry above, such as
        // localUrl or instanceId, overrides it.
        bundle.putAll(intent.extras)
        return bundle
    }


    /**
     * 以时间和hashCode后10位拼接实例Id
     */
    private fun initInstanceId() {
        var simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmss")
        var dateString = simpleDateFormat.format(Date())
        var hashString = hashCode().toString()
        // The timestamp (14 digits) and hash are appended to the current instanceId, so the id
        // grows with each activity created. An Int hash has at most 11 characters. For
        // "-2147483648" the last 10 are kept and the minus sign is dropped.
        WebModuleHelper.getInstance().setInstanceId(if (TextUtils.isEmpty(hashString) || hashString.length <= 10) WebModuleHelper.getInstance().instanceId + dateString + hashString else WebModuleHelper.getInstance().instanceId + dateString + hashString.substring(hashString.length - 10, hashString.length))
    }

    /**
     *加载Fragment
     */
    private fun loadFragment(arguments: Bundle?) {
        // After recreation the fragment is found by its tag and reused. Arguments are set only on
        // a fragment that is not yet added.
        containerFragment = supportFragmentManager.findFragmentByTag("comment") as WebContainerFragment?
        if (containerFragment == null) {
            containerFragment = CommentFragment()
        }
        if (containerFragment != null && !containerFragment!!.isAdded) {
            containerFragment!!.setArguments(arguments)
            supportFragmentManager.beginTransaction()
                    .replace(
                            R.id.fl_container, containerFragment!!,
                            "comment"
                    )
                    .show(containerFragment!!)
                    .commitAllowingStateLoss()
        }
    }
    /**
     * The framework calls this before onCreate runs setContentView, so the intent extras rewritten
     * here are already in place when preLoad and buildFragmentBundle read them. The resid argument
     * is ignored and QMUI_Compat_NoActionBar is always applied.
     */
    override fun setTheme(resid: Int) {
        //组装H5链接
        val hyUrl = intent.getStringExtra("url")
        intent.putExtra("h5Url", hyUrl)
        super.setTheme(R.style.QMUI_Compat_NoActionBar)
        //这里判断是否有多版本
        val ruKey = intent.getStringExtra(ruKeyName)
        if (!TextUtils.isEmpty(ruKey)) {
            // Example: ru_key "v2", url "a/b" and originUrl "x?y=1" give "v2/a/b?y=1", which
            // replaces ru_key in the intent.
            var ruH5Url = "$ruKey/$hyUrl"
            val originUrl = intent.getStringExtra("originUrl")
            if (!TextUtils.isEmpty(originUrl) && originUrl!!.contains("?")) {
                var params = ""
                val split = originUrl.split("\\?".toRegex()).toTypedArray()
                // Query parameters are carried over only when originUrl contains exactly one "?".
                if (split.size == 2) {
                    params = split[1]
                }
                if (!TextUtils.isEmpty(params)) {
                    ruH5Url = "$ruH5Url?$params"
                }
            }


            intent.putExtra(ruKeyName, ruH5Url)
        }
    }


    open fun getPageName(): String {
        return localClassName
    }
    /**
     * @Description 获取是否需要FeedBack浮层操作
     */
    open fun checkHasFeedBack() {
        val params = HashMap<String, String>()
        params["pageCode"] = getPageName()
          params["channelApp"] = "LANHU"
        ApiRequestBuilder.builder(this,
                AppConfig.getShopGateWayHost() + TuHuApplication.getInstance().resources.getString(R.string.check_page_feature))
                .params(params)
                .response(object : ResponseCallback<List<FeedBackFeatureModel?>?>() {
                    override fun success(dataList: List<FeedBackFeatureModel?>?) {
                        if (ObjectUtil.checkNotNull(dataList)) {
                            val list = SupportUtils.changeList(dataList)
                            // The float view is built only once, even if the feature check returns
                            // more than once.
                            if (feedBackView == null) {
                                feedBackView = FeedBackFloatView(this@BaseEWActivity, list, getPageName())
                                // Only ShopHomePage opens the pop-up on its own.
                                if (TextUtils.equals(getPageName(), "ShopHomePage")) {
                                    if (feedBackView != null) {
                                        feedBackView!!.autoShowPop()
                                    }
                                }
                            }
                        }
                    }

                    override fun failed(code: Int, errorMessage: String, data: String) {
                        ToastUtil2.getInstance().showCenterToast(this@BaseEWActivity, errorMessage)
                    }
                }).build().get()
    }

    /**
     * pageCode must be set before super.onCreate, because this check runs during onCreate.
     */
    open fun judgeHasIntro() {
        if (!TextUtils.isEmpty(pageCode)) {
            getGuideInfo()
        }
    }

    open fun getGuideInfo() {
        val requestBody: JSONObject = JSONObject()
        requestBody.set("channel", "2")
        val list = ArrayList<String?>()
        list.add(pageCode)
        requestBody.set("guideCodeList", list)
        ApiRequestBuilder.builder(null, AppConfig.getShopGateWayHost() + resources.getString(R.string.has_guide))
                .response(object : ResponseCallback<Boolean>() {
                    override fun success(hasIntro: Boolean) {
                        if (hasIntro) {
                            // The guide page opens 300 ms after a positive answer. Example URL: H5
                            // host + "/h5/lanhu/#/guide?guideCode=" + pageCode.
                            Handler().postDelayed({
                                val guideUrl = getGuideH5Url() + "?guideCode=" + pageCode
                                val h5Config: H5Config = H5Config()
                                h5Config.setNeedBar(false)
                                h5Config.setReleaseUrl(guideUrl)
                                h5Config.setWorkUrl(guideUrl)
                                h5Config.setUtUrl(guideUrl)
                                h5Config.setTitle("新手指引")
                                Router.goActivityByRouterWithH5Config(this@BaseEWActivity, Uri.parse("/common/h5"), h5Config)
                            }, 300)
                        }
                    }

                    override fun failed(code: Int, errorMessage: String?, data: String?) {
                        ToastUtil2.getInstance().showCenterToast(this@BaseEWActivity, errorMessage)
                    }
                }).build().postBody(requestBody)
    }
    /**
     * @Description 返回H5指引地址
     */
    open fun getGuideH5Url(): String? {
        return AppConfig.getH5Host() + "/h5/lanhu/#/guide"
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is handed to the web fragment and always consumed once the fragment exists, so the
        // activity never finishes here while it is shown.
        if (event != null && event.getKeyCode() === KeyEvent.KEYCODE_BACK) {
            if (containerFragment != null) {
                containerFragment!!.onKeyDown(event)
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtil.onRequestPermissionsResult(
                this, requestCode, permissions, grantResults, PermissionResultListener()
        )
    }

    private class PermissionResultListener : PermissionCallback {
        override fun permissionsDenied(
                requestCode: Int,
                permissions: Array<String>
        ) {
        }

        override fun permissionsAllowed(
                requestCode: Int,
                permissions: Array<String>
        ) {
        }
    }

    override fun onResume() {
        // Any exception from resuming, registering the listener or showing the float view is
        // printed and otherwise ignored.
        try {
            super.onResume()
            ScreenshotManager.get(this).setOnScreenshotListener(this)
            if (feedBackView != null) {
                feedBackView!!.showView()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }

    override fun notifyScreenshot(screenShotPath: String?) {
        // This hook runs even when screenshot detection is turned off.
        receiveScreenShot(screenShotPath)
        if (!screenshotEnabled) {
            return
        }
        val screenshotView = ScreenshotFloatWindow(this@BaseEWActivity) as BaseFloatWindow
        screenshotView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                if (!TextUtils.isEmpty(screenShotPath)) {
                    // Tapping uploads the image and then opens the suggestion page with its URL.
                    // If the upload fails, the page opens with an empty URL.
                    FileUploader.startNotRefreshToken(screenShotPath, object : FileUploader.UploadCallback() {
                        override fun Progress(progress: Long, total: Long) {}
                        override fun success(uploadResponse: UploadResultResponse) {
                            val url: String? = uploadResponse.getUrl()
                            SuggestUtil.jumpSuggestV2(this@BaseEWActivity, getPageName(), true, url)
                        }

                        override fun failed(msg: String) {
                            ToastUtil2.getInstance().showCenterToast(this@BaseEWActivity, msg)
                            SuggestUtil.jumpSuggestV2(this@BaseEWActivity, getPageName(), true, "")
                        }
                    }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporderback)
                }
                // The window closes on tap without waiting for the upload to finish.
                screenshotView.destroy()
            }
        })
        screenshotView.applyData(screenShotPath)
        screenshotView.create()
        // The timer closes the float window after 3000 ms unless it was tapped first.
        val countdownTimer = CountdownTimer(this, 3000)
        countdownTimer.addTimeListener(object : CountdownTimer.OnTimeListener {
            override fun onInterval() {
                if (!this@BaseEWActivity.isDestroyed()) {
                    countdownTimer.stopAll()
                    screenshotView.destroy()
                }
            }
        })
    }

    open fun receiveScreenShot(screenShotPath: String?) {
        LogUtils2.AppLog.i("收到系统截图事件:$screenShotPath")
    }

    override fun onPause() {
        // The listener is set in onResume and cleared here, so only the foreground activity
        // receives screenshot events.
        ScreenshotManager.get(this).setOnScreenshotListener(null)
        if (feedBackView != null) {
            feedBackView!!.hideView()
        }
        super.onPause()
    }

}
