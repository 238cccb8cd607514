/*
 * Runs the app's settings screen: onCreate inflates the layout, then in order sets up the title
 * bar, decides which rows are visible, shows the cache size, wires one shared click listener and
 * asks a feature switch whether to show the personalised-recommendation toggle. Every row tap goes
 * through onItemClick, which opens another screen, logs out, clears cache or, for the debug rows,
 * asks for confirmation first. The recommendation switch is read with a GET and written with a
 * POST, and a failed write flips it back. A secondary "more" panel replaces the main list, and
 * both back paths collapse it before leaving. Account cancellation runs as a page launched with
 * requestCode, whose result can trigger the same logout path as the quit button.
 */
package com.dortemex.android.business.homepage.setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.model.H5Config
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.toolkit.JumpHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.service.IBusinessHomepageService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.faq.FAQManager
import com.dortemex.android.lib.logbest.LogBest
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.loading.LoadingDialog
import com.dortemex.android.lib.uikit.switchview.THSwitchView
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THCommonDialog
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dialog.handler.ProgressDialogHandler
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch
import com.dortemex.android.platform.dispatch.login.ILoginCallback
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.tool.checkupdate.APPCheckUpdateUtil
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BlueDeviceOptionActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import logging.Logger2
import org.json.JSONArray

@Route(path = "/businessHomePage/setting")
class AppSettingActivity : TuhuShopBaseActivity() {

    /**
     * Built lazily on first access; the clear-cache flow and onDestroy both read it, so onDestroy
     * creates it if the cache was never cleared.
     */
    private val progressHandler: ProgressDialogHandler by lazy { ProgressDialogHandler(this) }
    /**
     * Sent inside the account-cancel route as a query parameter and compared in onActivityResult,
     * so both uses must keep the same value.
     */
    private val requestCode = 10000

    /**
     * A back press first collapses the "more" panel and consumes the event; only when the panel is
     * not open does finishTransparent run, and the key is then still passed on to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            if (hideMoreOperation()) {
                return true
            } else {
                finishTransparent()
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true only when the main list is GONE and the "more" panel is VISIBLE, swapping them
     * back; shared by onKeyDown and the title-bar back button so one back press closes the panel
     * instead of the screen.
     */
    private fun hideMoreOperation(): Boolean {
        if (findViewById<LinearLayout>(R.id.ll_operation_list).visibility == View.GONE && findViewById<LinearLayout>(R.id.ll_more_operation).visibility == View.VISIBLE) {
            findViewById<LinearLayout>(R.id.ll_operation_list).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_more_operation).visibility = View.GONE
            return true
        }
        return false
    }

    /**
     * On confirm, the loading indicator is shown and deletion is handed to a pool thread so file
     * work stays off the main thread; the dialog is dismissed right after submitting, before
     * clearing finishes.
     */
    private fun showClearCacheDialog() {
        THCommonDialog.newInstance()
            .setTitle("提示")
            .setMsg("确认要清除本地缓存吗？")
            .setNegativeButton("取消") { dialog: BaseDialog? ->
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            .setPositiveButton("确认") { dialog: BaseDialog ->
                progressHandler.showLoading("正在清除缓存")
                ThreadPoolManager.getInstance().execute {
                    //清除所有缓存
                    FileUtils2.clearAllCache(this@AppSettingActivity)
                    // Views can only be touched on the main thread; refreshing before dismissing
                    // means the label already shows the new size when the loading indicator
                    // disappears.
                    runOnUiThread {
                        refreshCacheSize()
                        progressHandler.dismiss()
                    }
                }
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Must run after setContentView because every lookup is by id in the inflated layout; all rows
     * share clickListener, so adding a row means adding it here and a branch in onItemClick.
     */
    private fun initListener() {
        findViewById<LinearLayout>(R.id.ll_device).setOnClickListener(clickListener)
        findViewById<THButton>(R.id.btn_quit).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_screen).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_version).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_suggest).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_about_version).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_about_plugin_version).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_version_update).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_clear_data).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_account_cancel).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_personal_info_list).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_shared_info_list).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_privacy_summary_list).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_user_private_agreement).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_more).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_update_ew_cache).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_tbs).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_network_test).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_log_info).setOnClickListener(clickListener)
        findViewById<LinearLayout>(R.id.ll_faq).setOnClickListener(clickListener)
        findViewById<THSwitchView>(R.id.sv_person_recommend).setOnSwitchStateChangeListener {
            // The switch state is read when the callback fires and sent at once, so each toggle
            // produces one save request.
            savePersonRecommend(findViewById<THSwitchView>(R.id.sv_person_recommend).isChecked)
        }
    }

    /**
     * A property initialised during construction, so it already exists when onCreate calls
     * initListener even though it is declared below it.
     */
    private val clickListener = View.OnClickListener { v: View -> onItemClick(v) }

    /**
     * Dispatches on the tapped view's id; whatever branch runs, the tap is reported to analytics
     * at the end, including ids that do nothing.
     */
    private fun onItemClick(view: View) {
        when (view.id) {
            R.id.ll_screen -> {
                val service = THServiceManager.get(IBusinessHomepageService::class.java)
                // The service lookup can yield null, in which case the tap opens nothing.
                service?.goPayScreenSettingActivity(this@AppSettingActivity)
            }
            R.id.ll_device -> {
                startActivity(Intent(this@AppSettingActivity, BlueDeviceOptionActivity::class.java))
                // Called right after starting each of this module's own screens, matching
                // finishTransparent on the way out.
                openTransparent()
            }
            R.id.btn_quit -> {
                // Same logout path as a successful account cancellation, differing only in the
                // toast text.
                logout4("退出成功")
            }
            R.id.ll_version -> {
                startActivity(Intent(this@AppSettingActivity, AppChangeLogActivity::class.java))
                openTransparent()
            }
            R.id.ll_suggest -> {
                JumpHelper.jumpSuggestV2(
                    this@AppSettingActivity,
                    "AppSetting",
                    true,
                    "",
                )
            }
            R.id.ll_about_version -> {
                startActivity(Intent(this@AppSettingActivity, AboutVersionActivity::class.java))
                openTransparent()
            }
            // Empty branch: the row is clickable and still tracked, but no action runs.
            R.id.ll_about_plugin_version -> {
            }
            R.id.ll_version_update -> {
                APPCheckUpdateUtil.getInstance().checkUpdate(this, true)
            }
            R.id.ll_clear_data -> {
                showClearCacheDialog()
            }
            R.id.ll_account_cancel -> {
                // The query parameter carries requestCode so the page's result can be matched in
                // onActivityResult.
                THServiceManager.get(IBusinessFlutterBaseDispatch::class.java).startFlutterPage(
                    "/th_flutter_router/businessShop/accountCancel?thRequestCodeForFlutter=$requestCode"
                )
            }
            R.id.ll_user_agreement -> {
                // h5Host comes from the base activity; the same url is given to all three URL
                // setters, and the native bar is turned off.
                val url = "$h5Host/h5/lanhu/#/loginAgreement"
                val config = H5Config()
                config.setNeedBar(false)
                config.setReleaseUrl(url)
                config.setWorkUrl(url)
                config.setUtUrl(url)
                config.title = "用户协议"
                RouterHelper.goActivityByRouterWithH5Config(
                    this@AppSettingActivity,
                    Uri.parse("/h5/commonOrigin"),
                    config,
                )
            }
            // The three document rows open the same file-view address in the H5 container,
            // differing only in the id query parameter.
            R.id.ll_personal_info_list -> {
                RouterHelper.goActivityByRouterAndH5Url(
                    this@AppSettingActivity,
                    "https://docs.example/app/commonFile/fileView?id=14&app=%E8%93%9D%E8%99%8EAPP"
                )
            }
            R.id.ll_shared_info_list -> {
                RouterHelper.goActivityByRouterAndH5Url(
                    this@AppSettingActivity,
                    "https://docs.example/app/commonFile/fileView?id=15&app=%E8%93%9D%E8%99%8EAPP"
                )
            }
            R.id.ll_privacy_summary_list -> {
                RouterHelper.goActivityByRouterAndH5Url(
                    this@AppSettingActivity,
                    "https://docs.example/app/commonFile/fileView?id=13&app=%E8%93%9D%E8%99%8EAPP"
                )
            }
            R.id.ll_user_private_agreement -> {
                JumpHelper.jumpPrivateAgreement(this@AppSettingActivity)
            }
            R.id.ll_more -> {
                // Shows the "more" panel in place of the main list; the reverse swap lives in
                // hideMoreOperation.
                findViewById<LinearLayout>(R.id.ll_more_operation).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_operation_list).visibility = View.GONE
            }
            R.id.ll_update_ew_cache -> {
                // The four debug rows share one pattern: track the tap, show a warning dialog, and
                // on continue track, dismiss and run the action, or on cancel track and dismiss
                // only.
                SensorBuryData.trackClickElement("click_important_operation","/app/setting","点击了更新EW缓存","")
                THDialogHelper.showDialog(
                    this@AppSettingActivity, "提示",
                    "当前功能为调试功能，请在开发人员指引下使用。如果出现误操作，可能会影响部分功能的使用。",
                    false,
                    "我已确认，继续",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","知晓风险进行更新EW缓存","")
                        it.dismiss()
                        val service = THServiceManager.get(IBusinessHomepageService::class.java)
                        // Null-safe call, so a missing service makes the confirmed action a no-op
                        // after the dialog closes.
                        service?.updateEwCache()
                    },
                    "取消",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","取消更新EW缓存","")
                        it.dismiss()
                    }
                )
            }
            R.id.ll_tbs -> {
                SensorBuryData.trackClickElement("click_important_operation","/app/setting","点击了TBS调试","")
                THDialogHelper.showDialog(
                    this@AppSettingActivity, "提示",
                    "当前功能为调试功能，请在开发人员指引下使用。如果出现误操作，可能会影响部分功能的使用。",
                    false,
                    "我已确认，继续",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","知晓风险进入TBS调试","")
                        it.dismiss()
                        // Opens the debug address inside the in-app H5 container rather than an
                        // external browser.
                        RouterHelper.goActivityByRouterAndH5Url(
                            this@AppSettingActivity,
                            "http://debugtbs.qq.com"
                        )
                    },
                    "取消",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","取消进入TBS调试","")
                        it.dismiss()
                    }
                )
            }
            R.id.ll_network_test -> {
                SensorBuryData.trackClickElement("click_important_operation","/app/setting","点击了网络调试","")
                THDialogHelper.showDialog(
                    this@AppSettingActivity, "提示",
                    "当前功能为调试功能，请在开发人员指引下使用。如果出现误操作，可能会影响部分功能的使用。",
                    false,
                    "我已确认，继续",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","知晓风险进入网络调试","")
                        it.dismiss()
                        RouterHelper.goActivityByRouter("/h5/networkTest")
                    },
                    "取消",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","取消进入网络调试","")
                        it.dismiss()
                    }
                )
            }

            R.id.ll_log_info -> {
                SensorBuryData.trackClickElement("click_important_operation","/app/setting","点击了日志信息","")
                THDialogHelper.showDialog(
                    this@AppSettingActivity, "提示",
                    "当前功能为调试功能，请在开发人员指引下使用。如果出现误操作，可能会影响部分功能的使用。",
                    false,
                    "我已确认，继续",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","知晓风险上报日志信息","")
                        it.dismiss()
                        // The dialog is dismissed before the upload starts, so the upload's own
                        // loading dialog is the only one on screen.
                        uploadLog()
                    },
                    "取消",
                    {
                        SensorBuryData.trackClickElement("click_important_operation","/app/setting","取消上报日志信息","")
                        it.dismiss()
                    }
                )
            }
            R.id.ll_faq -> {
                SensorBuryData.trackClickElement("click_important_operation","/app/setting","点击了用户常见问题","")
                //跳转到用户常见问题页面
                val activityHelper = BaseApplication.getInstance().topActivity
                // Uses the application's top activity rather than this, passing its class name and
                // the logged-in user name.
                FAQManager.getInstance().startFAQActivity(
                    activityHelper,
                    activityHelper.localClassName,
                    THServiceManager.get(ILoginDispatch::class.java).userName
                )
            }
            else -> {}
        }
        // Runs after every branch, including the empty and else ones.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * The back button mirrors onKeyDown: it first tries to collapse the "more" panel and otherwise
     * finishes the screen, and tracks the click on both paths.
     */
    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        titleBarViews.titleView.text = "设置"
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener { view ->
            if (hideMoreOperation()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return@setOnClickListener
            }
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Colours the status-bar view white to match the title bar.
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    /**
     * When the homepage service is missing, the login is treated as non-franchisee, so the
     * hideable area stays visible and the debug switch is queried.
     */
    private fun initView() {
        val service = THServiceManager.get(IBusinessHomepageService::class.java)
        val loginIsFranchiseeType = service?.loginIsFranchiseeType ?: false
        if (loginIsFranchiseeType) {
            findViewById<LinearLayout>(R.id.ll_can_hide_area).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_can_hide_area).visibility = View.VISIBLE
        }
        // 注销入口只对名单内的手机号开放
        val isGrayMobile: Boolean =
            THServiceManager.get(ILoginDispatch::class.java)?.mobile in arrayListOf(
                "13800000001",
                "13800000002"
            )
        if (isGrayMobile) {
            findViewById<LinearLayout>(R.id.ll_account_cancel).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_account_cancel).visibility = View.GONE
        }
        if (!loginIsFranchiseeType) {
            // Answered through a callback; franchisee logins skip this query, so ll_more keeps
            // whatever visibility the layout gives it.
            FunctionSwitchManager.getInstance().queryFunctionState(
                "is_open_online_debug_tools"
            ) { aBoolean ->
                if (aBoolean) {
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.ll_more).visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sends configValue "1" for on and "2" for off, with configType "1" and the account id as
     * userId. Example: turning the switch on sends "1"; if the request fails the switch is set
     * back to off and the server message is shown.
     */
    private fun savePersonRecommend(
        checked: Boolean
    ) {
        val api = getApi(
            AppConfig.getShopGateWayHost(),
            R.string.save_person_recommend_function
        )
        val paramsMap = HashMap<String, String>()
        paramsMap["userId"] =
            THServiceManager.get(ILoginDispatch::class.java).accountId.toString()
        paramsMap["configValue"] = if (checked) {
            "1"
        } else {
            "2"
        }
        paramsMap["configType"] = "1"
        // Sent with postBody, unlike the read, which uses get.
        THHttpPlatFormRequest.builder(
            this@AppSettingActivity,
            api
        )
            .params(paramsMap)
            .response(object : THHttpPlatFormResponse<Boolean>() {
                override fun success(respInfo: Boolean?) {
                    showToast(
                        if (checked) {
                            "已开启个性化推荐"
                        } else {
                            "已关闭个性化推荐"
                        }
                    )
                }

                override fun failed(code: Int, msg: String?, data: String?) {
                    findViewById<THSwitchView>(R.id.sv_person_recommend).isChecked = !checked
                    showToast(msg)
                }
            })
            .build()
            .postBody()
    }

    /**
     * The request params use fastjson's JSONObject, while response items are read with org.json. A
     * null body or empty array leaves the switch unchanged; the first item's configValue of 1
     * turns it on, any other value turns it off, and a missing value reads as 0 through optInt.
     */
    private fun queryPersonRecommend() {
        val api = getApi(
            AppConfig.getShopGateWayHost(),
            R.string.query_person_recommend_function
        )
        val paramsMap = JSONObject()
        paramsMap["userId"] =
            THServiceManager.get(ILoginDispatch::class.java).accountId.toString()
        THHttpPlatFormRequest.builder(
            this@AppSettingActivity,
            api
        )
            .response(object : THHttpPlatFormResponse<String>() {
                override fun success(respInfo: String?) {
                    if (respInfo != null) {
                        val jsonArray = JSONArray(respInfo)
                        if (jsonArray.length() > 0) {
                            val personRecommendValue =
                                (jsonArray[0] as org.json.JSONObject).optInt("configValue")
                            findViewById<THSwitchView>(R.id.sv_person_recommend).isChecked =
                                personRecommendValue == 1
                        }
                    }
                }

                override fun failed(code: Int, repCode: String?, msg: String?) {
                    // A failed read turns the switch on.
                    findViewById<THSwitchView>(R.id.sv_person_recommend).isChecked = true
                }
            })
            .build()
            .get(paramsMap)
    }

    /**
     * Only when the feature switch is open does the row appear and the current value get fetched,
     * so no query is made while the row is hidden.
     */
    private fun checkPersonRecommendVisibility() {
        FunctionSwitchManager.getInstance().queryFunctionState(
            "function_person_recommend",
            object : FunctionSwitchManager.FunctionStateCallback {
                override fun onFinished(isOpen: Boolean) {
                    if (isOpen) {
                        findViewById<ConstraintLayout>(R.id.cl_person_recommend).visibility =
                            View.VISIBLE
                        queryPersonRecommend()
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_person_recommend).visibility =
                            View.GONE
                    }
                }
            }
        )
    }

    /**
     * Clears every pending callback and message on the handler so nothing queued by the loading
     * flow runs after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (progressHandler != null) {
            progressHandler.removeCallbacksAndMessages(null)
        }
    }

    private fun refreshCacheSize() {
        val cacheSizeTv = findViewById<TextView>(R.id.tv_cache)
        // The helper returns display text that is placed in the label as is.
        cacheSizeTv.text = FileUtils2.getTotalCacheSize(this@AppSettingActivity)
    }

    /**
     * setContentView must come before every other init step because they all look up views by id;
     * the ARouter inject runs before the views are configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setting)
        ARouter.getInstance().inject(this)
        initTitleBar()
        initView()
        refreshCacheSize()
        initListener()
        checkPersonRecommendVisibility()
    }

    /**
     * Acts only for this screen's requestCode with non-null data. The extra is round-tripped
     * through a fastjson string into a HashMap so any object shape can be read as a map. Example:
     * {"data": true} logs out, while {"data": "true"} fails the Boolean cast and does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
            if (data.extras?.get("ActivityResult") != null) {
                val map = JSON.parseObject(
                    JSON.toJSONString(data.extras?.get("ActivityResult")),
                    HashMap::class.java
                )
                if (!map.isNullOrEmpty()) {
                    if ((map["data"] as? Boolean) == true) {
                        logout4("注销成功")
                    }
                }
            }
        }
    }

    /**
     * The homepage service is called without a null check here. On success the given message is
     * shown and the screen closes; on failure the error is shown and the screen stays.
     */
    private fun logout4(msg: String) {
        val service = THServiceManager.get(IBusinessHomepageService::class.java)
        service.logout(this, object : ILoginCallback {
            override fun success() {
                showToast(msg)
                finishTransparent()
            }

            override fun failed(code: Int, errorMessage: String, data: String) {
                showToast(errorMessage)
            }
        })
    }

    /**
     * 上报当天的日志
     */
    private fun uploadLog() {
        try {
            val loadingDialog = LoadingDialog(this)
            loadingDialog.show()
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            val date = Date()
            val logName = simpleDateFormat.format(date)
            LogBest.upload(logName, logName) { _, _ ->
                runCatching {
                    loadingDialog.dismiss()
                    Logger2.e("${logName}日志上报成功")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
