/*
 * Displays a vehicle pre-check report in an H5 web view, with two bottom buttons whose labels and
 * actions depend on the "isNormal" and "fromTakeSendCar" intent flags. createView first sets the
 * button labels, then wires the clicks, web view and progress bar, applies the optional
 * primary-color tint, sets up the title bar and report URL, and may schedule a rating dialog. A
 * click either returns to the record page through backToReceive, sends the report through the
 * business web service, or opens a customer confirmation screen. The result from that confirmation
 * screen finishes this page the same way backToReceive does, with RESULT_OK and "type" 0.
 */
package com.dortemex.android.business.web.main.h5

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.base.dialog.EvaluateDialog
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.web.initconfig.WebBusinessConfig
import com.dortemex.android.business.web.main.LanHuBridgeWebView
import com.dortemex.android.business.web.service.IBusinessWebService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dialog.THMultiCheckButtonDialog
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel
import com.dortemex.android.platform.sensor.bury.SensorBuryData

/**
 * description：车辆预检详情新版页面
 */
@Route(path = "/web/PreCheckDetail")
class PreCheckDetailActivityV2 : BaseH5Activity(), View.OnClickListener {

    companion object {
        /**
         * Passed when launching the customer confirmation screen and matched again in
         * onActivityResult, so both places must use this same constant.
         */
        private const val REQUEST_CODE_CUSTOMER_CONFIRM = 1001

        /**
         * 展示评论弹框
         */
        private fun showCommentDialog(activity: PreCheckDetailActivityV2) {
            EvaluateDialog.newInstance(activity, "YJ", null)
        }
    }

    /**
     * Looked up lazily from the service manager; every use goes through a safe call, so nothing
     * happens when the lookup yields null.
     */
    private val mBusinessWebService by lazy {
        THServiceManager.get(IBusinessWebService::class.java)
    }

    /**
     * 是否从接送车页面进入
     */
    private val mFromTakeSendCar by lazy {
        // A missing extra reads as false. Being lazy, the intent is read on first use rather than
        // at construction.
        if (intent.hasExtra("fromTakeSendCar")) intent.getBooleanExtra("fromTakeSendCar", false) else false
    }

    /**
     * When true, the page is in send-report mode; when false, it is in customer-confirmation mode.
     * initView and onClick both branch on this flag.
     */
    private val mIsNormal by lazy {
        if (intent.hasExtra("isNormal")) intent.getBooleanExtra("isNormal", false) else false
    }


    override fun getLayoutId(): Int = R.layout.activity_pre_check_detail_web

    /**
     * Both gradient stops use the same color, so the result is a flat fill with square corners.
     */
    private fun createGradientDrawable(color: Int): GradientDrawable {
        val colors = intArrayOf(color, color)
        return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors).apply {
            cornerRadius = 0f
            gradientType = GradientDrawable.LINEAR_GRADIENT
        }
    }

    /**
     * Replaces only the progress layer, so the background layer keeps its look. A progress
     * drawable that is not a LayerDrawable is left untouched.
     */
    private fun tintProgressBar(progressBar: ProgressBar) {
        val color = ContextCompat.getColor(this, WebBusinessConfig.config.colorPrimary)
        val progressDrawable = progressBar.progressDrawable

        if (progressDrawable is LayerDrawable) {
            // The ClipDrawable reveals its fill from the start edge in proportion to its level,
            // which the ProgressBar sets from its progress.
            val clip = ClipDrawable(createGradientDrawable(color), Gravity.START, ClipDrawable.HORIZONTAL)
            progressDrawable.setDrawableByLayerId(android.R.id.progress, clip)
        }
    }

    private fun initTitleBar() {
        val titleBarView: View = findViewById(R.id.view_title_bar_ref)
        mTitleBarViewController = TitleBarViews(titleBarView)
        // The default color is used unless the isZhuQueYUN configuration supplies its primary
        // color; the title bar and status bar share this one value.
        var mainColor = R.color.color_345DDE
        if (WebBusinessConfig.isZhuQueYUN()) {
            mainColor = WebBusinessConfig.config.colorPrimary
        }
        mTitleBarViewController.rootContainer.setBackgroundColor(ContextCompat.getColor(this, mainColor))
        mTitleBarViewController.titleView.text = "预检报告"
        mTitleBarViewController.backContainer.visibility = View.VISIBLE
        mTitleBarViewController.backContainer.setOnClickListener {
            backAndFinishActivity()
        }
        //状态栏颜色
        mTitleBarViewController.statusBarView.setBackgroundColor(ContextCompat.getColor(this, mainColor))
        setTitleBarColor(mTitleBarViewController.statusBarView, mainColor)
    }

    // 根据页面模式设置底部按钮
    private fun initView() {
        // The "发送报告至客户" label set here is the text onClick compares against for tracking, so
        // changing this string also changes that check.
        if (mIsNormal) {
            findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).text = "返回"
            findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).text = "发送报告至客户"
        } else {
            // When entered from the take/send car page, only the signature button remains visible.
            if (mFromTakeSendCar) {
                (findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).background as QMUIRoundButtonDrawable).apply {
                    setIsRadiusAdjustBounds(true)
                }
                findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).visibility = View.GONE
            } else {
                findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).visibility = View.VISIBLE
            }
            findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).text = "客户确认并提交"
        }

    }

    /**
     * initView must run before any click can happen, because onClick reads the labels it sets.
     */
    override fun createView() {
        initView()
        findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).setOnClickListener(this)
        mWebView = findViewById<LanHuBridgeWebView>(R.id.wb)
        mProgressBar = findViewById<ProgressBar>(R.id.pb)
        // Retints the progress bar, both button strokes (1 dp), the signature button fill and the
        // refuse button text with one color state list.
        if (WebBusinessConfig.isZhuQueYUN()) {
            tintProgressBar(mProgressBar)
            val colorPrimaryTint = ContextCompat.getColorStateList(this, WebBusinessConfig.config.colorPrimary)
            (findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).background as QMUIRoundButtonDrawable)
                .setBgData(colorPrimaryTint)
            (findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).background as QMUIRoundButtonDrawable)
                .setStrokeData(DensityUtils2.dp2px(this, 1f), colorPrimaryTint)
            (findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).background as QMUIRoundButtonDrawable)
                .setStrokeData(DensityUtils2.dp2px(this, 1f), colorPrimaryTint)
            findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).setTextColor(colorPrimaryTint)
        }
        //沉浸式状态栏
        initTitleBar()
        // The report address is derived once here from the current intent.
        h5Url = buildPreCheckSheetUrl()
        //若需要展示评论框，则展示
        if (intent.getBooleanExtra("isShowCommentDialog", false)) {
            // The rating dialog opens 500 ms after view creation, and only when
            // "isShowCommentDialog" is true.
            postDelayed({
                showCommentDialog(this)
            }, 500)
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch and is ignored.
        when (v?.id) {
            R.id.qrb_customer_refuse -> {
                // The confirmation dialog appears only outside the isZhuQueYUN configuration and
                // outside normal mode; in every other case the page returns immediately.
                if (WebBusinessConfig.isZhuQueYUN()) {
                    backToReceive()
                } else {
                    if (mIsNormal) {
                        backToReceive()
                    } else {
                        val buttonList = arrayListOf<MultiCheckButtonModel>()
                        MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true).let {
                            buttonList.add(it)
                        }
                        MultiCheckButtonModel("cancel", "取消", false).let {
                            buttonList.add(it)
                        }
                        THDialogHelper.showMultiCheckDialog(
                            this@PreCheckDetailActivityV2,
                            "提示",
                            "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认",
                            buttonList,
                            false,
                            object : THMultiCheckButtonDialog.ButtonClickListener {
                                override fun <T : MultiCheckButtonModel> onSelect(
                                    dialog: BaseDialog,
                                    selectButton: T?
                                ) {
                                    dialog.dismiss()
                                    // Choosing "cancel" only dismisses the dialog and keeps the
                                    // user on this page.
                                    when (selectButton!!.buttonCode) {
                                        "back_receive" -> {
                                            backToReceive()
                                        }
                                        "cancel" -> {
                                        }
                                    }
                                }

                            })
                    }
                }
            }
            R.id.qrb_customer_signature -> {
                // The label matches only in normal mode, so the tracking event fires only there.
                // The event text appends the "receiveId" extra.
                if (findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).text.equals("发送报告至客户")) {
                    SensorBuryData.trackClickElement("send_precheck_report_click",
                        "/welcome/preCheck", "预检页 - 发送预检报告 - " + intent.getStringExtra("receiveId"),
                        "clickElement")
                }
                if (mIsNormal) {
                    // Normal mode hands the report id ("paramId") and the pre-check code to the
                    // service, and does not wait for a result.
                    mBusinessWebService?.carCheckHelperSendReportToCustomer(
                        this, intent.getStringExtra("paramId"), mBusinessWebService?.preCheckCode)
                } else {
                    // Builds the confirmation bundle. "paramId" travels on as "checkId", and the
                    // service supplies both the confirm type and the check type.
                    mBusinessWebService?.let {
                        val bundle = Bundle()
                        bundle.putString("checkId", intent.getStringExtra("paramId"))
                        bundle.putString("receiveId", intent.getStringExtra("receiveId"))
                        bundle.putInt("confirmType", mBusinessWebService!!.firstCheckConfirmNum)
                        bundle.putString("checkType", mBusinessWebService!!.preCheckCode)
                        mBusinessWebService!!.goCarCheckCustomerConfirmActivity(
                            this,
                            bundle,
                            REQUEST_CODE_CUSTOMER_CONFIRM
                        )
                    }
                }

            }
        }
    }

    /**
     * Marks the result as type 0 and asks the service to close its main page before finishing this
     * one.
     */
    private fun backToReceive() {
        val intent = Intent().putExtra("type", 0)
        setResult(Activity.RESULT_OK, intent)
        mBusinessWebService?.preCheckHelperCloseMainPage()
        finishTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A confirmation screen that returns no data intent leaves this page open, whatever its
        // result code.
        if (data == null) {
            return
        }
        when (requestCode) {
            // Any result code is accepted here, as long as data is present.
            REQUEST_CODE_CUSTOMER_CONFIRM -> {
                val intent = Intent().putExtra("type", 0)
                setResult(Activity.RESULT_OK, intent)
                finishTransparent()
            }
        }
    }

    /**
     * 预检单H5页面地址
     */
    private fun buildPreCheckSheetUrl(): String {
        // For example, with paramId "123" the URL becomes h5Host followed by
        // "/h5/sale2/#/shopRecord/preCheckSheet?checkId=123".
        return "${h5Host}/h5/sale2/#/shopRecord/preCheckSheet?checkId=${intent.getStringExtra("paramId")}"
    }
}
