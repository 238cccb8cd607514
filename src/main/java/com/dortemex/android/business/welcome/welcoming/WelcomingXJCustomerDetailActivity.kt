/*
 * Shows one welcome record, picked by the "welcomeId" intent extra, and lets staff act on it.
 * loadWelcomeDetail fetches the record from the shop gateway, stores it in welcomeDetail and fills
 * the page: title-bar status tag, car and phone rows, confirm and cancel times, the queue-type
 * grid, and which operation buttons show. Cancelling runs popover, then a confirmation dialog,
 * then cancelWelcome, which reloads the detail. The confirm and watch-progress buttons fetch a URL
 * and show it as a QR code in a bottom sheet, where an SMS can be sent behind a 60-second resend
 * countdown. onCreate must build the title bar and adapter before the first load, because the load
 * writes into both.
 */
package com.dortemex.android.business.welcome.welcoming

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.welcome.R
import com.dortemex.android.business.welcome.arrive.ArriveShopInfoActivity
import com.dortemex.android.business.welcome.arrive.model.ArriveListBayNumberInfoModel
import com.dortemex.android.business.welcome.util.formatPhoneNo
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeXjQueueAdapter
import com.dortemex.android.business.welcome.welcoming.model.WelcomeXjDetailModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.uikit.dialog.THDialogContract
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2
import com.dortemex.android.lib.uikit.popover.PopoverWindow
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition
import com.dortemex.android.lib.uikit.popup.BottomPopup
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType
import com.dortemex.android.lib.uikit.tag.THNewTagView
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import logging.Logger2
import java.util.Hashtable

/**
 * One instance serves one welcomeId for its whole life; every request below sends that id, and the
 * page is refilled in place whenever the detail is reloaded.
 */
class WelcomingXJCustomerDetailActivity : WelcomeBaseActivity() {

    /**
     * Null until the first successful load; showConfirmDialog and onRecDetailClicked read it, so
     * before then they pass null car, phone and recId values.
     */
    var welcomeDetail: WelcomeXjDetailModel? = null
    /**
     * Seconds left before SMS can be resent; set to 60 on each successful send and again when it
     * counts down to zero.
     */
    private var countdownSeconds = 60
    /**
     * Replaced on every successful SMS send after the old one is stopped, and stopped in
     * onDestroy.
     */
    private var countdownTimer: CountDownHelper? = null
    private var titleBar: TitleBarViews? = null
    /**
     * Tag currently placed in the title bar, kept so the next updateStatusTag can remove it
     * instead of stacking a second tag on reload.
     */
    private var statusTagView: THNewTagView? = null
    /**
     * Created in initView; its spanCount and data are replaced on every detail load.
     */
    var queueAdapter: WelcomeXjQueueAdapter? = null
    /**
     * Starts at 0; initData treats 0 or null as no record and skips loading.
     */
    var welcomeId: Long? = 0

    /**
     * Must run before any detail load, because updateStatusTag adds its tag through titleBar; with
     * titleBar still null the safe calls would drop the tag silently.
     */
    private fun initTitleBar() {
        titleBar = TitleBarViews(findViewById(R.id.view_title_bar_ref))
        titleBar?.backContainer?.visibility = View.VISIBLE
        titleBar?.backContainer?.setOnClickListener { onBackClicked(it) }
        titleBar?.titleView?.text = "迎客詳情"
        titleBar?.rootContainer?.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        titleBar?.lineView?.visibility = View.GONE

        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar))
        TitleBarHelper.setStatusBarTextColor(this, false)
    }

    /**
     * Builds a fresh tag view on each call from welcomeDetail.status: 0 gives orange, 1 green and
     * 2 gray. Any other value, null included, still adds the tag but hides it. Example: a reload
     * after cancelling finds status 2, so the old tag is removed and a gray one takes its place.
     */
    private fun updateStatusTag() {
        val tagView = THNewTagView(this)
        when (welcomeDetail?.status) {
            0 -> {
                tagView.setTagColorType(THTagColorType.ORANGE)
                tagView.setTagText("待確認")
            }
            1 -> {
                tagView.setTagColorType(THTagColorType.GREEN)
                tagView.setTagText("已確認")
            }
            2 -> {
                tagView.setTagColorType(THTagColorType.GRAY)
                tagView.setTagText("已取消")
            }
            else -> tagView.visibility = View.GONE
        }
        titleBar?.contentContainer?.visibility = View.VISIBLE
        // Removing the previous tag first keeps exactly one tag in the container across repeated
        // loads.
        statusTagView?.let { titleBar?.contentContainer?.removeView(it) }
        titleBar?.contentContainer?.addView(tagView)
        statusTagView = tagView
    }

    /**
     * The initial grid has one column and refuses vertical scrolling, so the list grows with its
     * content inside the page; loadWelcomeDetail swaps in a new layout manager once the row count
     * is known.
     */
    private fun initView() {
        queueAdapter = WelcomeXjQueueAdapter()
        val gridLayoutManager = object : GridLayoutManager(this, 1) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rv_queue_type).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.rv_queue_type).adapter = queueAdapter

        findViewById<LinearLayout>(R.id.ll_more_operation).setOnClickListener { onMoreOperationClicked(it) }
        findViewById<THButton>(R.id.tb_customer_confirm).setOnClickListener { onConfirmCustomerClicked(it) }
        findViewById<THButton>(R.id.tb_rec_detail).setOnClickListener { onRecDetailClicked(it) }
        findViewById<THButton>(R.id.tb_watch_progress).setOnClickListener { onWatchProgressClicked(it) }
    }

    /**
     * getLongExtra defaults to 0 when the extra is missing, and the key check also leaves
     * welcomeId at 0 then, so no request is made and the layout keeps its default contents.
     */
    private fun initData() {
        if (intent?.extras?.containsKey("welcomeId") == true) {
            welcomeId = intent?.getLongExtra("welcomeId", 0)
        }
        if (welcomeId != null && welcomeId != 0L) {
            loadWelcomeDetail()
        }
    }

    /**
     * Posts the id as a JSON body. On success it shows a toast and reloads the detail, so the
     * status tag and buttons switch to the cancelled state; on failure only the server message is
     * shown and the page is unchanged.
     */
    private fun cancelWelcome(welcomeId: Long?) {
        val requestParams = JSONObject()
        requestParams["welcomeId"] = welcomeId
        THHttpPlatFormRequest.builder(
            this,
            getApi(
                AppConfig.getShopGateWayHost(),
                R.string.business_welcome_cancel_welcome
            )
        )
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun failed(code: Int, msg: String?, traceId: String?) {
                    showToast(msg)
                }

                override fun success(obj: JSONObject?) {
                    THToast.getInstance()
                        .showSuccessIconTHToast(this@WelcomingXJCustomerDetailActivity, "取消成功")
                    loadWelcomeDetail()
                }
            }).build().postBody(requestParams)
    }

    /**
     * Asks the gateway for the record's QR link and passes isConfirm through to showConfirmDialog:
     * the confirm button sends true and the watch-progress button false. If the response body is
     * null, no dialog appears.
     */
    private fun fetchConfirmQrCode(isConfirm: Boolean) {
        val requestParams = HashMap<String, String>()
        requestParams["welcomeId"] = welcomeId.toString()
        THHttpPlatFormRequest.builder(
            this,
            getApi(
                AppConfig.getShopGateWayHost(),
                R.string.business_welcome_get_welcome_confirm_record
            )
        )
            .params(requestParams)
            .response(object : THHttpPlatFormResponse<JSONObject>() {
                override fun failed(code: Int, msg: String?, traceId: String?) {
                    showToast(msg)
                }

                override fun success(obj: JSONObject?) {
                    obj?.run {
                        val url = getString("url")
                        showConfirmDialog(url, isConfirm)
                    }
                }
            }).build().get(requestParams)
    }

    /**
     * Called from initData and again after a cancel, so every step here overwrites rather than
     * appends: tag, texts, visibilities, grid layout manager and adapter data. On failure the
     * previous content stays on screen.
     */
    private fun loadWelcomeDetail() {
        val requestParams = HashMap<String, String>()
        requestParams["welcomeId"] = welcomeId.toString()
        THHttpPlatFormRequest.builder(
            this,
            getApi(
                AppConfig.getShopGateWayHost(),
                R.string.business_welcome_get_welcome_detail
            )
        )
            .response(object : THHttpPlatFormResponse<WelcomeXjDetailModel>() {
                override fun failed(code: Int, msg: String?, traceId: String?) {
                    showToast(msg)
                }

                override fun success(model: WelcomeXjDetailModel?) {
                    // Stored before updateStatusTag runs, because that method reads the status
                    // from this field rather than from model.
                    welcomeDetail = model
                    updateStatusTag()

                    findViewById<AppCompatTextView>(R.id.tv_car_plate).text =
                        formatPhoneNo(model?.carInfo?.carPlate)
                    findViewById<AppCompatTextView>(R.id.tv_phone_no).text =
                        formatPhoneNo(model?.userTel?.removePrefix("852"))
                    ImageLoaderUtils.INSTANCE.displayIcon(
                        findViewById<AppCompatImageView>(R.id.iv_car_brand_logo),
                        model?.carInfo?.logoUrl
                    )
                    // Brand and vehicle are joined with a single space.
                    findViewById<THTextView>(R.id.tv_car_type).text =
                        "${model?.carInfo?.brand} ${model?.carInfo?.vehicle}"
                    findViewById<THTextView>(R.id.tv_car_salesname).text =
                        model?.carInfo?.salesName
                    findViewById<THTextView>(R.id.tv_vin).text = model?.carInfo?.vin
                    findViewById<AppCompatTextView>(R.id.tv_welcome_time).text =
                        model?.createTime
                    // The confirm-time row and its title are shown only when ObjectUtil.checkNull
                    // rejects confirmTime; the text is set either way.
                    if (ObjectUtil.checkNull(model?.confirmTime)) {
                        findViewById<QMUIRoundLinearLayout>(R.id.ll_confirm_time).visibility =
                            View.GONE
                        findViewById<THTextView>(R.id.tv_confirm_time_title).visibility =
                            View.GONE
                    } else {
                        findViewById<QMUIRoundLinearLayout>(R.id.ll_confirm_time).visibility =
                            View.VISIBLE
                        findViewById<THTextView>(R.id.tv_confirm_time_title).visibility =
                            View.VISIBLE
                    }
                    findViewById<AppCompatTextView>(R.id.tv_confirm_time).text =
                        model?.confirmTime
                    // Same rule as the confirm time: the cancel row and title appear only when
                    // cancelTime passes the null check.
                    if (ObjectUtil.checkNull(model?.cancelTime)) {
                        findViewById<QMUIRoundLinearLayout>(R.id.ll_cancel_time).visibility =
                            View.GONE
                        findViewById<THTextView>(R.id.tv_cancel_time_title).visibility =
                            View.GONE
                    } else {
                        findViewById<QMUIRoundLinearLayout>(R.id.ll_cancel_time).visibility =
                            View.VISIBLE
                        findViewById<THTextView>(R.id.tv_cancel_time_title).visibility =
                            View.VISIBLE
                    }
                    findViewById<AppCompatTextView>(R.id.tv_cancel_time).text =
                        model?.cancelTime

                    // Each description string becomes an ArriveListBayNumberInfoModel with only
                    // bayNumberName set; map is used just for this side effect, and a null list
                    // leaves data empty.
                    val data = mutableListOf<ArriveListBayNumberInfoModel>()
                    model?.bayNumberTypeDescList?.map {
                        ArriveListBayNumberInfoModel().apply {
                            bayNumberName = it
                            data.add(this)
                        }
                    }
                    // At most two columns; an empty list still uses two
                    val spanCount = if (data.size == 0 || data.size > 2) {
                        2
                    } else {
                        data.size
                    }
                    // A new non-scrolling manager is built on each load because the span count is
                    // fixed at construction here; the adapter receives the same span count so its
                    // items match the grid.
                    val gridLayoutManager = object :
                        GridLayoutManager(this@WelcomingXJCustomerDetailActivity, spanCount) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    findViewById<RecyclerView>(R.id.rv_queue_type).layoutManager =
                        gridLayoutManager
                    queueAdapter?.spanCount = spanCount
                    queueAdapter?.setNewData(data)

                    // Status 0 shows the more-operations (cancel) entry and the confirm button.
                    // Status 1 hides those and shows the arrival-detail and progress buttons. Any
                    // other status, null included, hides the whole operation bar.
                    when (model?.status) {
                        0 -> {
                            findViewById<LinearLayout>(R.id.ll_operation).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_more_operation).visibility =
                                View.VISIBLE
                            findViewById<THButton>(R.id.tb_customer_confirm).visibility =
                                View.VISIBLE
                            findViewById<THButton>(R.id.tb_rec_detail).visibility = View.GONE
                            findViewById<THButton>(R.id.tb_watch_progress).visibility =
                                View.GONE
                        }
                        1 -> {
                            findViewById<LinearLayout>(R.id.ll_operation).visibility =
                                View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_more_operation).visibility =
                                View.GONE
                            findViewById<THButton>(R.id.tb_customer_confirm).visibility =
                                View.GONE
                            findViewById<THButton>(R.id.tb_rec_detail).visibility =
                                View.VISIBLE
                            findViewById<THButton>(R.id.tb_watch_progress).visibility =
                                View.VISIBLE
                        }
                        else -> {
                            findViewById<LinearLayout>(R.id.ll_operation).visibility =
                                View.GONE
                        }
                    }
                }
            }).build().get(requestParams)
    }

    /**
     * Each click handler below performs its action first and then reports the click through
     * SensorsDataAutoTrackHelper.
     */
    @SensorsDataInstrumented
    private fun onBackClicked(view: View) {
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onMoreOperationClicked(view: View) {
        // The popover is anchored to the more-operations row itself, so it opens beside the
        // control that was tapped.
        showCancelPopover(findViewById(R.id.ll_more_operation))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onConfirmCustomerClicked(view: View) {
        fetchConfirmQrCode(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onRecDetailClicked(view: View) {
        // recId comes from the last loaded detail; this button is only visible once a load has
        // returned status 1.
        val intent = Intent(this, ArriveShopInfoActivity::class.java)
        intent.putExtra("recId", welcomeDetail?.recId)
        startActivity(intent)
        openTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onWatchProgressClicked(view: View) {
        fetchConfirmQrCode(false)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * resultText is the phone-number line in the confirm sheet: failure hides it and success shows
     * it. Success then starts a fresh per-second countdown that disables btSend. Example: the
     * first tick makes countdownSeconds 59 and shows "(59s)"; on the 60th tick it reaches 0, the
     * timer stops, the counter resets to 60 and the button is enabled again. Until the first tick,
     * about a second after success, the button stays enabled.
     */
    private fun sendConfirmSms(welcomeId: Long?, resultText: View, btSend: THButton) {
        val requestParams = JSONObject()
        requestParams["welcomeId"] = welcomeId
        THHttpPlatFormRequest.builder(
            this,
            getApi(
                AppConfig.getShopGateWayHost(),
                R.string.business_welcome_send_sms_confirm
            )
        )
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(code: Int, msg: String?, traceId: String?) {
                    showToast(msg)
                    resultText.visibility = View.GONE
                }

                override fun success(s: String?) {
                    THToast.getInstance()
                        .showSuccessIconTHToast(this@WelcomingXJCustomerDetailActivity, "傳送成功")
                    resultText.visibility = View.VISIBLE
                    // Stops the earlier timer first, so its listener cannot keep decrementing the
                    // shared countdownSeconds alongside the new one.
                    countdownTimer?.stopAll()
                    countdownTimer = CountDownHelper(null, 1000)
                    countdownSeconds = 60
                    // Ticks once per second; the send button is re-enabled when the countdown ends
                    countdownTimer?.addTimeListener {
                        countdownSeconds--
                        if (countdownSeconds == 0) {
                            countdownTimer?.stopAll()
                            countdownSeconds = 60
                            btSend.setText("傳送簡訊")
                            btSend.setButtonEnable(true)
                            resultText.visibility = View.VISIBLE
                        } else {
                            btSend.setText("傳送簡訊(${countdownSeconds}s)")
                            btSend.setButtonEnable(false)
                        }
                    }
                }
            }).build().postBody(requestParams)
    }

    /**
     * Inflates a new sheet view on each call and fills the car logo, plate and masked phone from
     * welcomeDetail. When isConfirm is false, it hides the SMS title and button and swaps both
     * titles for the progress-viewing text. The QR code is 240 dp square, and the cross button
     * only dismisses the sheet.
     */
    private fun showConfirmDialog(url: String, isConfirm: Boolean) {
        val inflater = LayoutInflater.from(this)
        val confirmView =
            inflater.inflate(R.layout.business_welcome_layout_xj_customer_confirm, null)
        ImageLoaderUtils.INSTANCE.displayIcon(
            confirmView.findViewById<AppCompatImageView>(R.id.iv_car_brand_logo),
            welcomeDetail?.carInfo?.logoUrl
        )
        confirmView.findViewById<THTextView>(R.id.tv_car_plate).text =
            welcomeDetail?.carInfo?.carPlate
        confirmView.findViewById<THTextView>(R.id.tv_sms_phone_no).text =
            "已傳送至+${FormatUtils.formatPhoneNoShow(welcomeDetail?.userTel)}"
        val dialog = BottomPopup()
        dialog.setTitleText("邀請客戶確認")
        if (!isConfirm) {
            confirmView.findViewById<THTextView>(R.id.tv_title_sms).visibility = View.GONE
            confirmView.findViewById<THButton>(R.id.bt_sms).visibility = View.GONE
            dialog.setTitleText("邀請查看進度")
            confirmView.findViewById<THTextView>(R.id.tv_title_scan).text = "請客戶掃描QR Code查看服務進度"
        }
        // createQRCodeImage returns null for an empty URL or an encoding error, which leaves the
        // image view empty.
        confirmView.findViewById<AppCompatImageView>(R.id.iv_scan_code)
            .setImageBitmap(createQRCodeImage(url, DensityUtils2.dp2px(240f), DensityUtils2.dp2px(240f)))
        // The inflated view is passed along so sendConfirmSms updates the phone line and button
        // inside this sheet, not views on the page.
        confirmView.findViewById<THButton>(R.id.bt_sms).setOnClickListener {
            onSendSmsClicked(confirmView, it)
        }
        dialog.setRightBtnType(THBottomPopupRightBtnType.CROSS)
        dialog.setRightBtnClick { onConfirmDialogCloseClicked(dialog, it) }
        dialog.setCustomView(confirmView)
        dialog.show(this)
    }

    @SensorsDataInstrumented
    private fun onSendSmsClicked(confirmView: View, view: View) {
        sendConfirmSms(
            welcomeId,
            confirmView.findViewById<THTextView>(R.id.tv_sms_phone_no),
            confirmView.findViewById<THButton>(R.id.bt_sms)
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onConfirmDialogCloseClicked(dialog: BottomPopup, view: View) {
        dialog.dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Builds a single-item popover. The item's click is caught through the uikit layout's
     * ll_utlp_popover_item id inside the window's content view, and the popover is shown anchored
     * to view.
     */
    private fun showCancelPopover(view: View) {
        val window = PopoverWindow.builder(this)
            .paddingStart(DensityUtils2.dp2px(8f))
            .paddingStart(DensityUtils2.dp2px(16f))
            .paddingEnd(DensityUtils2.dp2px(16f))
            .popoverText("取消迎客")
            .popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
            .build()
        val contentView = window.contentView
        contentView?.findViewById<LinearLayout>(com.dortemex.android.lib.uikit.R.id.ll_utlp_popover_item)?.setOnClickListener {
            onCancelPopoverItemClicked(window, it)
        }
        window.show(view)
    }

    /**
     * Closes the popover before opening a two-button dialog. The first button only dismisses it;
     * the second dismisses it and then calls cancelWelcome.
     */
    @SensorsDataInstrumented
    private fun onCancelPopoverItemClicked(window: PopoverWindow, view: View) {
        window.dismiss()
        THDialogHelper2.showTHDialog(
            this,
            "",
            "是否取消迎客",
            "不取消",
            { dialog, model ->
                onCancelDialogDismissClicked(
                    dialog,
                    model
                )
            },
            "取消迎客",
            { dialog, model ->
                onCancelDialogConfirmClicked(
                    dialog,
                    model
                )
            })
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCancelDialogDismissClicked(dialog: THDialogContract, model: THDialogButtonModel) {
        dialog.dismiss()
    }

    /**
     * Dismisses the dialog before the request starts, so the result is reported only by toast and
     * reload.
     */
    private fun onCancelDialogConfirmClicked(dialog: THDialogContract, model: THDialogButtonModel) {
        dialog.dismiss()
        cancelWelcome(welcomeId)
    }

    /**
     * Returns null for an empty URL or when ZXing throws WriterException; otherwise it encodes
     * with a UTF-8 character-set hint at exactly w by h. The BitMatrix is copied row by row into
     * an ARGB array at index y*w+x; for example, with w=3 the module at x=1, y=2 lands at index 7.
     */
    fun createQRCodeImage(url: String?, w: Int, h: Int): Bitmap? {
        return try {
            if (ObjectUtil.checkNull(url)) {
                return null
            }
            val hints: Hashtable<EncodeHintType, String?> = Hashtable<EncodeHintType, String?>()
            hints[EncodeHintType.CHARACTER_SET] = "utf-8"
            val writer = QRCodeWriter()
            val bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE, w, h, hints)
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                for (x in 0 until w) {
                    if (bitMatrix[x, y]) {
                        // -0x1000000 is 0xFF000000 as a signed Int, opaque black for set modules;
                        // -0x1 is 0xFFFFFFFF, opaque white.
                        pixels[y * w + x] = -0x1000000
                    } else {
                        pixels[y * w + x] = -0x1
                    }
                }
            }
            val bitmap: Bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h)
            bitmap
        } catch (e: WriterException) {
            Logger2.e(e.message)
            // The encoding error is reported to the usability tracker only when that service is
            // registered; the method then returns null.
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                    .trackCodeError(e, "")
            }
            null
        }
    }

    /**
     * The order matters: the layout must exist before findViewById, and the title bar and adapter
     * must exist before initData can start a load that writes into them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_welcome_activity_welcoming_xj_customer_detail)
        initTitleBar()
        initView()
        initData()
    }

    /**
     * Stops the SMS countdown so its ticks do not update button text after the activity is gone.
     */
    override fun onDestroy() {
        countdownTimer?.stopAll()
        super.onDestroy()
    }
}
