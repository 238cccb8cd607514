/*
 * Hosts a web page in a fragment built on CommonWebViewFragment and adds a native title bar that
 * page script drives through JSMakeUICallback actions. onViewCreated sets the user agent, installs
 * an EwFileChooserClient as the chrome client and exposes four JavaScript API objects.
 * onParentViewCreated then binds the title-bar views, fills in the config and hooks the
 * page-finish callback. historyCleared links the first page finish to back handling: only after it
 * is set does the back button step through page history instead of closing. Picker and camera
 * results return through onActivityResult to the chooser's pending callback, and EventBus status
 * messages with code 400 are forwarded to the page.
 */
package com.dortemex.android.business.web.main.ew

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.DorteMex.bridge.JSMakeUICallback
import cn.DorteMex.bridge.container.CommonWebChromeClient
import cn.DorteMex.bridge.container.CommonWebViewClient
import cn.DorteMex.bridge.container.CommonWebViewFragment
import cn.DorteMex.bridge.container.TitleChangeListener
import cn.DorteMex.bridge.jsbridge.JsBridge
import cn.DorteMex.bridge.jsbridge.JsBridgeMessenger
import cn.DorteMex.bridge.preload.WebViewPlusConfigEntity
import cn.DorteMex.ew.arch.EwSdk
import com.alibaba.fastjson.JSON
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension
import com.tencent.smtt.sdk.WebView
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.web.impl.IBridgeCallbackListenerImpl
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.business.web.main.ew.model.EwTitleBarUpdateModel
import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.business.web.service.IBusinessWebService
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.web.thbridge.THWebView
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.upload.util.CheckNull
import com.dortemex.android.platform.web.thbridgejs.BusinessApi
import com.dortemex.android.platform.web.thbridgejs.ResourceOperationApi
import com.dortemex.android.platform.web.thbridgejs.SystemCapabilityApi
import com.dortemex.android.platform.web.thbridgejs.UserApi
import event.StatusMessage
import java.io.File
import java.net.URLDecoder
import logging.Logger2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class EwViewFragment : CommonWebViewFragment(), TitleChangeListener {

    /**
     * These title-bar views are looked up under R.id.title_bar in initView and stay null until
     * then, so every use goes through a safe call.
     */
    private var titleView: TextView? = null
    private var backButton: RelativeLayout? = null
    private var titleBarLayout: RelativeLayout? = null
    private var titleLine: View? = null
    private var statusBarView: View? = null
    /**
     * Stays false until the first page-finish callback; backAndFinishActivity only navigates
     * inside the page once it is true.
     */
    private var historyCleared = false

    /**
     * Created in onViewCreated and installed as the chrome client; onActivityResult reads its
     * pending valueCallback and cameraFilePath.
     */
    private var chromeClient: EwFileChooserClient? = null
    private var titleBar: TitleBarViews? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_ew_view_container
    }

    /**
     * Returns the same fixed route as getPageUrl.
     */
    override fun getTrackingUrl(): String {
        return "/common/enhancedWebView"
    }

    override fun getPageUrl(): String {
        return "/common/enhancedWebView"
    }

    /**
     * The base class requires these load hooks; this screen does nothing in them.
     */
    override fun pageCreated(loadingTime: Long) {
    }

    override fun pageLoadCanceled(loadingTime: Long) {
    }

    override fun pageLoadCompleted(loadingTime: Long) {
    }

    override fun getUrl(): String? {
        if (AppConfig.DEBUG && arguments?.getString("debugUrl")?.isNotEmpty() == true) {
            return arguments?.getString("debugUrl") ?: ""
        }
        if (arguments != null) {
            if (config == null) {
                // Only read while config is still null, so a config that is already set is kept.
                config = arguments!!.getSerializable("WebViewPlusConfig") as WebViewPlusConfigEntity
            }

            val localUrl = config?.localPathUrl
            if(localUrl?.isNotEmpty() ==true)
            {
                return String.format("%s%s", "file://", config?.localPathUrl)
            }
        }
        return String.format(
            "%s%s%s", "file://", "",
            "index.html"
        )
    }

    /**
     * Only in debug builds is a non-empty value stored under key_orion_swim_lane passed on as the
     * orion_swimlane parameter. Release builds and empty values load with no extra parameters.
     */
    override fun loadUrl() {
        val orionSwimLane =
            MmkvStore.getString(context, "key_orion_swim_lane", "")
        if (AppConfig.DEBUG && !TextUtils.isEmpty(orionSwimLane)) {
            val paramMap: HashMap<String, String> = HashMap()
            paramMap["orion_swimlane"] = orionSwimLane
            loadUrlWithParams(paramMap)
        } else {
            loadUrlWithParams(null)
        }
    }

    /**
     * For every action, jsInjectParameter is URL-decoded as UTF-8 and parsed into
     * EwTitleBarUpdateModel before the action is checked.
     */
    override fun getJsMakeUiCallback(): JSMakeUICallback {
        return JSMakeUICallback { action, jsInjectParameter, jsMakeUIParam ->
            val title = JSON.parseObject(
                    URLDecoder.decode(jsInjectParameter, "UTF-8"),
                    EwTitleBarUpdateModel::class.java
                )
            // Nothing is applied before initView has bound the title bar.
            if (titleBarLayout == null) return@JSMakeUICallback
            when (action) {
                // Applies a full title-bar description: bar and back-button visibility, title text
                // (kept when empty), bar color, the right-hand button, status-bar text mode and
                // status-bar visibility.
                JSMakeUICallback.Action.TITLE_BAR_UPDATE -> {
                    titleBarLayout?.visibility = if (title.isVisible) View.VISIBLE else View.GONE
                    backButton?.visibility =
                        if (title.isBackVisible) View.VISIBLE else View.GONE
                    if (!TextUtils.isEmpty(title.title)) {
                        titleView?.text = title.title
                    }
                    var isDark = title.isDark
                    var color = -1
                    // An empty navBarColor falls back to a white bar with the divider shown and
                    // forces isDark to true. Otherwise the divider is hidden and the string is
                    // parsed as given, for example #FF6600.
                    if (CheckNull.checkNull(title.navBarColor)) {
                        titleLine?.visibility = View.VISIBLE
                        color = ContextCompat.getColor(activity!!, R.color.white)
                        isDark = true
                    } else {
                        titleLine?.visibility = View.GONE
                        color = Color.parseColor(title.navBarColor)
                    }
                    Logger2.d("model navBarColor: ${title.navBarColor}")
                    statusBarView?.setBackgroundColor(color)
                    // An image button takes precedence over a text button. When btnImg is set, the
                    // text view's visibility is left unchanged; both are hidden only when neither
                    // field is set.
                    if (!TextUtils.isEmpty(title.btnImg)) {
                        titleBar?.titleBarIcon?.visibility = View.VISIBLE
                        titleBar?.titleBarIcon?.apply {
                            val service =
                                THServiceManager.get(IBusinessWebService::class.java)
                            service?.displayImage(this, title.btnImg)
                        }
                    } else if (!TextUtils.isEmpty(title.btnName)) {
                        titleBar?.tvText?.text = title.btnName
                        titleBar?.tvText?.visibility = View.VISIBLE
                    } else {
                        titleBar?.titleBarIcon?.visibility = View.GONE
                        titleBar?.tvText?.visibility = View.GONE
                    }
                    // With an action, tapping either the text or the icon passes it to
                    // EwHandler.handleEW. Without one, only the icon's listener is cleared and the
                    // text view keeps any listener it already has.
                    if (!TextUtils.isEmpty(title.btnAction)) {
                        // Activity.getColor needs API 23, so older devices keep the text view's
                        // current color.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            activity?.let { activity ->
                                titleBar?.tvText?.setTextColor(
                                    activity.getColor(R.color.gray700)
                                )
                            }
                        }
                        titleBar?.tvText?.setOnClickListener{v: View ->
                            title.btnAction?.let {
                                EwHandler.handleEW(
                                    activity,
                                    it
                                )
                            }
                        }
                        titleBar?.titleBarIcon?.setOnClickListener {v: View ->
                            title.btnAction?.let {
                                EwHandler.handleEW(
                                    activity,
                                    it
                                )
                            }
                        }
                    } else {
                        titleBar?.titleBarIcon?.setOnClickListener(null)
                    }
                    // Receives the inverse of isDark, so the white fallback always passes false.
                    TitleBarHelper.setImmersiveTitleBar(
                        activity,
                        statusBarView,
                        !isDark
                    )
                    // Hiding the status bar also hides the divider, which overrides the choice
                    // made above.
                    if (title.isShowStatusBar) {
                        statusBarView?.visibility = View.VISIBLE
                    } else {
                        statusBarView?.visibility = View.GONE
                        titleLine?.visibility = View.GONE
                    }
                }
                // Only navBarColor matters here. A non-empty value colors both the title-bar root
                // and the status bar, falling back to white when it cannot be parsed, and switches
                // the window out of full screen. An empty value hides the status bar and makes the
                // window full screen.
                JSMakeUICallback.Action.TITLE_BAR_TEXT_COLOR -> {
                    if (!TextUtils.isEmpty(title.navBarColor)) {
                        titleBar?.rootContainer?.setBackgroundColor(
                            try {
                                Color.parseColor(title.navBarColor)
                            } catch (e: Exception) {
                                Color.parseColor("#FFFFFF")
                            }
                        )
                        statusBarView?.visibility = View.VISIBLE
                        statusBarView?.setBackgroundColor(
                            try {
                                Color.parseColor(title.navBarColor)
                            } catch (e: Exception) {
                                // 捕获异常颜色值，默认背景色设置为白色
                                Color.parseColor("#FFFFFF")
                            }
                        )
                        (activity as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        (activity as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        TitleBarHelper.setStatusBarTextColor(
                            activity as Activity?,
                            false
                        )
                    } else {
                        statusBarView?.visibility = View.GONE
                        (activity as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                        (activity as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    }
                }
                else -> {
                }
            }
        }
    }


    /**
     * web页面返回事件检测和处理
     */
    fun backAndFinishActivity():Boolean{
        // Returns true when back is handled inside the page, with goBack posted to the web view's
        // queue. Before the first page finish, historyCleared is false, so back never navigates in
        // the page. Otherwise a BaseEWActivity host is finished, any other host stays open, and
        // false is returned.
        if(webView?.canGoBack() == true && historyCleared){
            webView?.post{
                   webView.goBack()
               }
            return true
        }else{
            if(activity is BaseEWActivity){
                (activity as? Activity)?.finish()
            }
            return false
        }
    }

    /**
     * Falls back to the SDK-wide ewConfig only while config is still null.
     */
    private fun initData() {
        if (config == null) {
            config = EwSdk.getInstance().ewConfig
        }
    }

    /**
     * Runs from onParentViewCreated, so requireView has a view to return. The title bar starts
     * hidden until a TITLE_BAR_UPDATE shows it.
     */
    private fun initView() {
        val root = requireView()
        titleBar = TitleBarViews(root.findViewById(R.id.title_bar))
        titleView = root.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.title) as TextView?
        backButton = root.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.ll_back) as RelativeLayout?
        titleBarLayout = root.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.view) as RelativeLayout?
        titleLine = root.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.view_line)
        statusBarView = root.findViewById<View>(R.id.title_bar).findViewById<View>(R.id.status_bar)
        titleBarLayout?.visibility = View.GONE
        backButton?.visibility = View.VISIBLE
        // A back listener set on a BaseEWActivity takes priority; without one, the button falls
        // back to page history or finishing.
        backButton?.setOnClickListener(View.OnClickListener { view: View? ->
            if (activity != null && activity is BaseEWActivity) {
                if ((activity as BaseEWActivity).onKeyDownListener != null) {
                    (activity as BaseEWActivity).onKeyDownListener?.backPressed()
                    return@OnClickListener
                }
            }
            backAndFinishActivity()
        })
        TitleBarHelper.setTitleBarColor(
            activity,
            statusBarView,
            R.color.white,
            true
        )
        // Type checks guard both casts, so clients of other types are not given the title
        // callback.
        if (webView.webChromeClient != null && webView.webChromeClient is CommonWebChromeClient) {
            (webView.webChromeClient as CommonWebChromeClient).setTitleChangesCallback(this)
        }
        if (webView.webViewClient != null && webView.webViewClient is CommonWebViewClient) {
            (webView.webViewClient as CommonWebViewClient).setTitleChangesCallback(
                this
            )
        }
        // Installs the extension whose back/forward hook only logs.
        webView?.setWebChromeClientExtension(WebChromeExtension())
    }

    private fun setupWebClient() {
        if (webView?.webViewClient is CommonWebViewClient) {
            val client = webView?.webViewClient as CommonWebViewClient
            client.setInjectingByH5(true);
            // On the first finish, historyCleared is set and history is cleared unless isZhuQueYUN
            // holds. onPageReady runs on every finish.
            client.setPageFinishCallback {
                if (!historyCleared) {
                    historyCleared = true
                    if (!WebBusinessConfig.isZhuQueYUN()) {
                        webView?.clearHistory()
                    }
                }
                onPageReady()
            }
        }
        // The h5Url argument is URI-decoded and written into the shared SDK config rather than
        // into this fragment's own fields.
        val encodeUrl = arguments?.getString("h5Url")
        val ewConfig = EwSdk.getInstance().ewConfig
        ewConfig?.h5Url = Uri.decode(encodeUrl)
    }

    /**
     * Acts only while the chooser has a pending callback. A null uri resets the chooser with its
     * default argument; otherwise the uri is delivered as a one-element array and the chooser is
     * reset with false.
     */
    private fun handlePhotoResult(uri: Uri?) {
            if(chromeClient?.valueCallback != null){
                if(uri == null){
                    chromeClient?.resetHtmlForFileChoose()
                }else{
                    chromeClient?.valueCallback?.onReceiveValue(arrayOf(uri))
                    chromeClient?.resetHtmlForFileChoose(false)
                }
            }
    }

    /**
     * Request 7001 is a picked image and 7002 is a camera shot. Any result that is not OK, or that
     * has no data, still goes through handlePhotoResult(null). Other request codes go to the base
     * class.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            7001 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        val uri = data.data
                        if (null != uri) {
                            // 查询选择图片
                            val photoPath = PhotoUtil(activity, "other").getPath(uri)

                            handlePhotoResult(Uri.fromFile(File(photoPath)))
                        } else {
                            handlePhotoResult(null)
                        }
                    } else {
                        handlePhotoResult(null)
                    }
                } else {
                    handlePhotoResult(null)
                }
            }
            7002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (!TextUtils.isEmpty(chromeClient?.cameraFilePath)) {
                        // The camera writes to the path the chooser client recorded, so no data
                        // from the Intent is read here.
                        handlePhotoResult(Uri.fromFile(File(chromeClient?.cameraFilePath ?: "")))
                    } else {
                        handlePhotoResult(null)
                    }
                } else {
                    handlePhotoResult(null)
                }
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }


    /**
     * Receives events through the registration made in onViewCreated. Only code 400 is forwarded,
     * passing msg to the page's messagePostBack function.
     */
    @Subscribe
    fun onBaseEvent(event: StatusMessage) {
        if(event.code == 400){
            JsBridgeMessenger.callJsMethod("messagePostBack",webView, event.msg)
        }
    }

    override fun onDestroy() {
        // Pairs with the registration in onViewCreated, which checks isRegistered so that
        // recreating the view does not register twice.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onParentViewCreated() {
        initView()
        initData()
        setupWebClient()
    }

    override fun onKeyDown(event: KeyEvent?): Boolean {

        // Returns false for every key, leaving key handling to the caller.
        return false
    }

    override fun onPause() {
        (webView as? THWebView)?.apply {
            // Only pages that have already used the bridge get th_app_hide, sent before the base
            // pause; the result goes to a handler that does nothing.
            if (thJsBridgeCalled) {
                Logger2.i("JsBridgeDebug: th_app_hide")
                this.callThHandler("th_app_hide") { result ->
                    onJsAppHide(result)
                }
            }
        }
        super.onPause()
    }

    override fun onResume() {
        (webView as? THWebView)?.apply {
            // Mirrors onPause: th_app_show is sent before the base resume, and only to pages that
            // have used the bridge.
            if (thJsBridgeCalled) {
                Logger2.i("JsBridgeDebug: th_app_show")
                this.callThHandler("th_app_show") { result ->
                    onJsAppShow(result)
                }
            }
        }
        super.onResume()
    }

    override fun onTitleChange(titleStr: String) {
        // An about:blank title finishes the host activity. The checks below still run afterwards.
        if ("about:blank" == titleStr) {
            requireActivity().finish()
        }
        if (null != titleView && titleView!!.visibility == View.VISIBLE && !TextUtils.isEmpty(
                titleStr
            )
        ) {
            // Titles that look like addresses are skipped: a title such as Orders is shown, but
            // one starting with http or containing index.html is not.
            if (!titleStr.startsWith("http") && !titleStr.contains("index.html")) {
                titleView!!.text = titleStr
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Registers with EventBus before the base class builds the web view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        super.onViewCreated(view, savedInstanceState)
        if (webView != null) {
            if (WebBusinessConfig.isZhuQueYUN()) {
                // The user agent is the system UA plus either WebBusinessConfig.ewUserAgentSuffix
                // or a fixed suffix that contains AppConfig.versionName twice. It is set both on
                // the settings and through EwSdk.setWebViewUA.
                val ua = EwSdk.getInstance().systemUA + WebBusinessConfig.ewUserAgentSuffix
                webView.settings.userAgentString = ua
                EwSdk.getInstance().setWebViewUA(webView,ua)
            } else {
                val ua = EwSdk.getInstance().systemUA + "/tuhuAndroid " + AppConfig.versionName +
                        "/android/lanhu/" + AppConfig.versionName + "_Plus/release/ew/fromShop"
                webView.settings.userAgentString = ua
                EwSdk.getInstance().setWebViewUA(webView,ua)
            }
            //设置是否开启调试模式
            WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG)
            // The chooser client replaces any chrome client set earlier, so the title callback is
            // registered on it again.
            chromeClient = EwFileChooserClient(JsBridge.loadModule())
            webView.webChromeClient = chromeClient
            if (webView.webChromeClient != null && webView.webChromeClient is CommonWebChromeClient) {
               (webView.webChromeClient as CommonWebChromeClient).setTitleChangesCallback(this)
            }
        }
        commonWebView.webView?.apply {
            // Reuses the bridge callback registered with THServiceManager, pointing it at this
            // fragment's context and marking it as coming from this page; if none is registered, a
            // new one is built with the same flag.
            var bridgeCallback =  THServiceManager.get(false, IBridgeCallbackListenerImpl::class.java)
            if(bridgeCallback != null){
                bridgeCallback.setCurrentContext(this@EwViewFragment.context)
                bridgeCallback.setFromEwPage(true)
            }else{
                bridgeCallback = IBridgeCallbackListenerImpl(this@EwViewFragment.context, true)
            }
            bridgeCallback.setUICallback(commonWebView)
            // All four API objects share one bridge callback and are exposed to script as userapi,
            // systemapi, resourceapi and businessapi.
            this.addJavascriptObject(UserApi(this, bridgeCallback), "userapi")
            this.addJavascriptObject(
                SystemCapabilityApi(this, bridgeCallback),
                "systemapi"
            )
            this.addJavascriptObject(
                ResourceOperationApi(this, bridgeCallback),
                "resourceapi"
            )
            this.addJavascriptObject(BusinessApi(this, bridgeCallback), "businessapi")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs the default back/forward handling, then only logs.
     */
    private class WebChromeExtension : ProxyWebChromeClientExtension() {
        override fun onBackforwardFinished(step: Int) {
            super.onBackforwardFinished(step)
            Logger2.e("页面切换成功")
        }

    }

    /**
     * Receivers for the th_app_hide and th_app_show results; both do nothing.
     */
    companion object {
        private fun onJsAppHide(result: Any?) {

        }

        private fun onJsAppShow(result: Any?) {

        }
    }


}
