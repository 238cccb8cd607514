/*
 * Runs the merchant settings screen: onCreate inflates the layout, fills the title bar, sets the
 * franchisee-dependent area and the cache size, then binds one shared click listener that
 * dispatches on view id. Clearing the cache goes through a confirm dialog, deletes files on a pool
 * thread and returns to the UI thread to refresh the size, while a lazily built ProgressHandler
 * gets messages around the work. Logout goes through the login dispatch service and, on success,
 * resets the shared login state before closing.
 */
package cn.dortemex.merchant.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.dortemex.merchant.R
import cn.dortemex.merchant.main.setting.AppChangeLogActivity
import cn.dortemex.merchant.main.setting.PayScreenSettingActivity

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.event.LoginEvent
import com.dortemex.android.business.login.info.CurrentLoginInfo
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.manager.ThreadPoolManager
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.businsee.UpdateManager
import com.dortemex.android.midlib.lanhu.businsee.LogHelper
import com.dortemex.android.midlib.lanhu.businsee.kefu.manager.KefuManager
import com.dortemex.android.midlib.lanhu.util.ProgressHandler
import com.dortemex.android.midlib.lanhu.util.JumpUtil
import com.dortemex.android.platform.dialog.THCommonDialog
import com.dortemex.android.platform.dispatch.login.ILoginCallback
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.BlueDeviceOptionActivity

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

class AppSettingActivity : BaseV2Activity() {

    /**
     * 清除缓存时的加载提示
     */
    private val progressHandlerLazy: Lazy<ProgressHandler> = lazy {
        // Created on the first call to getProgressHandler, which happens when clearing starts or,
        // at the latest, in onDestroy; the activity is handed over wrapped in a WeakReference.
        ProgressHandler(WeakReference<Activity>(
                this@AppSettingActivity), "正在清除缓存",
                ProgressHandler.LoadingType.Loading)
    }
    /**
     * 菜单项的点击事件
     */
    private val menuClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.ll_version_update -> // 检查版本更新
                UpdateManager.getInstance().checkUpdateWithForce(this@AppSettingActivity)
            R.id.ll_device -> {
                startActivity(Intent(this@AppSettingActivity, BlueDeviceOptionActivity::class.java))
                openTransparent()
            }
            R.id.ll_screen -> {
                startActivity(Intent(this@AppSettingActivity, PayScreenSettingActivity::class.java))
                openTransparent()
            }
            R.id.ll_clear_data -> showClearCacheDialog()
            R.id.ll_about_version -> {
                startActivity(Intent(this@AppSettingActivity, AboutVersionActivity::class.java))
                openTransparent()
            }
            R.id.tv_quit -> logout3()
            // No openTransparent call follows here, unlike the rows that start an activity
            // directly.
            R.id.ll_suggest -> JumpUtil.jumpSuggestV2(this@AppSettingActivity, "AppSetting", true, "")
            R.id.ll_version -> {
                startActivity(Intent(this@AppSettingActivity, AppChangeLogActivity::class.java))
                openTransparent()
            }
        }
        // Tracking runs after whichever branch matched, and also for a clicked view whose id has
        // no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.setting)
        ARouter.getInstance().inject(this)
        initTitleBar()
        requestHasGuide()
        refreshCacheSize()
        bindClickListeners()
    }

    /**
     * 加盟店类型时隐藏部分设置项
     */
    private fun requestHasGuide() {
        // Both branches set the visibility, so the area depends only on the login type read once
        // at creation.
        if (CurrentLoginInfo.getInstance().isFranchiseeType) {
            findViewById<LinearLayout>(R.id.ll_can_hide_area).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_can_hide_area).visibility = View.VISIBLE
        }
    }

    /**
     * Binds exactly the eight ids that menuClickListener handles; a new row needs both a branch
     * there and a binding here.
     */
    private fun bindClickListeners() {
        with(findViewById<LinearLayout>(R.id.ll_device)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<TextView>(R.id.tv_quit)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_screen)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_version)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_suggest)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_about_version)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_version_update)) {
            setOnClickListener(menuClickListener)
        }
        with(findViewById<LinearLayout>(R.id.ll_clear_data)) {
            setOnClickListener(menuClickListener)
        }
    }

    /**
     * 更新缓存大小
     */
    private fun refreshCacheSize() {
        // Called at creation and again after clearing; the text is whatever string FileUtils2
        // reports for the total cache.
        findViewById<TextView>(R.id.tv_cache).text = FileUtils2.getTotalCacheSize(this);
    }

    /**
     * 展示清除缓存的弹窗
     */
    private fun showClearCacheDialog() {
        THCommonDialog.newInstance().setTitle("提示")
                .setMsg("确认要清除本地缓存吗？")
                .setNegativeButton("取消", DismissDialogListener.instance)
                .setPositiveButton("确认", object :THCommonDialog.OnButtonClickListener{
                    override fun onClick(dialog: BaseDialog) {
                        // Message 1 is posted before the clearing work and message 2 only after
                        // the size is refreshed, so the two bracket the whole deletion.
                        getProgressHandler().sendEmptyMessage(1)
                        ThreadPoolManager.getInstance().execute {
                            // Runs on a pool thread; the view update and the second message are
                            // posted back with runOnUiThread because views may only be touched on
                            // the main thread.
                            FileUtils2.clearAllCache(this@AppSettingActivity);
                            runOnUiThread {
                                refreshCacheSize()
                                getProgressHandler().sendEmptyMessage(2)
                            }
                        }
                        // The dialog closes right away, without waiting for the background
                        // clearing to finish.
                        dialog.dismiss()
                    }
                }).show()
    }

    /**
     * 初始化标题栏
     */
    private fun initTitleBar() {
        MessageInboxViewHolder(findViewById(R.id.view_title_bar_ref)).apply {
            title.text = "设置"
            ll_back.visibility = View.VISIBLE
            ll_back.setOnClickListener {
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            setTitleBarColor(titleBarLayout, R.color.th_color_white)
        }
    }

    //退出登录
    private fun logout3() {

        // The login dispatch is looked up by its interface class on each logout.
        val mLoginDispatch = THServiceManager.get<ILoginDispatch>(ILoginDispatch::class.java)

        mLoginDispatch.logout(this@AppSettingActivity, object : ILoginCallback {

            override fun success() {
                //退出在线咨询
                KefuManager.getInstance().logoutKF()
                LogHelper.saveLog("Logout_" + CurrentLoginInfo.getInstance().loginName, "退出成功")

                // Subscribers receive code 200 with loginOut before the local login data below is
                // cleared.
                EventBus.getDefault().post(LoginEvent(200, "loginOut"))

                // After clearAll(false), the shop secret, login flag, email and shop id are reset
                // one by one; the shop id becomes the string 0, not an empty string.
                CurrentLoginInfo.getInstance().clearAll(false)

                CurrentLoginInfo.getInstance().setShopSecret("")

                CurrentLoginInfo.getInstance().setIsLogin(false)
                CurrentLoginInfo.getInstance().emailAddress = ""
                CurrentLoginInfo.getInstance().shopId = "0"

                // The user tag becomes A- followed by AppConfig.guestTagSuffix.
                AppConfig.userTag = "A-" + AppConfig.guestTagSuffix

                showToast("退出成功")
                finishTransparent()
            }

            // Only the message is shown; code and data are ignored, local login state is left
            // untouched and the screen stays open.
            override fun failed(code: Int, errorMessage: String, data: String) {
                showToast(errorMessage)
            }
        })

    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // finishTransparent is called on key-down of back, and the event still goes on to super,
        // so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            finishTransparent()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending handler messages after destruction; reading the lazy value here creates
        // the handler if it was never used.
        getProgressHandler().removeCallbacksAndMessages(null)
    }

    private fun getProgressHandler(): ProgressHandler = progressHandlerLazy.value

    /**
     * Holds no state, so one shared instance serves every dialog; a null dialog is ignored.
     */
    private class DismissDialogListener : THCommonDialog.OnButtonClickListener {

        companion object {


           val instance : DismissDialogListener = DismissDialogListener();
        }

        override fun onClick(dialog: BaseDialog?) {
            dialog?.dismiss();
        }
    }

}
