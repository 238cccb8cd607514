/*
 * Shows a storage-battery purchase order's details and lets the merchant act on it. onCreate
 * builds the title bar, wires the copy, reject and agree views, and calls loadData, which fetches
 * the order by the "poId" intent extra through the view model and fills the bound views, a row of
 * server-supplied buttons and an optional exchange section. Each action (reject or agree to an
 * exchange, cancel, stock-in) confirms in a dialog, shows loading and calls the view model. On
 * success it dismisses loading and reruns loadData so the page shows the new state; on failure it
 * dismisses loading and toasts the message.
 */
package cn.dortemex.merchant.battery

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import cn.dortemex.merchant.R
import cn.dortemex.merchant.battery.adapter.BatteryDetailButtonAdapter
import cn.dortemex.merchant.battery.bean.BatteryInfoBean
import cn.dortemex.merchant.battery.viewmodel.BatteryDetailViewModel
import cn.dortemex.merchant.databinding.BatteryDetailBinding
import cn.dortemex.merchant.order.OrderReceiptActivity
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsTracker
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder

class BatteryDetailActivity : BaseMVVMActivity<BatteryDetailBinding, BatteryDetailViewModel>() {


    /**
     * 按钮适配器
     */
    private val buttonAdapter: BatteryDetailButtonAdapter by lazy { BatteryDetailButtonAdapter(this) }

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_battery_detail

    override fun initVariableId(): Int = 38

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        binding.batteryDetailRvButton.adapter = buttonAdapter
        binding.batteryDetailCopy.setOnClickListener {
            (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).apply {
                // Copies the order id from the last loaded data; if nothing has loaded yet, the
                // clip text is null.
                setPrimaryClip(ClipData.newPlainText("search", viewModel.data.get()?.poId))
                showToast("已复制到剪贴板")
            }
        }

        loadData()

        // Read later in onButtonClicked: when a QR check is required and this is absent, stock-in
        // is sent to the receipt screen instead.
        viewModel.sweepCode = intent.getStringExtra("sweepCode")

        binding.batteryDetailReject.setOnClickListener(RejectClickListener(this))
        binding.batteryDetailAgree.setOnClickListener(AgreeClickListener(this))
    }

    /**
     * 弹出确认弹框
     */
    private fun showConfirmDialog(msg: String, clickAction: () -> Unit) {
        // Empty title and a single confirm button; the action runs only when that button is
        // tapped.
        showMsgDialog("", msg, "确定", DialogInterface.OnClickListener { _, _ ->
            clickAction.invoke()
        })
    }

    /**
     * 请求失败的回调
     */
    fun failed(msg: String) {
        dismissLoading()
        showToast(msg)
    }

    /**
     * 加载数据
     */
    @SuppressLint("SetTextI18n")
    private fun loadData() {
        val poId = intent.getStringExtra("poId")
        if (poId != null) {
            loading()
            viewModel.getInfo(poId,
                failureCallBack = {
                    dismissLoading()
                    showToast(it)
                },
                successCallBack = {
                    dismissLoading()
                    binding.batteryDetailScroll.post {
                        // Posted so the scroll runs after the new content is laid out, putting a
                        // reloaded page back at the top.
                        binding.batteryDetailScroll.fullScroll(View.FOCUS_UP)
                    }
                    binding.batteryInfoBean = it
                    binding.batteryDetailName.text = it.createUser + " " + it.userTel
                    binding.batteryDetailTask.text = getString(R.string.purchase_order_no) + it.purchaseId
                    binding.batteryDetailTotalNumberValue.text = viewModel.convertPrice(it.totalMoney)
                    binding.batteryDetailSale.text = viewModel.convertPrice(it.discount)
                    binding.batteryDetailFreight.text = viewModel.convertPrice(it.freight)
                    binding.batteryDetailTotal.text = viewModel.convertPrice(it.productMoney)
                    binding.batteryDetailPc.text = "共" + it.num + "件,"
                    binding.batteryDetailPrice.text = viewModel.convertPrice(it.totalPrice)

                    binding.batteryDetailRvButton.layoutManager = GridLayoutManager(this, (it.buttonList?.size ?: 3).coerceAtLeast(1))

                    //设置按钮数据
                    buttonAdapter.setNewData(viewModel.reversalData(it.buttonList))
                    buttonAdapter.setOnItemClickListener { _, _, position ->
                        onButtonClicked(position)
                    }

                    if (ObjectUtil.checkNull(it.changeInfo)) {
                        binding.batteryDetailChangeGoods.visibility = View.GONE
                    } else {
                        binding.batteryDetailChangeGoods.visibility = View.VISIBLE
                        binding.batteryDetailGoodsDesc.text = it.changeInfo?.changeProductName
                        binding.batteryDetailChangeText.text = it.changeInfo?.changeTitle
                        binding.batteryDetailGoodsNum.text = "x" + it.changeInfo?.changeNum
                        binding.batteryDetailChangePrice.text = viewModel.convertPrice(it.changeInfo?.changePrice)
                    }
                })
        }
    }

    /**
     * 初始化titlebar
     */
    fun initTitleBar() {
        val mTitleBarHolder = TitleBarHolder(binding.titleBar)
        mTitleBarHolder.title.text = "蓄电池采购任务详情"
        mTitleBarHolder.title.setTextColor(ContextCompat.getColor(this, R.color.th_color_white))
        mTitleBarHolder.title.visibility = View.VISIBLE
        mTitleBarHolder.ll_back.visibility = View.VISIBLE
        mTitleBarHolder.ll_back.setOnClickListener {
            // Back closes with finishTransparent, not plain finish.
            finishTransparent()
        }
        // The primary colour is set on the bar, its container and its layout so no layer shows
        // another colour.
        setTitleBarColor(mTitleBarHolder.titleBarLayout, R.color.APPcolorPrimary)
        mTitleBarHolder.titleBarContainer.setBackgroundResource(R.color.APPcolorPrimary)
        mTitleBarHolder.view_line.visibility = View.GONE
        mTitleBarHolder.titleBarLayout.setBackgroundResource(R.color.APPcolorPrimary)
    }

    /**
     * Rejects the exchange request. The confirm lambda captures the activity, so the view model
     * result updates this screen.
     */
    class RejectClickListener(val activity: BatteryDetailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.showConfirmDialog("拒绝，当前采购单可能无货不会发货") {
                activity.loading()
                AnalyticsTracker.trackClickElement("bottom_click", "/storageBattery/detail", "蓄电池详情 - 发起换货申请 - 拒绝", "clickelement")
                activity.viewModel.changeOrder(
                    isAgree = false,
                    poId = activity.intent.getStringExtra("poId") ?: "",
                    failureCallBack = activity::failed) {
                    activity.dismissLoading()
                    activity.loadData()
                }
            }
            // Runs when the view is clicked, before and whether or not the user confirms.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Agrees to the exchange; per the prompt the current order is cancelled and a new one is
     * created.
     */
    class AgreeClickListener(val activity: BatteryDetailActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.showConfirmDialog("同意后，会取消当前采购单新建一条新的采购单") {
                activity.loading()
                AnalyticsTracker.trackClickElement("bottom_click", "/storageBattery/detail", "蓄电池详情 - 发起换货申请 - 同意", "clickelement")
                activity.viewModel.changeOrder(
                    isAgree = true,
                    poId = activity.intent.getStringExtra("poId") ?: "",
                    failureCallBack = activity::failed) {
                    activity.dismissLoading()
                    activity.loadData()
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * 按钮点击事件
     */
    private fun onButtonClicked(position: Int) {
        // Switches on the code string of the clicked button. Codes other than these three do
        // nothing.
        when (buttonAdapter.data[position].code) {
            "return" -> finish()
            "cancel" -> {
                AnalyticsTracker.trackClickElement("bottom_click", "/storageBattery/detail", "蓄电池 - 列表 - 取消", "clickelement")
                showChoiceDialog("是否确认取消任务？", {}) {
                    cancelOrder()
                }
            }
            "inStock" -> {
                AnalyticsTracker.trackClickElement("bottom_click", "/storageBattery/detail", "蓄电池 - 列表 - 接受入库", "clickelement")
                // The QR branch runs only when needQrCode is known. If it is true and no sweep
                // code came with the intent, the user goes to OrderReceiptActivity.
                if(ObjectUtil.checkNotNull(viewModel.data.get()?.needQrCode)) {
                    if(viewModel.data.get()?.needQrCode == true && ObjectUtil.checkNull(viewModel.sweepCode)){
                        showChoiceDialog("此蓄电池产品需要进行真伪验证，请前往星帆首页扫码进行验真收货", {}){
                            startActivity(OrderReceiptActivity::class.java)
                            finish()
                        }
                        // Stops the normal arrival confirmation from also showing.
                        return
                    }
                }
                // Reached when no QR check is needed, or when a sweep code is already present.
                showChoiceDialog("是否确认当前商品已到店？", {}) {
                    stockInOrder()
                };
            }
        }
    }

    /**
     * 取消任务
     */
    private fun cancelOrder() {
        loading()
        viewModel.cancelBatteryRequire({
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            loadData()
            showToast("取消成功")
        })
    }

    /**
     * 入库
     */
    private fun stockInOrder() {
        loading()
        viewModel.inStock({
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            loadData()
            showToast("入库成功")
        })
    }

    /**
     * Runs the action first, then reports the dialog click to Sensors analytics.
     */
    class PositiveClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            action.invoke();
            SensorsDataAutoTrackHelper.trackDialog(di, i);
        }
    }
    class NegativeClickListener(private val action: () -> Unit) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            action.invoke();
            SensorsDataAutoTrackHelper.trackDialog(di, i);
        }
    }

    /**
     * Two-button prompt: confirm runs positiveClick, cancel runs negativeClick. Every caller here
     * passes an empty negative action, so cancel only closes the dialog.
     */
    private fun showChoiceDialog(title: String, negativeClick: () -> Unit, positiveClick: () -> Unit) {
        showMsgDialog("提示", title, "确认", "取消", PositiveClickListener { positiveClick.invoke() }, NegativeClickListener { negativeClick.invoke() })
    }
}
