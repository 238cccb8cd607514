/*
 * Shows the details of a battery purchase task and lets the user act on it. onCreate sets up the
 * title bar, the button grid and the click listeners, then calls initData. initData asks the view
 * model for the record by the intent's poId and purchaseId, and its success callback fills the
 * binding, including the button list whose codes drive onButtonClick. Each action (cancel,
 * stock-in, agree or reject a change order) shows loading, calls the view model and, on success,
 * calls initData again so the screen shows the new state. onResume also reloads, except on the
 * first resume right after onCreate.
 */
package com.dortemex.android.business.purchase.battery

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.purchase.BR
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.battery.adapter.BatteryDetailButtonAdapter
import com.dortemex.android.business.purchase.battery.model.BatteryInfoBean
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryDetailViewModel
import com.dortemex.android.business.purchase.databinding.BatteryDetailBinding
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import logging.Logger2

class BatteryDetailActivity :
    BaseMVVMActivity<BatteryDetailBinding, BatteryDetailViewModel>() {
    /**
     * Skips the reload on the first onResume, because onCreate has already called initData.
     */
    private var firstResume: Boolean = true
    /**
     * Holds the last accepted click time for each button code; only isFastClick reads and writes
     * it.
     */
    private val clickTimes: MutableMap<String, Long> = mutableMapOf()
    /**
     * Throttle window in milliseconds used by isFastClick.
     */
    private val clickIntervalMillis: Int = 2000
    private val buttonAdapter by lazy {
        BatteryDetailButtonAdapter(this)
    }
    /**
     * Looked up on first use and called with a safe call in onButtonClick, so with no service the
     * web page is simply not opened.
     */
    private val purchaseService by lazy {
        THServiceManager.get(IBusinessPurchaseService::class.java)
    }

    /**
     * Both callbacks dismiss the loading shown here. On success, initData reloads the details and
     * shows its own loading again.
     */
    private fun cancelRequire() {
        loading()
        viewModel.cancelBatteryRequire(failed = {
            dismissLoading()
            showToast(it)
        }) {
            dismissLoading()
            initData()
            showToast("取消成功")
        }
    }

    private fun onButtonClick(position: Int) {
        // A button without a code is ignored. The code is also the throttle key, so each button is
        // throttled separately.
        val code = buttonAdapter.data[position].code ?: return
        if (isFastClick(code)) {
            Logger2.e("button $code is fast click.")
            return
        }
        // A code not listed below does nothing, but the click still counts toward the throttle.
        when (code) {
            "cancel" -> {
                buried("蓄电池 - 列表 - 取消")
                showConfirmDialog("是否确认取消任务？", onConfirm = { cancelRequire() }, onCancel = {})
            }
            "receive", "inStock" -> {
                buried("蓄电池 - 列表 - 接受入库")
                val needQrCode = viewModel.data.get()?.needQrCode
                // If needQrCode is true and ObjectUtil.checkNull holds for the sweepCode from the
                // intent, stock-in is blocked and the user is sent to the receive page to scan. If
                // needQrCode is null or false, the plain arrival confirmation below is shown.
                if (ObjectUtil.checkNotNull(needQrCode)) {
                    if (needQrCode!! && ObjectUtil.checkNull(viewModel.sweepCode)) {
                        showConfirmDialog(
                            "此蓄电池产品需要进行真伪验证，请前往示例App首页扫码进行验真收货",
                            onConfirm = {
                                RouterHelper.goActivityByRouter("/order/takeReceive")
                                finish()
                            },
                            onCancel = {}
                        )
                        // Returning here keeps the arrival confirmation from opening on top of the
                        // scan dialog.
                        return
                    }
                }
                showConfirmDialog("是否确认当前商品已到店？", onConfirm = { inStock() }, onCancel = {})
            }
            "return" -> {
                finish()
            }
            "viewException", "reportException" -> {
                // The url is read here only for the check. The same entry is read again for the
                // call below.
                val url = buttonAdapter.data[position].url
                if (!ObjectUtil.checkNotNull(url)) return
                purchaseService?.goWebActivity(
                    this,
                    buttonAdapter.data[position].url,
                    "",
                    true
                )
            }
        }

    }


    private fun inStock() {
        loading()
        // The success callback gets a Boolean. The details are reloaded in both cases and only the
        // toast text differs.
        viewModel.inStock(failed = {
            dismissLoading()
            showToast(it)
        }) {
            dismissLoading()
            initData()
            if (it) {
                showToast("入库成功")
            } else {
                showToast("入库失败")
            }
        }
    }

    /**
     * 判断是否快速点击，阻止某个控件在一段时间内执行通过
     */
    private fun isFastClick(key: String): Boolean {
        // Example: a click at t=10000 is recorded. A second click at t=11500 gives 1500 < 2000, so
        // it is blocked and the stored time is not updated. A click at t=12000 gives 2000, which
        // is not < 2000, so it passes. A key with no entry compares against 0 and passes.
        val nowTime = System.currentTimeMillis()
        val lastTime = clickTimes[key] ?: 0L
        return if (nowTime - lastTime < clickIntervalMillis) {
            // 在时间间隔内，屏蔽操作
            true
        } else {
            // 记录操作时间
            clickTimes[key] = nowTime
            false
        }
    }

    @SensorsDataInstrumented
    private fun onCopyPoIdClick(v: View) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 将文本内容放到系统剪贴板里。
        val data = ClipData.newPlainText("search", viewModel.data.get()?.poId)
        cm.setPrimaryClip(data)
        showToast("已复制到剪贴板")

        // Reports the click to the Sensors auto-track helper after it has been handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }


    /**
     *
     * 拒绝
     *
     */
    @SensorsDataInstrumented
    private fun onRejectClick(v: View) {

        // The request runs only when the dialog's single button is pressed. Failure goes through
        // failed(), which dismisses loading and shows the message.
        showAlertDialog("拒绝，当前采购单可能无货不会发货") {
            loading()
            buried("蓄电池详情 - 发起换货申请 - 拒绝")
            // false marks a reject; onAgreeClick sends true. If the poId extra is missing, an
            // empty string is sent.
            viewModel.changeOrder(
                false,
                intent.getStringExtra("poId") ?: "",
                failed = {
                    failed(it)
                }) {
                dismissLoading()
                initData()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     *
     * 同意
     *
     */
    @SensorsDataInstrumented
    private fun onAgreeClick(v: View) {

        showAlertDialog("同意后，会取消当前采购单新建一条新的采购单") {
            loading()
            buried("蓄电池详情 - 发起换货申请 - 同意")
            viewModel.changeOrder(
                true,
                intent.getStringExtra("poId") ?: "",
                failed = {
                    failed(it)
                }) {
                dismissLoading()
                initData()
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Each button runs its lambda first and then reports the dialog click to the tracker.
     */
    private fun showConfirmDialog(msg: String, onConfirm: () -> Unit, onCancel: () -> Unit) {
        showMsgDialog(
            "提示",
            msg,
            "确认",
            "取消",
            { dialog, which ->
                onConfirm()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            },
            { dialog, which ->
                onCancel()
                SensorsDataAutoTrackHelper.trackDialog(dialog, which)
            })
    }

    /**
     * Single-button dialog with an empty title. The action runs only from that button.
     */
    private fun showAlertDialog(msg: String, onClick: () -> Unit) {
        showOneButtonMsgDialog("", msg, { dialog, which ->
            onClick()
            SensorsDataAutoTrackHelper.trackDialog(dialog, which)
        })
    }

    fun initData() {
        // With no intent there are no ids to load, so nothing is requested.
        val data = intent ?: return
        loading()
        // Missing ids are sent as empty strings; the request is not skipped.
        viewModel.getInfo(
            data.getStringExtra("poId") ?: "",
            data.getStringExtra("purchaseId") ?: "",
            failed = {
                dismissLoading()
                showToast(it)
            },
            success = {
                dismissLoading()
                binding.scrollView.post {
                    // Posted so the scroll runs after the new content is laid out, which puts the
                    // page back at the top on each reload.
                    binding.scrollView.fullScroll(View.FOCUS_UP)
                }
                binding.batteryInfoBean = it
                binding.tellText.text = it.createUser + " " + it.userTel
                binding.totalNumberText.text =
                    getString(R.string.purchase_order_no) + it.purchaseId
                binding.freightValueText.text = viewModel.convertPrice(it.totalMoney)
                binding.salePriceText.text = viewModel.convertPrice(it.discount)
                binding.priceText.text = viewModel.convertPrice(it.freight)
                binding.totalNumberValueText.text = viewModel.convertPrice(it.productMoney)
                binding.goodsDescText.text = "共" + it.num + "件,"
                binding.goodsNumText.text = viewModel.convertPrice(it.totalPrice)
                binding.rvButtonList.layoutManager = GridLayoutManager(
                    this@BatteryDetailActivity,
                    it.buttonList?.size.takeIf { span ->
                        (span ?: 0) > 0
                    } ?: 3
                )
                buttonAdapter.setNewData(viewModel.reversalData(it.buttonList))
                buttonAdapter.setOnItemClickListener { _, _, position ->
                    onButtonClick(position)
                }
                if (ObjectUtil.checkNull(it.changeInfo)) {
                    // The change-goods block is shown only when changeInfo is present, and only
                    // then are its texts filled.
                    binding.changeGoodsLayout.visibility = View.GONE
                } else {
                    binding.changeGoodsLayout.visibility = View.VISIBLE
                    binding.catText.text = it.changeInfo?.changeProductName
                    binding.changeText.text = it.changeInfo?.changeTitle
                    binding.saleText.text = "x${it.changeInfo?.changeNum}"
                    binding.changePriceText.text = viewModel.convertPrice(it.changeInfo?.changePrice)
                }
            }
        )

    }

    /**
     * Shared failure handler for the change-order requests.
     */
    fun failed(msg: String) {
        dismissLoading()
        showToast(msg)
    }

    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_battery_detail
    }

    /**
     * 初始化标题栏
     */
    fun initTitleBar() {
        val titleBarView: TitleBarViews = TitleBarViews(binding.titleLayout)
        titleBarView.titleView.text = "蓄电池采购任务详情"
        titleBarView.titleView.setTextColor(
            ContextCompat.getColor(this, R.color.th_color_white)
        )
        titleBarView.titleView.visibility = View.VISIBLE
        titleBarView.backContainer.visibility = View.VISIBLE
        // Back goes through finishTransparent rather than finish and is then reported to the
        // tracker.
        titleBarView.backContainer.setOnClickListener {
            onBackClick(it)
        }
        setTitleBarColor(titleBarView.statusBarView, R.color.APPcolorPrimary)
        titleBarView.rootContainer.setBackgroundResource(R.color.APPcolorPrimary)
        titleBarView.lineView.visibility = View.GONE
        titleBarView.statusBarView.setBackgroundResource(
            R.color.APPcolorPrimary
        )
    }

    private fun onBackClick(it: View) {
        finishTransparent()
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    }

    override fun initVariableId(): Int {
        return BR.viewModel
    }

    /**
     * 页面埋点
     */
    private fun buried(clickElementPositionName: String?) {
        // Every click is reported under the same event and page path; only the position name
        // differs.
        SensorBuryData.trackClickElement(
            "bottom_click",
            "/storageBattery/detail",
            clickElementPositionName,
            "clickelement"
        )

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        // The adapter is attached before the first load, so initData only has to set the layout
        // manager and the data.
        binding.rvButtonList.adapter = buttonAdapter
        binding.copyButton.setOnClickListener {
            onCopyPoIdClick(it)
        }
        // initData runs before sweepCode is stored. This holds only because sweepCode is read on a
        // button click, after the load.
        initData()
        // A missing extra leaves sweepCode null, which makes QR-required batteries go to the scan
        // page.
        viewModel.sweepCode = intent.getStringExtra("sweepCode")
        binding.cancelButton.setOnClickListener {
            onRejectClick(it)
        }
        binding.agreementButton.setOnClickListener {
            onAgreeClick(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads when the user returns to this screen, for example after the web page or the
        // receive page.
        if (!firstResume) {
            initData()
        }
        firstResume = false
    }

}
