/*
 * Shows a web page in a bottom-dialog style activity whose look is set by string extras from the
 * launching route. onCreate first fills the routed fields through RouterHelper.inject and records
 * page identifiers. It then calls preLoad with bizId or id, depending on
 * WebBusinessConfig.isZhuQueYUN(). Last, it sizes, rounds and wires the dialog views from title,
 * closeBtn, showTitleView, clickMaskCancel, scale and radius. Activity results go to each attached
 * fragment, and base permission results go to one registered PermissionCallback.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import android.graphics.Outline
import android.graphics.Path
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.business.web.main.h5.R
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.SoftKeyboardAssist
import kotlin.jvm.JvmField
import logging.Logger2

@Route(path = "/web/ewDialogContainer")
class BottomContainerEWActivity : BaseEWActivity() {
    /**
     * Only one listener is kept: each setPermissionCallback call replaces the last one, and while
     * this is null no one is told of permission results.
     */
    private var permissionCallback: PermissionCallback? = null

    @JvmField
    @Autowired(name = "id")
    var id: String? = null

    @JvmField
    @Autowired(name = "path")
    var path: String? = null

    @JvmField
    @Autowired(name = "bizId")
    var bizId: String? = null

    @JvmField
    @Autowired(name = "ewRouter")
    var ewRouter: String? = null

    @JvmField
    @Autowired(name = "debugUrl")
    var debugUrl: String? = null

    /**
     * 弹窗参数
     * 1. 弹窗的标题，没有默认什么也不显示
     * 2. 是否有关闭按钮，等于close的时候不显示关闭按钮
     * 3. 是否显示title，等于notShow的时候不显示title，默认会显示title
     * 4. 点击空白区域是否关闭弹窗，默认不处理，传递为true时候可点击关闭弹窗
     * 5. 弹窗高度为屏幕高度的比例，默认为0.8
     * 6. 是否需要圆角，默认无圆角
     */
    @JvmField
    @Autowired(name = "title")
    var title: String? = null

    @JvmField
    @Autowired(name = "closeBtn")
    var closeBtn: String? = null

    @JvmField
    @Autowired(name = "showTitleView")
    var showTitleView: String? = null

    @JvmField
    @Autowired(name = "clickMaskCancel")
    var clickMaskCancel: String? = null

    @JvmField
    @Autowired(name = "scale")
    var scale: String? = null

    @JvmField
    @Autowired(name = "radius")
    var radius: String? = null

    /**
     * Set only outside the isZhuQueYUN branch of onCreate, and then only when id is
     * "shop-standard".
     */
    var name: String? = null
    override fun getLayoutId(): Int {
        return R.layout.business_web_activity_web_view_bottom_container
    }

    /**
     * With isZhuQueYUN the name is bizId; otherwise it is name, then id. For id "shop-standard",
     * onCreate sets name, so the result is "businessManage" instead of the id.
     */
    override fun getPageName(): String {
        return if (WebBusinessConfig.isZhuQueYUN()) {
            bizId ?: super.getPageName()
        } else {
            name ?: id ?: super.getPageName()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.d("commonEwActivity onActivityResult requestCode = $requestCode")
        // Fragments are only walked when at least one is attached, and each gets the same request
        // code and data.
        supportFragmentManager.fragments?.takeIf { it.size > 0 }?.apply {
            if (WebBusinessConfig.isZhuQueYUN()) {
                this.forEach {
                    //resultCode=1004且requestCode=6760时以RESULT_OK回传
                    if (resultCode == 1004 && requestCode == 6760) {
                        // Only the exact pair of requestCode 6760 and resultCode 1004 is changed
                        // to RESULT_OK; any other pair is passed on unchanged.
                        it.onActivityResult(requestCode, RESULT_OK, data)
                    } else {
                        it.onActivityResult(requestCode, resultCode, data)
                    }
                }
            } else {
                this.forEach {
                    it.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (WebBusinessConfig.isZhuQueYUN()) {
            // Here super.onCreate runs before injection, so the routed fields are still null while
            // the base onCreate runs.
            super.onCreate(savedInstanceState)
            RouterHelper.inject(this)
            SoftKeyboardAssist.assistActivity(this);
            // With a null bizId, preLoad is never called in this branch.
            bizId?.apply {
                intent.putExtra("bizId", this)
                preLoad(this)
            }
            pageId = "bizId:$bizId,ewRouter:$ewRouter"
        } else {
            // In this branch fields are injected and pageCode is set before super.onCreate, so the
            // base onCreate already sees the routed values.
            RouterHelper.inject(this)
            if ("shop-standard" == id) {
                name = "businessManage"
            }
            try {
                // pageCode keeps only the part before the first question mark, so the path
                // "order/list?tab=2" gives "order/list".
                path?.let { pageCode = it.split("?")[0] }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            super.onCreate(savedInstanceState)
            SoftKeyboardAssist.assistActivity(this);
            pageId = "bizId:$id,path:$path"

            // debugUrl is written even when null. The id is passed on as the "url" extra, and
            // without an id preLoad gets an empty string.
            intent.putExtra("debugUrl", debugUrl)
            id?.apply {
                intent.putExtra("url", id)
                intent.putExtra("path", path)
                preLoad(this)
            } ?: preLoad("")
        }


        //设置对话框高度
        val scate = scale?.toDoubleOrNull() ?: 0.8
        // A missing or unparsable scale falls back to 0.8. On a 2000 px tall screen, "0.5" gives
        // 1000 px and the default gives 1600 px; toInt drops any fraction.
        val screenHeight = resources.displayMetrics.heightPixels * scate
        findViewById<QMUIRoundLinearLayout>(R.id.qrlLayout).let { it.layoutParams.height = screenHeight.toInt() }

        // 设置圆角
        if (radius == "true") {
            // The outline is rebuilt from the view's current size each time it is asked for, so it
            // follows later size changes.
            findViewById<QMUIRoundLinearLayout>(R.id.qrlLayout).outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    val rad: Float = resources.getDimension(R.dimen.uikit_th_dp_8)
                    val path = Path()
                    // Radii come in pairs clockwise from top-left. The top-left and top-right
                    // corners get the 8 dp radius, and the bottom corners stay square.
                    path.addRoundRect(
                        RectF(
                            0f, 0f, view.width.toFloat(),
                            view.height.toFloat()
                        ),
                        floatArrayOf(
                            rad, rad,
                            rad, rad,
                            0f, 0f,
                            0f, 0f
                        ), Path.Direction.CW
                    )
                    outline.setConvexPath(path)
                }
            }
            findViewById<QMUIRoundLinearLayout>(R.id.qrlLayout).clipToOutline = true
        }

        //是否显示TitleView
        if (showTitleView == "notShow") {
            // Only the exact string "notShow" hides the title bar; null or any other value shows
            // it.
            findViewById<ConstraintLayout>(R.id.cl_title_view).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_title_view).visibility = View.VISIBLE
        }

        //是否开启点击空白处关闭
        if (clickMaskCancel == "true") {
            // Only "true" turns this on. The dialog layout is then made clickable, so it takes its
            // own taps and they do not reach the container and close the activity.
            findViewById<FrameLayout>(R.id.fl_bwawvbc_ew_container).setOnClickListener { onMaskClick(it) }
            //禁止对话框点击事件透传
            findViewById<QMUIRoundLinearLayout>(R.id.qrlLayout).isClickable = true
        }

        //是否有close按钮
        if (closeBtn == "close") {
            // Only "close" hides the button; the click listener below is set either way.
            findViewById<THTextView>(R.id.tvBtnRight).visibility = View.GONE
        } else {
            findViewById<THTextView>(R.id.tvBtnRight).visibility = View.VISIBLE
        }

        //设置title文字
        findViewById<THTextView>(R.id.tvTitleText).text = title
        // 关闭
        findViewById<THTextView>(R.id.tvBtnRight).setOnClickListener {
            onCloseButtonClick(it)
        }
    }

    fun setPermissionCallback(permissionCallback: PermissionCallback) {
        this.permissionCallback = permissionCallback
    }

    /**
     * The base handling runs first, then the callback gets true; permissionDenied does the same
     * with false. The request code is ignored, so each request reports the same way.
     */
    override fun permissionAllowed(requestCode: Int, permissions: Array<String>?) {
        super.permissionAllowed(requestCode, permissions)
        permissionCallback?.permissionCallback(true)
    }

    override fun permissionDenied(requestCode: Int, permissions: Array<String>?) {
        super.permissionDenied(requestCode, permissions)
        permissionCallback?.permissionCallback(false)
    }

    interface PermissionCallback {
        fun permissionCallback(statusOfPermission: Boolean)
    }


    /**
     * 点击空白处 退出页面
     */
    private fun onMaskClick(view: View) {
        // Finishes the activity, then reports the tap to the Sensors Data auto-track helper;
        // onCloseButtonClick does the same.
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 点击close 退出页面
     */
    private fun onCloseButtonClick(view: View) {
        finish()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }
}
