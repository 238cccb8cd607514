/*
 * Shows the customer-confirmation step of a quotation: the screen lists the ways the quotation can
 * reach the customer and runs the one that is tapped. onCreate reads the sheet data from the
 * intent extras, builds the list, then loads the push types and a tip text through
 * QuotationRepository. A tap goes to onItemClick, which picks a mini-app push, a signature screen,
 * an SMS with a countdown or a QR code page by the item's type. The miniAppSent flag is shared
 * between the resend dialog and the back button, and decides whether RESULT_OK is returned. A
 * successful signature also returns RESULT_OK and closes the screen.
 */
package cn.dortemex.merchant.quotationv2.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.order.quotation.QuotationSignActivity
import cn.dortemex.merchant.quotationv2.adapter.PushTypeAdapter
import cn.dortemex.merchant.quotationv2.bean.CommonTipModel
import cn.dortemex.merchant.quotationv2.bean.PushType
import cn.dortemex.merchant.quotationv2.repository.QuotationRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.midlib.lanhu.analytics.AnalyticsPageAction
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.util.StatusBarUtils
import com.dortemex.android.thbase.lanhu.dialog.LoadingDialog

/**
 * Registers itself as the adapter's item click listener in setupViews, so every row tap arrives at
 * onItemClick.
 */
class CustomerConfirmActivity : BaseV2Activity(), BaseQuickAdapter.OnItemClickListener {

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_three_check_customer_confirm_v2)
        initTitleBar()
        // With no extras, every field keeps its default: null for the strings and 0 for the ints.
        intent.extras?.run {
            offerSheetId = getString("offerSheetId")
            offerSheetStatus = getInt("offerSheetStatus")
            productNumber = getInt("productNumber")
            serviceNumber = getInt("serviceNumber")
            totalAmount = getString("totalAmount")
            userTel = getString("userTel")
            recId = getString("recId")
        }
        // setupViews must run before loadPushTypes, because the load callback fills
        // pushTypeAdapter, and a null adapter would make setNewData a silent no-op.
        setupViews()
        loadPushTypes()
        // The request is keyed by recId and userTel. A non-null result is shown in
        // customerConfirmTip, and a null result hides that view.
        quotationRepository.offerSheetTips(recId, userTel, {
            findViewById<TextView>(R.id.customerConfirmTip)
        }) {
            if (ObjectUtil.checkNotNull(it)) {
                findViewById<TextView>(R.id.customerConfirmTip).visibility = View.VISIBLE
                findViewById<TextView>(R.id.customerConfirmTip).text = it
            } else {
                findViewById<TextView>(R.id.customerConfirmTip).visibility = View.GONE
            }
        }
    }

    /**
     * When this is null, loadPushTypes does nothing. The push calls convert it with toInt() before
     * sending it.
     */
    private var offerSheetId: String? = null
    private var offerSheetStatus: Int = 0
    private var productNumber: Int = 0
    private var serviceNumber: Int = 0
    private var pushTypeAdapter: PushTypeAdapter? = null
    private var totalAmount: String? = null
    private var userTel: String? = null
    private var recId: String? = null

    /** 是否已向顾客发送过小程序推送 */
    private var miniAppSent = false

    /** 全量推送列表（含折叠时被隐藏的项），用于展开时恢复显示 */
    private var allPushTypes: ArrayList<PushType.Type>? = null

    /**
     * Shows the loading dialog while it fetches the push types for the sheet, and dismisses it on
     * both the failure path and the success path.
     */
    private fun loadPushTypes() {
        offerSheetId?.let {
            loading()
            quotationRepository.getPushTypes(it, { msg ->
                dismissLoading()
                showToast(msg)
            }) { pushType ->
                dismissLoading()
                if (ObjectUtil.checkNotNull(pushType.pushTypes)) {
                    allPushTypes = pushType.pushTypes
                    // With four or more types, only indexes 0 and 1 are shown at first, and
                    // text_expand stays visible. For example, five types show two rows, and
                    // expanding shows all five. With three or fewer types, all rows are shown and
                    // the expand link is hidden.
                    if (pushType.pushTypes!!.size >= 4) {
                        pushTypeAdapter?.setNewData(pushType.pushTypes!!.filter { item ->
                            pushType.pushTypes!!.indexOf(item) <= 1
                        })
                    } else {
                        findViewById<TextView>(R.id.text_expand).visibility = View.GONE
                        pushTypeAdapter?.setNewData(pushType.pushTypes)
                    }
                }
                pushType.tips?.let { tips ->
                    var tipsText = ""
                    tips.forEachIndexed { tipIndex, tip ->
                        tipsText = tipsText + (tipIndex + 1) + "、" + tip + "<BR>"
                    }
                }

                // The coloured tip segments in newTips are drawn into tv_tips by showNewTips.
                pushType.newTips?.let {
                    showNewTips(it)
                }
            }
        }
    }

    private fun setupViews() {
        // Expanding swaps in the full list kept in allPushTypes and hides the link, so the list
        // can't fold again.
        findViewById<TextView>(R.id.text_expand).setOnClickListener {
            pushTypeAdapter?.setNewData(allPushTypes)
            findViewById<TextView>(R.id.text_expand).visibility = View.GONE
        }
        pushTypeAdapter = PushTypeAdapter(this)
        findViewById<RecyclerView>(R.id.customer_confirm_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.customer_confirm_rv).adapter = pushTypeAdapter
        // With the item animator removed, the per-second notifyItemChanged calls of the SMS
        // countdown redraw the row in place without a change animation.
        findViewById<RecyclerView>(R.id.customer_confirm_rv).itemAnimator = null
        pushTypeAdapter?.onItemClickListener = this
    }

    /**
     * Matched in onActivityResult to recognise the result of the signature screen.
     */
    private val signRequestCode = 1001

    /**
     * Passes the sheet's identifiers and totals on to QuotationSignActivity and waits for its
     * result with signRequestCode.
     */
    private fun startSign() {
        onClickTrack("sign_type_click", "签字")
        val intent = Intent(this, QuotationSignActivity::class.java).apply {
            putExtra("viewType", -1)
            putExtra("offerSheetId", offerSheetId)
            putExtra("offerSheetStatus", offerSheetStatus)
            putExtra("productNumber", productNumber)
            putExtra("serviceNumber", serviceNumber)
            putExtra("totalAmount", totalAmount)
        }
        startActivityForResult(intent, signRequestCode)
        openTransparent()
    }

    /**
     * Sends directly the first time. Once a push has succeeded, the user must confirm the resend
     * in a dialog.
     */
    private fun handlePushType(type: PushType.Type, index: Int) {
        if (miniAppSent) {
            // 已经发送过，再次发送时需要二次确认
            showResendDialog(type, index)
        } else {
            sendToMiniApp(type, index)
        }
    }

    /**
     * A single counter shared by all SMS rows, reset to 60 on each successful send.
     */
    private var countdownSeconds = 60

    private fun sendSms(type: PushType.Type, index: Int) {
        // A row whose countDownText is set is still counting down, so taps on it are ignored until
        // the countdown clears that text.
        if (ObjectUtil.checkNotNull(type.countDownText)) return

        loading()
        quotationRepository.pushProcedures(offerSheetId?.toInt(), type.type, { msg ->
            dismissLoading()
            showToast(msg)
        }) { json ->
            dismissLoading()
            if (json != null) {
                if (json.getBoolean("success")) {
                    showToast("短信发送成功")
                    // Countdown trace: the text starts at 60 seconds, and each onInterval takes
                    // one off (59, 58 and so on). When the counter drops below 1, the text is
                    // cleared, all timers stop and the row is relabelled for a second send.
                    countdownSeconds = 60

                    type.countDownText = "短信发送成功 60秒后可重新发送"
                    pushTypeAdapter?.notifyItemChanged(index)

                    // The listener captures this row's type and index, so each tick updates the
                    // row that was tapped.
                    intervalTimer.addTimeListener(object : CountDownHelper.CountDownCallback {
                        override fun onInterval() {
                            countdownSeconds--
                            if (countdownSeconds < 1) {
                                type.countDownText = null
                                intervalTimer.stopAll()
                                type.typeName = "再次通过短信发送客户"
                            } else {
                                type.countDownText = "短信发送成功 ${countdownSeconds}秒后可重新发送"
                            }
                            pushTypeAdapter?.notifyItemChanged(index)
                        }
                    })
                } else {
                    showToast("发送失败")
                }
            }

        }
    }

    /**
     * Asks the backend for the QR link of this push type, then opens
     * CustomerConfirmQuotationQrView with the sheet id and the returned "url".
     */
    private fun showQrCode(type: PushType.Type, index: Int) {
        // 先调用接口获取二维码URL
        loading()
        quotationRepository.pushProcedures(offerSheetId?.toInt(), type.type, { msg ->
            dismissLoading()
            showToast(msg)
        }) { json ->
            dismissLoading()
            if (json != null) {
                if (ObjectUtil.checkNotNull(json)) {
                    val intent = Intent(
                        this, CustomerConfirmQuotationQrView::class.java
                    )
                    intent.putExtra("offerSheetId", offerSheetId)
                    intent.putExtra("url", json.getString("url"))
                    startActivity(intent)
                } else {
                    showToast("请求失败")
                }
            }

        }
    }

    /**
     * Created during construction, so it is ready before onCreate makes its first request.
     * onDestroy cancels its pending HTTP calls.
     */
    private val quotationRepository = QuotationRepository(BaseApplication.getInstance())

    /**
     * Appends each tip's text and colours exactly that range. For example, "ab" and then "cde"
     * colour 0..2 and 2..5 with their own colours.
     */
    private fun showNewTips(tips: List<CommonTipModel>) {
        val ssb = SpannableStringBuilder()
        tips.forEach {
            // Color.parseColor throws IllegalArgumentException when the colour string is not in a
            // format it accepts, such as "#RRGGBB".
            val what = ForegroundColorSpan(Color.parseColor(it.color))
            ssb.append(it.text)
            ssb.setSpan(
                what,
                ssb.length - it.text.length,
                ssb.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        findViewById<TextView>(R.id.tv_tips).text = ssb
    }

    /**
     * 再次发送时的二次确认弹窗
     */
    private fun showResendDialog(type: PushType.Type, index: Int) {
        DialogUtils.showDialog(
            this,
            "提示",
            "已向顾客发送过小程序推送，请确认是否再次发送",
            "再次发送",
            { dialog, index ->
                dialog.dismiss()
                sendToMiniApp(type, index)
            },
            "取消",
            DismissClickAction
        )
    }

    /**
     * 向小程序推送报告（成功后更新状态并将 UI 改为"再次发送"）
     */
    private fun sendToMiniApp(type: PushType.Type, index: Int) {
        onClickTrack("sign_type_click", "小程序")
        loading()
        quotationRepository.pushProcedures(offerSheetId?.toInt(), type.type, { msg ->
            dismissLoading()
            showToast(msg)
        }) { json ->
            dismissLoading()
            // Success needs a non-null response whose "success" is true. A failure callback only
            // shows the message it receives.
            if (json != null && json.getBoolean("success")) {
                // Once set, later taps on the mini-app row open the resend confirmation, and the
                // back button returns RESULT_OK.
                miniAppSent = true
                // Relabels every type 1 item so the row offers a resend.
                pushTypeAdapter?.data?.forEach { item ->
                    if (item.type == 1) {
                        item.typeName = "再次发送报告到小程序"
                        pushTypeAdapter?.notifyDataSetChanged()
                    }
                }
                showToast("已发送")
            } else {
                showToast("发送失败")
            }

        }
    }

    /** 取消按钮：仅关闭弹窗 */
    private object DismissClickAction : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, i: Int) {
            dialog.dismiss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the signature request is passed up to the caller, and it also
        // closes this screen. Any other result leaves the screen open.
        if (resultCode == RESULT_OK && requestCode == signRequestCode) {
            setResult(RESULT_OK)
            finishTransparent()
        }
    }

    private fun initTitleBar() {
        val titleBarHolder = TitleBarHolder(findViewById<View>(com.dortemex.mpos.R.id.view_title_bar_ref))
        titleBarHolder.title.text = "客户确认"
        titleBarHolder.ll_back.visibility = View.VISIBLE
        titleBarHolder.ll_back.setOnClickListener {
            // Reports RESULT_OK to the caller only when a mini-app push has succeeded on this
            // screen. Otherwise it just closes.
            if (miniAppSent) {
                setResult(RESULT_OK, Intent())
                finishTransparent()
            } else {
                finishTransparent()
            }
        }
        StatusBarUtils.setTitleBarColor(
            this, titleBarHolder.titleBarLayout, R.color.th_color_white, true
        )
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The position is taken from the adapter's current data, which is the folded or the
        // expanded list, whichever is shown.
        val item = pushTypeAdapter!!.data[position]
        AnalyticsPageAction.trackClickElement(
            "certain_click", "/quotedPrice/certainStyle", item.typeName, "clickElement"
        )
        // Types 1 to 4 map to the mini-app push, the signature, SMS and QR code. A tap on any
        // other type is tracked but does nothing else.
        when (item.type) {
            1 -> handlePushType(item, position)
            2 -> startSign()
            3 -> sendSms(item, position)
            4 -> showQrCode(item, position)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
        // Cancels the repository's outstanding requests, so their callbacks don't touch the views
        // of a destroyed screen.
        quotationRepository.cancelHttp()
    }

    override fun getTrackPrefixName(): String {
        return "报价单客户确认 - "
    }

    override fun getTrackUrl(): String {
        return "/quotedPrice/detail/customerSign"
    }

    /**
     * Runs the SMS countdown. Each onInterval callback takes one second off countdownSeconds.
     */
    private val intervalTimer = CountDownHelper(this, 1000)
    private var loadingDialog: LoadingDialog? = null
}
