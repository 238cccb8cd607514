/*
 * Shows a pre-check report web page for a check id, with two bottom buttons whose meaning depends
 * on the isNormal extra. In normal mode they send the report to the customer or go back. Otherwise
 * they open customer confirmation or, after a prompt, leave without a signature. Both ways of
 * finishing set RESULT_OK with type 0 before closing, and the check-car service from
 * THServiceManager does the sending, confirming and page-closing work.
 */
package cn.dortemex.merchant.precheck.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.main.h5.BaseH5Activity
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.checkcar.precheck2.PreCheckDetailActivity
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView
import com.dortemex.android.platform.dialog.DialogUtil
import com.dortemex.android.platform.dialog.MultiCheckDialog
import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch

class PreCheckDetailActivityV2 : BaseH5Activity(), View.OnClickListener {

    /**
     * Resolved lazily, on the first button click or the first call to finishWithResult.
     */
    private val checkCarDispatch: ICheckCarDispatch by lazy {
        THServiceManager.get(ICheckCarDispatch::class.java)
    }

    /**
     * Both flags read as false when their extra is missing, and each is read only once, on first
     * use.
     */
    private val fromTakeSendCarFlag by lazy {
        if (intent.hasExtra("fromTakeSendCar"))
            intent.getBooleanExtra("fromTakeSendCar", false)
        else false
    }
    private val normalFlag by lazy {
        if (intent.hasExtra("isNormal"))
            intent.getBooleanExtra("isNormal", false)
        else false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pre_check_detail_web
    }

    /**
     * Fills the base class's mWebView, mProgressBar and h5Url; setupButtons reads the flags, so
     * the intent must already carry its extras.
     */
    override fun createView() {
        setupButtons()
        findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).setOnClickListener(this)
        findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).setOnClickListener(this)
        mWebView = findViewById<BridgeWebView>(R.id.wb)
        mProgressBar = findViewById<ProgressBar>(R.id.pb)
        setupTitleBar()
        h5Url = buildPreCheckUrl()
    }

    private fun setupButtons() {
        // Normal mode relabels both buttons and leaves their visibility alone; otherwise the
        // refuse button shows only when the page was not opened from take-send-car.
        if (normalFlag) {
            findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).text = "返回"
            findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).text = "发送报告至客户"
        } else {
            if (fromTakeSendCarFlag) {
                val background = findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).background
                (background as QMUIRoundButtonDrawable).setIsRadiusAdjustBounds(true)
                findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).visibility = View.GONE
            } else {
                findViewById<QMUIRoundButton>(R.id.qrb_customer_refuse).visibility = View.VISIBLE
            }
            findViewById<QMUIRoundButton>(R.id.qrb_customer_signature).text = "客户确认并提交"
        }
    }

    private fun setupTitleBar() {
        val titleBarView = findViewById<View>(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref)
        mTitleBarViewController = MessageInboxViewHolder(titleBarView)
        // The content and root of the title bar both take color_345DDE, and setTitleBarColor is
        // then applied with the same colour.
        mTitleBarViewController.titleBarContent.setBackgroundColor(ContextCompat.getColor(this,R.color.color_345DDE))
        mTitleBarViewController.title.text = "预检报告"
        mTitleBarViewController.ll_back.visibility = View.VISIBLE
        mTitleBarViewController.ll_back.setOnClickListener { backAndFinishActivity() }
        mTitleBarViewController.titleBarRoot.setBackgroundColor(ContextCompat.getColor(this,R.color.color_345DDE))
        setTitleBarColor(mTitleBarViewController.titleBarRoot, R.color.color_345DDE)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.qrb_customer_refuse -> {
                // In normal mode this button is labelled 返回 and simply leaves.
                if (normalFlag) {
                    finishWithResult()
                } else {
                    val checkButtonList = arrayListOf(
                            MultiCheckButtonModel("back_receive", "好的，返回到店记录页", true),
                            MultiCheckButtonModel("cancel", "取消", false)
                    )

                    DialogUtil.showMultiCheckDialog(this, "提示",
                            "客户不签字不影响三检和施工的完成，可让用户稍后签字或进入交车单统一签字确认", checkButtonList,
                            false, object : MultiCheckDialog.OnSelectListener {
                        override fun <T : MultiCheckButtonModel?> onSelect(dialog: BaseDialog, selectButton: T) {
                            dialog.dismiss()
                            // Only "back_receive" leaves the page; "cancel" just closes the
                            // dialog, and any other code does nothing.
                            when (selectButton!!.buttonCode) {
                                "back_receive" -> finishWithResult()
                                "cancel" -> return
                                else -> Unit
                            }
                        }
                    })
                }
            }
            R.id.qrb_customer_signature -> {
                if (normalFlag) {
                    // Sends the report for the "paramId" check using the service's pre-check code;
                    // the page stays open.
                    checkCarDispatch.carCheckHelperSendReportToCustomer(this,
                            intent.getStringExtra("paramId"),
                            checkCarDispatch.preCheckCode)
                } else {
                    // Bundle for the confirm screen: paramId is passed as "checkId", and
                    // confirmType comes from firstCheckConfirmNum; the result comes back under
                    // CONFIRM_REQUEST_CODE.
                    val mBundle = Bundle()
                    mBundle.putString("checkId", intent.getStringExtra("paramId"))
                    mBundle.putString("receiveId", intent.getStringExtra("receiveId"))
                    mBundle.putInt("confirmType", checkCarDispatch.firstCheckConfirmNum)
                    mBundle.putString("checkType", checkCarDispatch.preCheckCode)
                    checkCarDispatch.goCarCheckCustomerConfirmActivity(this, mBundle, CONFIRM_REQUEST_CODE)
                }
            }
        }
    }

    private fun finishWithResult() {
        // The result is set before finishing so the caller receives type 0; the main pre-check
        // page is also asked to close.
        setResult(Activity.RESULT_OK, Intent().putExtra("type", 0))
        checkCarDispatch.preCheckHelperCloseMainPage()
        finishTransparent()
    }

    private fun buildPreCheckUrl(): String {
        // For a paramId of 42 this gives h5Host +
        // "/h5/sale2/#/shopRecord/preCheckSheet?checkId=42"; a missing extra appends the text
        // null.
        return h5Host + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=" + intent.getStringExtra("paramId")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any Intent returned from the confirm screen counts as done, whatever its resultCode; the
        // page then closes with the same type 0 result.
        if (data != null && requestCode == CONFIRM_REQUEST_CODE) {
            setResult(Activity.RESULT_OK, Intent().putExtra("type", 0))
            finishTransparent()
        }
    }

    companion object {

        /**
         * Request code for the customer confirmation screen, matched in onActivityResult.
         */
        private const val CONFIRM_REQUEST_CODE = 1001

        /**
         * A null flag is stored as a null extra, which the lazy readers read as false.
         */
        fun startActivity(activity: TuhuShopBaseActivity,
                          paramId: String,
                          receiveId: String,
                          fromTakeSendCar: Boolean? = false,
                          isNormal: Boolean? = false) {
            activity.startActivity(
                    Intent(activity, PreCheckDetailActivityV2::class.java)
                            .putExtra("paramId", paramId)
                            .putExtra("receiveId", receiveId)
                            .putExtra("isNormal", isNormal)
                            .putExtra("fromTakeSendCar", fromTakeSendCar)
            )
            activity.openTransparent()
            // If the caller is a PreCheckDetailActivity it finishes, so this screen replaces it in
            // the back stack.
            if(activity is PreCheckDetailActivity){
                activity.finishTransparent()
            }
        }
    }
}
