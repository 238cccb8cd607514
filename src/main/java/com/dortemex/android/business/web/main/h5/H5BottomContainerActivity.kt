/*
 * Shows an H5 page in a WebContainerFragment inside a panel sized to 80% of the screen height,
 * with a title from the intent extras and a close button. Back presses go first to the
 * AppConfig.backDisabled check, then to an optional KeyDownListener, then to the fragment's own
 * back handling. The activity finishes when the fragment does not handle the press. Activity
 * results and permission denials are passed on to the fragment, and the class supplies its URL and
 * tracking data through TrackablePage.
 */
package com.dortemex.android.business.web.main.h5

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.uikit.textview.THTextView
import app.permission2.PermissionsCallback
import logging.Logger2
import permission.PermissionBuilder
import org.json.JSONObject

@Route(path = "/web/dialogContainer")
class H5BottomContainerActivity : TuhuShopBaseActivity(), TrackablePage {

    /**
     * getScreenUrl returns this whenever it is non-null, so webUrl is used only if this is null.
     */
    private var screenUrl: String? = ""

    /**
     * 但前 h5 url
     */
    private var webUrl: String = ""
    private var trackPage: TrackPage? = null
    private val trackProperties = JSONObject()

    private var fragment: WebContainerFragment? = null
    private var keyDownListener: KeyDownListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_web_activity_web_view_bottom_container)
        val dm = resources.displayMetrics
        val screenHeight = dm.heightPixels
        val layoutParams = findViewById<QMUIRoundLinearLayout>(R.id.qrlLayout).layoutParams
        // Uses 80% of the display height in pixels, truncated by toInt, e.g. 2000 px gives a 1600
        // px panel.
        layoutParams.height = (screenHeight * 0.8).toInt()
        val url = intent.extras?.getString("url")
        val title = intent.extras?.getString("title")

        findViewById<THTextView>(R.id.tvTitleText).text = title

        findViewById<THTextView>(R.id.tvBtnRight).setOnClickListener {
            onCloseClick(it)
        }
        // Fallback for getCurrentWebUrl and getScreenUrl; empty when the intent has no url extra.
        webUrl = url ?: ""
        // Without a url no fragment is added, so back keys, results and permission denials fall
        // through to default handling.
        if (url != null) {
            fragment = WebContainerFragment.newInstance(url)

            // commit schedules the add, so the fragment is attached on a later main-thread pass,
            // not right away.
            val transaction = supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fl_container, fragment!!)
            transaction.commit()
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // When a fragment exists, true is returned on every path, so the default back handling
        // never also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null) {
            // Disabled back swallows the key entirely, ahead of any listener.
            if (AppConfig.backDisabled) {
                return true
            }
            if (keyDownListener != null) {
                keyDownListener?.onBack()
                return true
            }
            // When backAndFinishActivity returns false, the activity closes itself.
            if (!fragment!!.backAndFinishActivity()) {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Prefers the fragment's h5Url and falls back to the launch URL when no fragment was added.
     */
    fun getCurrentWebUrl(): String {
        fragment?.let { return it.h5Url }
        return webUrl
    }

    @SensorsDataInstrumented
    private fun onCloseClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Also honours backDisabled for back presses that onKeyDown passes to super, such as when
     * there is no fragment.
     */
    override fun onBackPressed() {
        if (AppConfig.backDisabled) return
        super.onBackPressed()
    }

    interface KeyDownListener {
        fun onBack()
    }

    /**
     * Replaces any earlier listener; passing null restores the fragment-based back path.
     */
    fun addOnKeyDownListener(onKeyDownListener: KeyDownListener?) {
        keyDownListener = onKeyDownListener
    }

    fun getOnKeyDownListener(): KeyDownListener? {
        return keyDownListener
    }

    override fun getScreenUrl(): String {
        return screenUrl ?: webUrl
    }

    fun setScreenUrl(screenUrl: String) {
        this.screenUrl = screenUrl
    }

    override fun getPageLifecycle(): com.dortemex.android.lib.track.pageview.lifecycle.PageLifecycle? {
        return null
    }

    /**
     * 获取页面 keyvalues
     *
     * @return 返回 bundle
     */
    override fun getTrackBundle(): Bundle? {
        return null
    }

    override fun getTrackPage(): TrackPage {
        // Until a page is set, each call returns a fresh TrackPage, so changes made to it are not
        // kept.
        return trackPage ?: TrackPage()
    }

    override fun setTrackPage(trackPage: TrackPage?) {
        this.trackPage = trackPage
    }

    override fun getTrackProperties(): JSONObject {
        return this.trackProperties
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        fragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Request code 5 is forwarded to the fragment as an OK activity result with no data,
        // whatever the grant results. All other codes go through PermissionBuilder.
        if (requestCode == 5) {
            fragment?.onActivityResult(requestCode, Activity.RESULT_OK, null)
        } else {
            PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, object : PermissionsCallback {
                override fun permissionsAllowed(requestCode: Int, permissions: Array<out String>?) {
                    // The cast adapts the callback's Array<out String> to the signature of the
                    // base class method.
                    this@H5BottomContainerActivity.permissionAllowed(requestCode, permissions as Array<String>?)
                }

                override fun permissionsDenied(requestCode: Int, permissions: Array<out String>?) {
                    this@H5BottomContainerActivity.permissionDenied(requestCode, permissions as Array<String>?)
                }
            })
        }
        // super runs after the dispatch for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Grants are only logged, while denials are also passed to the fragment.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<String>?) {
        Logger2.i("permissionAllowed = ${JSON.toJSONString(permissions)}")
    }

    override fun permissionDenied(requestCode: Int, permissions: Array<String>?) {
        Logger2.e("permissionDenied = ${JSON.toJSONString(permissions)}")
        fragment?.permissionDenied(requestCode, permissions)
    }
}
