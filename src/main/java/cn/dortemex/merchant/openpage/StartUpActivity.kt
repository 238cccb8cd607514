/*
 * Runs the launch screen from app start to the first real screen. onCreate shows a usage-notice
 * dialog until it has been accepted once, then initFlow requests the global app config (or offers
 * retry and close when offline) and sets the KeFuClient host. Either result of the config request
 * goes through checkDelayOffLine and check, which keep the splash up for at least two seconds
 * measured from initView, unless a stored switch skips the wait. goNextPage then opens the main,
 * special-function or login screen and finishes this activity a second later. initView must run
 * before check, because check reads the timestamp that initView stores in launchTime.
 */
package cn.dortemex.merchant.openpage

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import cn.dortemex.TuHuAppApplication
import cn.dortemex.merchant.R
import cn.dortemex.merchant.appconfig.AppConfigManager
import cn.dortemex.merchant.appconfig.model.AppGlobalConfigModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.android.tuhukefu.KeFuClient
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.UrlConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.homepage.homepagev1.MainActivity
import com.dortemex.android.business.login.login.util.LoginConstants
import com.dortemex.android.business.login.userinfo.UserSession
import com.dortemex.android.business.secondcar.SpecialFunctionMainActivity
import com.dortemex.android.lib.config.ConfigManager
import com.dortemex.android.lib.config.ConfigStorage
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.push.core.TuhuPushManager
import com.dortemex.android.lib.util.DateUtil
import com.dortemex.android.lib.util.MainHandlerUtil
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.NetworkUtils
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.TakeSendCarPageFragment
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.AppInfo2
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import notice.ImUserManager
import app.permission2.PermissionResultListener
import permission.PermissionRequester
import permissionkit.PermissionKit
import logging.Logger2

@Route(path = "/app/start")
class StartUpActivity : TuhuShopBaseActivity() {

    /**
     * Holds the epoch millis set in initView until check replaces it with the elapsed splash time.
     */
    private var launchTime = 0L
    private var testNoLogin = false

    /**
     * Time of the last counted back press; 0 means the first press is always more than 2000 ms
     * after it and only shows the toast.
     */
    private var lastBackPressTime = 0L

    /**
     * Target of the delayed post in check, so the navigation runs on the main thread once the
     * two-second minimum has passed.
     */
    private fun navigateOnDelay() {
        goNextPage()
    }

    //获取应用的配置信息
    private fun loadAppConfig() {
        // Only checks connectivity here; the request itself can still fail and is handled in
        // failed().
        if (NetworkUtils.checkNet(this)) {
            //获取应用的配置信息
            AppConfigManager.getInstance()
            // If the application has not finished initialising, this returns without sending the
            // request or calling checkDelayOffLine, so no navigation follows from this call.
            if (BaseApplication.getInstance()
                    .initFinish == false
            ) return
            val url: String =
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance()
                    .getResources()
                    .getString(R.string.get_app_config)

            // The request runs asynchronously, and navigation continues from its callbacks rather
            // than from loadAppConfig itself.
            val request: THHttpPlatFormRequest<AppGlobalConfigModel?> =
                THHttpPlatFormRequest
                    .builder(null, url)
                    .response(object :
                        THHttpPlatFormResponse<AppGlobalConfigModel?>() {
                        // A failed config fetch is not fatal: the message is toasted and startup
                        // carries on with whatever config is stored locally.
                        override fun failed(statusCode: Int, errorMessage: String, errorData: String) {
                            ToastUtil2.getInstance()
                                .showCenterToast(BaseApplication.getInstance(), errorMessage)
                            checkDelayOffLine()
                        }

                        // Both the normal path and an exception while saving the config lead to
                        // checkDelayOffLine, so a bad response cannot stop the splash.
                        override fun success(response: AppGlobalConfigModel?) {
                            try {
                                response?.saveToLocal()
                                checkDelayOffLine()
                            } catch (e: Exception) {
                                checkDelayOffLine()
                            }
                        }
                    }).build()
            request.get()
        } else {
            // With no network the user must choose: retry reruns the whole initFlow, close leaves
            // the app.
            THDialogHelper.showDialog(
                this,
                "提示",
                "请检查网络设置后重试",
                false,
                "重试",
                { dialog -> onRetryClicked(dialog) },
                "关闭",
                { dialog -> onCloseClicked(dialog) }
            )
        }
    }

    /**
     * Dismisses only while the activity is alive and the dialog is showing, then restarts the flow
     * from the beginning.
     */
    private fun onRetryClicked(dialog: BaseDialog) {
        if (!isFinishing && dialog.dialog?.isShowing!!) {
            dialog.dismiss()
        }
        initFlow()
    }

    /**
     * Same dismissal guard as retry, then closes the splash screen through finishTransparent.
     */
    private fun onCloseClicked(dialog: BaseDialog) {
        if (!isFinishing && dialog.dialog?.isShowing!!) {
            dialog.dismiss()
        }
        finishTransparent()
    }

    /**
     * Entry point used after the notice is accepted, after retry and after either permission
     * result; it may run more than once per activity.
     */
    private fun initFlow() {
        testNoLogin = MmkvStore.getBoolean(this, "TEST_CONFIG_NO_LOGIN", false)
        loadAppConfig()
        setKeFuHost()
    }


    /**
     * 销壳重新启动程序
     */

    private fun startActivitySafely(intent: Intent) {
        // runCatching only catches exceptions thrown while starting the activity; on success this
        // screen is finished one second later.
        runCatching {
            startActivity(intent)
            Logger2.e("*******start activity = ")
        }.onSuccess {
            Logger2.e("*******start success")
            MainHandlerUtil.getHandler().postDelayed({ finishAfterDelayed() }, 1000)
        }.onFailure { e ->
            Logger2.e("*******start exception = ${e.message}")
            // On failure this blocks the calling thread for 1200 ms, exits the app, requests the
            // start route again and kills the current process.
            try {
                Thread.sleep(1200)
                BaseApplication.getInstance().exitApp()
            } catch (ie: InterruptedException) {
                ie.printStackTrace()
            }
            RouterHelper.goActivityByRouter("/app/start")
            Process.killProcess(Process.myPid())
        }
    }

    private fun finishAfterDelayed() {
        finish()
    }

    /**
     * Decides the next screen from the stored session; only the logged-in branch sets intentTmp,
     * which the code at the end needs.
     */
    private fun goNextPage() {
        var intentTmp: Intent? = null
        val userSession: UserSession = UserSession.getInstance()
        if (userSession.isLogin) {
            // Builds the channel id from operator and token, e.g. operator "123" and token "abc"
            // give "A123-abc".
            AppConfig.cachedChannelId = "A" + userSession.currentOperator + "-" + AppConfig.cachedToken
            Logger2.e("该门店的操作人账号：" + AppConfig.cachedChannelId)
            // A non-empty systemNavigateListStr sends the user to SpecialFunctionMainActivity;
            // otherwise MainActivity opens.
            if (!TextUtils.isEmpty(UserSession.getInstance().systemNavigateListStr)) {
                intentTmp = Intent(this, SpecialFunctionMainActivity::class.java) //特殊功能选择主页面
            } else {
                intentTmp = Intent(this, MainActivity::class.java)
            }
            UrlConfig.cacheEnabled = true
            TuhuPushManager.register()
        } else {
            // The not-logged-in path hands the extras saved by initIntentData to the login route,
            // skipping any that are null.
            val bundle: Bundle = Bundle()
            if (LoginConstants.primaryValue != null) {
                bundle.putString("shopId", LoginConstants.primaryValue)
            }
            if (LoginConstants.secondaryValue != null) {
                bundle.putString("pageRouter", LoginConstants.secondaryValue)
            }
            RouterHelper.goActivityByRouterWithBundle("/login/selectUserType", bundle)
            // The login route is opened here directly, so intentTmp stays null and the
            // switch-controlled block below does nothing on this path.
            MainHandlerUtil.getHandler().postDelayed({ finishAfterLogin() }, 1000)
        }
        // The remote switch key_catch_intent chooses how the main screen starts; a missing config
        // or isOn false means a plain startActivity.
        var configModel: JSONObject? = ConfigManager.getInstance().syncConfigJson("key_catch_intent")
        var isOne = false
        if (configModel != null) {
            isOne = configModel.getBooleanValue("isOn")
        }
        Logger2.e("*******start StartUpActivity isOne = $isOne")
        if (intentTmp != null) {
            // With the switch on, startActivitySafely handles launch failures by restarting the
            // process; otherwise failures are not caught here.
            if (isOne) {
                startActivitySafely(intentTmp)
            } else {
                startActivity(intentTmp)
                MainHandlerUtil.getHandler().postDelayed({ finishAfterMain() }, 1000)
            }
        }
    }

    private fun finishAfterLogin() {
        finish()
    }

    private fun finishAfterMain() {
        finish()
    }

    /**
     * Chooses the KeFuClient host from the API environment code, e.g. 100 gives RELEASE, 49 gives
     * TEST, 50 gives MASTER and 30 gives WORK.
     */
    private fun setKeFuHost() {
        val environmentCode = AppConfig.apiEnvironmentCode
        if (environmentCode == 100) {   //release
            KeFuClient.getInstance().setHost(KeFuClient.HOST.RELEASE)
        } else if (environmentCode == 49) { //test
            KeFuClient.getInstance().setHost(KeFuClient.HOST.TEST)
        } else if (environmentCode >= 50) { //master
            KeFuClient.getInstance().setHost(KeFuClient.HOST.MASTER)
        } else {                         //work
            KeFuClient.getInstance().setHost(KeFuClient.HOST.WORK)
        }
    }

    /**
     * Holds the usage-notice dialog helper so onDestroy can dismiss it; it stays null when the
     * notice was already read.
     */
    private var useNoticeDialog: ImUserManager? = null
    private var noticeRead = false
    private var coldStartBeginTime = 0L
    /**
     * True only when startup began with the notice already read; onStart reports the timing once
     * and then clears this flag.
     */
    private var coldStartPending = false
    /**
     * Either button dismisses the dialog first; agreement persists the flag, runs initAfterAuth
     * and starts the flow, disagreement closes the activity.
     */
    private fun onUseNoticeClick(v: View) {
        useNoticeDialog?.dismissUseDialog(this)
        if (v.id == R.id.btAgree) {
            MmkvStore.setBoolean(this, "read_use_app_notice", true)
            (BaseApplication.getInstance() as TuHuAppApplication).readPrivateNotice = true
            (BaseApplication.getInstance() as TuHuAppApplication).initAfterAuth()
            initFlow()
        } else if (v.id == R.id.tvDisAgree) {
            finish()
        }
    }

    private fun requestPermissions() {
        try {
            PermissionKit.init(this)
                .permissions(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE
                )
                .request { result, grantedList, deniedList ->
                    onPermissionResult(result, grantedList, deniedList)
                }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Granted or denied, startup continues the same way; only a denial adds a log line.
     */
    private fun onPermissionResult(result: Boolean, grantedList: List<String?>?, deniedList: List<String?>?) {
        if (result) {
            initFlow()
        } else {
            Logger2.e("拒绝")
            initFlow()
        }
    }

    /**
     * Reads the stored "historyData" JSON, and if home_page_delay_off_line.isOn is true it goes
     * straight to the next page without the two-second minimum.
     */
    private fun checkDelayOffLine() {
        try {
            val configData: JSONObject? = JSON.parseObject(ConfigStorage.getInstance().getValue("historyData"))
            configData?.let {
                val delayOfflineConfig = it.getJSONObject("home_page_delay_off_line")
                delayOfflineConfig?.let {
                    val isOn = it.getBooleanValue("isOn")
                    if (isOn) {
                        goNextPage()
                        // Returns from checkDelayOffLine itself, because let is inline, so check
                        // is not called after goNextPage.
                        return
                    }
                }
                check()
            } ?: check()
        } catch (e: Exception) {
            check()
        }
    }

    /**
     * Permission failures from the requester are caught and printed, so startup is not interrupted
     * here; the result comes back through the listener.
     */
    private fun requestStoragePermission(listener: PermissionResultListener) {
        // 开始读写手机权限检查
        try {
            PermissionRequester.request(
                this@StartUpActivity, arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
                ), 8006, "需要存储、读写手机信息权限", listener
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Saves the launch extras in LoginConstants so that goNextPage can pass them on to the login
     * screen.
     */
    private fun initIntentData() {
        if (intent != null) {
            LoginConstants.primaryValue = intent.getStringExtra("shopId")
            LoginConstants.secondaryValue = intent.getStringExtra("pageRouter")
        }
    }

    /**
     * Switching to a different host id clears the whole session first, so a login from one
     * environment is not reused in another.
     */
    private fun setLoginHost(hostId: Int, envType: Int) {
        val oldLoginId = UserSession.getInstance().loginHostId
        if (hostId != oldLoginId) {
            UserSession.getInstance().clearAll(true)
            UserSession.getInstance().loginHostId = hostId
        }
        MmkvStore.getInstance(this).saveBoolean("CHOOSE_CONDITION", true)
        MmkvStore.getInstance(this).saveInt("SP_ENV_CHOOSE_TYPE", envType)
        AppConfig.apiEnvironmentCode = hostId
        // Only the release host id 100 turns debug mode off.
        AppConfig.isDebug = hostId != 100
        setKeFuHost()
        // Applies the new host to KeFuClient and then fetches config from the host that was just
        // chosen.
        loadAppConfig()
    }

    /**
     * Each item maps to a host id and environment type: release 100/3, dev work 30/0, ut 50/1, and
     * both test items 49/2.
     */
    private fun showServerDialog() {
        val dialog = QMUIDialog.MenuDialogBuilder(this)
            .setTitle("请选择服务器")
            .addItem("release") { dialog, index ->
                dialog.dismiss()
                setLoginHost(100, 3)
            }
            .addItem("dev work") { dialog, index ->
                dialog.dismiss()
                setLoginHost(30, 0)
            }
            .addItem("ut") { dialog, index ->
                dialog.dismiss()
                setLoginHost(50, 1)
            }
            .addItem("acmetest") { dialog, index ->
                dialog.dismiss()
                setLoginHost(49, 2)
            }
            .addItem("acmetest免登陆") { dialog, index ->
                dialog.dismiss()
                testNoLogin = true
                setLoginHost(49, 2)
            }
            .create()
        // The menu cannot be cancelled or closed by touching outside, so a server must be picked
        // before startup continues.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Works out how long the splash has shown and waits out the rest of two seconds, e.g. 500 ms
     * elapsed posts navigation after 1500 ms, while 2300 ms navigates at once.
     */
    fun check() {
        // Overwrites the start timestamp with the elapsed time, so this value is only right on the
        // first call after initView.
        launchTime = System.currentTimeMillis() - launchTime
        Logger2.i("检查是否显示了2秒钟 inTime = $launchTime")
        if (launchTime < 2000) {
            findViewById<TextView>(R.id.tvVersion).postDelayed({ navigateOnDelay() }, 2000 - launchTime)
        } else {
            goNextPage()
        }
    }

    /**
     * Consumes every back event, so the system never handles back on this screen.
     */
    @SuppressLint("RestrictedApi")
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Counts only the first key-down; a second press within 2000 ms of the last
                // counted one closes the screen, otherwise the toast shows and the timer restarts.
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    val curTime = System.currentTimeMillis()
                    val off = curTime - lastBackPressTime
                    if (off > 2000) {
                        showToast("再按一次退出程序")
                        lastBackPressTime = System.currentTimeMillis()
                    } else {
                        finishTransparent()
                    }
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun initView() {
        launchTime = System.currentTimeMillis()
        setTitleBarColor(findViewById(R.id.statusBar), R.color.new_start_up_colors)
        val year = DateUtil.getCurrentYear()
        val version = AppInfo2.getVersionName(BaseApplication.getInstance())
        val tvVersion: TextView? = findViewById(R.id.tvVersion)
        tvVersion?.apply{
            text = String.format("v%s", version)
        }
        val tv_ICP_copy_right: TextView? = findViewById(R.id.tv_ICP_copy_right)
        tv_ICP_copy_right?.text = "Copyright © 2011-${year} ACME. All rights reserved."

        ScreenUtils2.getScreenInfo(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_up)

        // The stored read flag decides both whether cold-start timing is measured and whether the
        // notice dialog is shown.
        noticeRead = MmkvStore.getInstance(this).getBoolean("read_use_app_notice", false)
        if (noticeRead) {
            coldStartPending = true
            coldStartBeginTime = System.currentTimeMillis()
            TakeSendCarPageFragment.calculateStartTime()
        }

        // Sets lastCheckTime only the first time, while it is still 0, and leaves any earlier
        // value alone.
        if (0L == AppConfig.lastCheckTime) {
            AppConfig.lastCheckTime = System.currentTimeMillis()
        }
        initView()

        // When this activity is not the task root and was started by a launcher MAIN intent, it
        // finishes at once instead of running startup a second time.
        if (!isTaskRoot && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
            if (intent.action != null && intent.action == Intent.ACTION_MAIN) {
                Logger2.e("taskRoot is false , StartUpActivity finish")
                finish()
                return
            }
        }
        initIntentData()
        if (noticeRead) {
            initFlow()
        } else {
            useNoticeDialog = ImUserManager(this) { onUseNoticeClick(it) }
            useNoticeDialog?.showUseDialog(this)
        }
    }

    override fun onDestroy() {
        // Dismisses the notice dialog if one was created, before the activity is destroyed.
        useNoticeDialog?.takeIf { it != null }?.dismissUseDialog(this)
        super.onDestroy()
    }

    /**
     * Runs once per pending cold start: coldStartTime plus the time since onCreate is tracked as
     * app_cold_start_time if under 45 s.
     */
    override fun onStart() {
        super.onStart()
        if (coldStartPending) {
            val timeCalculate = System.currentTimeMillis() - coldStartBeginTime
            val coldTime = TakeSendCarPageFragment.coldStartTime
            if (coldTime > 0 && timeCalculate > 0) {
                val finalTime = coldTime + timeCalculate
                if (finalTime < 45 * 1000) {
                    Logger2.e("冷启动时间:" + finalTime + "ms")
                    val data = org.json.JSONObject()
                    data.put("duration", finalTime)
                    data.put("url", "/app/onStart")
                    SensorBuryData.track("app_cold_start_time", data)
                }
            } else if (timeCalculate > 0) {
                if (timeCalculate < 30 * 1000) {
                    Logger2.e("热启动时间:" + timeCalculate + "ms")
                }
            }
            coldStartPending = false
        }
    }

    /**
     * Applies the same 45 s and 30 s limits on every focus gain, using the "hot_start" timing and
     * tracking with the url "/app/start".
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            val timeCalculate = TakeSendCarPageFragment.getTimeCalculate("hot_start")
            val coldTime = TakeSendCarPageFragment.coldStartTime
            if (coldTime > 0 && timeCalculate > 0) {
                val finalTime = coldTime + timeCalculate
                if (finalTime < 45 * 1000) {
                    Logger2.e("冷启动时间:" + finalTime + "ms")
                    val data = org.json.JSONObject()
                    data.put("duration", finalTime)
                    data.put("url", "/app/start")
                    SensorBuryData.track("app_cold_start_time", data)
                }
            } else if (timeCalculate > 0) {
                if (timeCalculate < 30 * 1000) {
                    Logger2.e("热启动时间:" + timeCalculate + "ms")
                }
            }
        }
    }

    /**
     * Only request code 8006, the one passed by requestStoragePermission, continues startup; other
     * codes go only to the base class.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<String>?) {
        super.permissionAllowed(requestCode, permissions)
        if (requestCode == 8006) {
            initFlow()
        }
    }

    /**
     * Denial of the same request still continues startup, so the app runs without those
     * permissions.
     */
    override fun permissionDenied(requestCode: Int, permissions: Array<String>?) {
        super.permissionDenied(requestCode, permissions)
        if (requestCode == 8006) {
            initFlow()
        }
    }
}
