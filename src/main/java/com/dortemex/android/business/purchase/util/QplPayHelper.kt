/*
 * Runs a two-step payment flow for a list of order ids through one shared singleton. qplPay posts
 * the ids to the trade-info endpoint, and on result status 1 startNormalPay fills the helper's
 * fields and posts the same ids to the token endpoint. QplPayAuthCallback then reads those fields
 * back from the helper, packs them with the returned url and amount into a Bundle, and hands off
 * to the purchase service's goCashier. Other outcomes show a toast or a one-button dialog, and the
 * finishActivity flag travels through every branch to decide whether the calling activity is
 * closed.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.qpl.model.OrderReturnMessageModel
import com.dortemex.android.business.purchase.qpl.model.QPLTradeInfoModel
import com.dortemex.android.business.purchase.qpl.model.QplPayAuthTokenModel
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper
import logging.Logger2
import java.util.ArrayList

/**
 * QPL收银台支付辅助类
 */
class QplPayHelper private constructor() {
    /**
     * Read into the cashier Bundle under "payer"; nothing in this class assigns it, so it keeps
     * whatever a caller last set on the singleton.
     */
    var payer // 支付人
            : String? = null
    var intent
            : Intent? = null
    var orderType // 订单类型
            : String? = null
    /**
     * Set by startNormalPay to the very same list object as orderIdList, so the "orderList" and
     * "orderIdList" Bundle keys carry identical ids.
     */
    var orderNoList // 需要支付的订单号
            : ArrayList<String>? = null
    var orderIdList // 需要支付的订单id
            : ArrayList<String>? = null
    var isQPl // 是否QPL支付
            = false

    /**
     * 请求token
     */
    private fun requestAuthToken(activity: Activity, finishActivity: Boolean) {
        // The body's "orders" is the id list stored by qplPay, so qplPay must run first.
        val reqJSON = JSONObject()
        reqJSON["orders"] = orderIdList
        reqJSON["terminalType"] = "Android"
        val request = THHttpPlatFormRequest.builder(
                activity, AppConfig.getShopGateWayHost() +
                activity.getString(R.string.API_QPL_Pay_Token)).response(QplPayAuthCallback(activity, finishActivity, this)).build()
        // The reply is handled by QplPayAuthCallback, which reads this helper's fields when the
        // reply arrives.
        request.postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(reqJSON, true))
    }

    /**
     * 开始支付
     */
    private fun startNormalPay(activity: Activity, finishActivity: Boolean) {
        try {
            orderType = "Normal" // 支付类型
            // Plain reference assignment: both fields now point to one ArrayList.
            orderNoList = orderIdList // 订单id
            isQPl = true
            requestAuthToken(activity, finishActivity)
        } catch (e: Exception) {
            e.printStackTrace()
            // The error is reported only if a usability tracker is registered.
            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
            if (finishActivity) activity.finish()
        }
    }

    /**
     * 显示对话框
     */
    fun showMsgDialog(activity: Activity, title: String?, message: String?, finishActivity: Boolean) {
        try {
            // The button's callback dismisses the dialog and only then finishes the activity, so
            // the message is seen before leaving.
            THDialogHelper.showOneButtonDialog(activity, title, message, "确定", false
            ) { dialog: BaseDialog -> dismissDialog(finishActivity, activity, dialog) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 关闭弹框
     */
    private fun dismissDialog(finishActivity: Boolean, baseActivity: Activity, baseDialog: BaseDialog) {
        baseDialog.dismissAllowingStateLoss()
        if (finishActivity) baseActivity.finish()
    }

    /**
     * Stores the ids on the singleton before any request, because the later token request and
     * callback read them from there.
     */
    fun qplPay(activity: Activity, ids: ArrayList<String>, finishActivity: Boolean) {
        orderIdList = ids
        val reqJSON = JSONObject()
        reqJSON["orders"] = orderIdList
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.API_QPL_Launch_Trade_Info)).response(object : THHttpPlatFormResponse<QPLTradeInfoModel>() {
            // On failure only a toast is shown; finishActivity is not applied, so the activity
            // stays open.
            override fun failed(code: Int, message: String?, detail: String?) {
                THToast.getInstance().showTHToast(activity, message)
            }

            override fun success(model: QPLTradeInfoModel?) {
                // A null model returns with no message and no finish.
                if (model == null) return
                when (model.resultStatus) {
                    1 -> startNormalPay(activity, finishActivity)
                    2 -> {
                        var msg = ""
                        val nosList: List<OrderReturnMessageModel>? = model.returnMessageArrList
                        // A null list counts as 0 entries, leaving msg empty so the dialog opens
                        // with no text.
                        val nosListCount = nosList?.size ?: 0
                        for (i in 0 until nosListCount) {
                            // Each pass appends "orderNo:returnMessage" and trimIndent runs on the
                            // result; for one entry with orderNo "A1" and returnMessage "paid",
                            // msg becomes "A1:paid" followed by a newline.
                            msg = """
                                $msg${nosList!!.get(i).orderNo}:${nosList.get(i).returnMessage}
                                
                                """.trimIndent()
                        }
                        showMsgDialog(activity, "提示", msg, finishActivity)
                    }
                    else -> {
                        // Any status other than 1 or 2 lands here.
                        THToast.getInstance().showTHToast(activity, "支付异常，请重试")
                        if (finishActivity) activity.finish()
                    }
                }
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(reqJSON, true))
    }

    /**
     * Overload that never finishes the calling activity.
     */
    fun qplPay(activity: Activity, ids: ArrayList<String>) {
        qplPay(activity, ids, false)
    }

    companion object {
        private var instance: QplPayHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): QplPayHelper {
            // Lazy creation; @Synchronized keeps two threads from creating two helpers, and the
            // one instance's fields are shared by all callers.
            if (instance == null) {
                instance = QplPayHelper()
            }
            return instance!!
        }
    }

    /**
     * 请求回调
     *
     */
    class QplPayAuthCallback(private val activity: Activity, private val finishActivity: Boolean, qplPayHelper: QplPayHelper) : THHttpPlatFormResponse<QplPayAuthTokenModel>() {
        private val qplPayHelper: QplPayHelper
        override fun failed(code: Int, message: String?, detail: String?) {
            // Finishing, if asked, waits until the dialog's button is tapped.
            qplPayHelper.showMsgDialog(activity, "提示", message, finishActivity)
        }

        override fun success(model: QplPayAuthTokenModel?) {
            val url: String? = model?.url
            // A missing amount is sent to the cashier as an empty string.
            val sumMoney: String = model?.sumMoney ?: ""
            // Treats an empty url, a null url and the literal text "null" alike as no url.
            if (TextUtils.isEmpty(url) || "null" == url) {
                THToast.getInstance().showTHToast(activity, "请重试")
                if (finishActivity) activity.finish()
            } else {
                Logger2.i("${qplPayHelper.orderIdList} 开始调用收银台支付 ")
                //跳转
                val bundle = Bundle()
                bundle.putStringArrayList("orderList", qplPayHelper.orderNoList)
                bundle.putStringArrayList("orderIdList", qplPayHelper.orderIdList)
                bundle.putString("amount", sumMoney)
                bundle.putString("payer", qplPayHelper.payer)
                bundle.putString("orderType", qplPayHelper.orderType)
                bundle.putBoolean("isQPL", qplPayHelper.isQPl)
                // The cashier gets the token url; the activity is finished right after the
                // hand-off when finishActivity is true.
                THServiceManager.get(IBusinessPurchaseService::class.java).goCashier(activity, false, bundle, url)
                if (finishActivity) activity.finish()
            }
        }

        init {
            this.qplPayHelper = qplPayHelper
        }
    }
}
