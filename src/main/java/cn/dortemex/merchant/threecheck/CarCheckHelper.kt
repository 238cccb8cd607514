/*
 * Runs the submit flow for a vehicle check sheet, either a pre-check or an online check as chosen
 * by the checkType code, through one shared helper instance. getSubmitProcess asks the gateway
 * which confirmation dialog to show. Depending on the staff member's answer it either hands
 * control back through its callback or calls sendReportToCustomer, which submits the sheet, posts
 * a refresh event and closes the activity. The other methods send the report to the customer's
 * applet, fetch the confirmation channels and open the matching signature screen. Every network
 * call reports failures as a toast on the passed activity.
 */
package cn.dortemex.merchant.threecheck

import android.content.Intent
import android.text.TextUtils

import cn.dortemex.merchant.R
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.SignType
import cn.dortemex.merchant.precheck.activity.PreCheckSignActivityV2
import cn.dortemex.merchant.precheck.model.CheckProcessModel
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.OnlineCheckSignActivity
import cn.dortemex.merchant.threecheck.model.CarCheckConfirmWayModel

import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.dortemex.android.lib.dialog.DialogUtils
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.event.RefreshEvent
import com.dortemex.android.platform.RequestBuilder
import com.dortemex.android.platform.ResponseListener
import com.dortemex.android.thbase.lanhu.AppConfig

import kotlin.jvm.JvmStatic

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 检测单操作助手
 */
class CarCheckHelper private constructor() {

    /**
     * Callers reach the single instance through getInstance here, because the constructor is
     * private.
     */
    companion object {

        /**
         * Exposes getInstance as a static method, so Java callers can call it on the class itself.
         */
        @JvmStatic
        fun getInstance(): CarCheckHelper {
            return CheckEnum.INSTANCE.getInstance()
        }

        /**
         * The enum constant holds the instance, so it is created once, when the JVM initialises
         * the enum class.
         */
        enum class CheckEnum {

            INSTANCE;

            /**
             * Set when the enum initialises and never reassigned in this code, so the non-null
             * assertion below does not throw.
             */
            private var instance: CarCheckHelper? = CarCheckHelper()

            fun getInstance(): CarCheckHelper {
                return instance!!
            }

        }

    }

    /**
     * 获取提交流程
     */
    fun getSubmitProcess(
        activity: TuhuShopBaseActivity,
        checkId: String?,
        // 预检 or 上检
        checkType: String,
        success: ((salesExpert: Boolean) -> Unit)
    ) {
        // The endpoint is the gateway host plus a string resource picked by checkType, because
        // pre-check and online check have separate submit-process paths.
        val api: String = when (checkType) {
            CarCheckEnum.PRE_CHECK.code -> {
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.pre_check_submit_process)
            }
            CarCheckEnum.ONLINE_CHECK.code -> {
                AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.online_check_submit_process)
            }
            else -> ""
        }
        RequestBuilder.builder(activity, api)
            .params(HashMap<String, String>(1).apply {
                // A null checkId is sent as an empty value rather than left out.
                this["checkId"] = checkId ?: ""
            })
            .response(object : ResponseListener<String?>() {
                override fun success(respInfo: String?) {
                    if (respInfo != null) {
                        // The dialog description arrives as a nested JSON string under "dialog"
                        // and is parsed a second time with fastjson into the model; a missing key
                        // gives an empty string.
                        val data = JSONObject(respInfo).optString("dialog")
                        val model = com.alibaba.fastjson.JSONObject.parseObject(data, CheckProcessModel::class.java)
                        // A null model falls to the else branch, so success(false) is invoked and
                        // no dialog is shown.
                        when (model?.dialogCode) {
                            // 有故障项
                            "ONLINE_HAS_ERROR_ITEM_BEFORE_SUBMIT_DIALOG",
                            "PRE_HAS_ERROR_ITEM_BEFORE_SUBMIT_DIALOG" -> {
                                // When error items exist, "是" continues the flow with false, while
                                // "否" closes the activity and never calls back.
                                DialogUtils.showDialog(
                                    activity,
                                    model.title,
                                    model.content,
                                    "是",
                                    QMUIDialogAction.ActionListener { dialog, _ ->
                                        dialog.dismiss()
                                        success.invoke(false)
                                    },
                                    "否",
                                    QMUIDialogAction.ActionListener { dialog, _ ->
                                        activity.finishTransparent()
                                        dialog.dismiss()
                                    }
                                )
                            }
                            // 无故障项
                            "ONLINE_NO_ERROR_ITEM_BEFORE_SUBMIT_DIALOG",
                            "PRE_NO_ERROR_ITEM_BEFORE_SUBMIT_DIALOG" -> {
                                // When there are no error items, "是" submits the sheet at once
                                // through sendReportToCustomer, which finishes the activity
                                // itself; "否" instead passes true back, leaving the next step to
                                // the caller.
                                DialogUtils.showDialog(
                                    activity,
                                    model.title,
                                    model.content,
                                    "是",
                                    QMUIDialogAction.ActionListener { dialog, _ ->
                                        sendReportToCustomer(activity, checkId, checkType)
                                        dialog.dismiss()
                                    },
                                    "否",
                                    QMUIDialogAction.ActionListener { dialog, _ ->
                                        success.invoke(true)
                                        dialog.dismiss()
                                    }
                                )
                            }
                            else -> {
                                // Any other dialogCode goes on as if no dialog were needed and
                                // passes false.
                                success.invoke(false)
                            }
                        }
                    }
                }

                // On failure no callback fires, so the caller sees only the toast.
                override fun failed(code: Int, errorMessage: String?, data: String?) {
                    activity.showToast(errorMessage)
                }
            })
            .build().get()
    }

    /**
     * 发送给客户
     */
    fun sendReportToCustomer(
        activity: TuhuShopBaseActivity,
        checkId: String?,
        checkType: String
    ) {
        // Only the pre-check code takes the PreCheckManager path; every other checkType, online
        // check included, goes through submitSecondCheck.
        if (TextUtils.equals(checkType, CarCheckEnum.PRE_CHECK.code)) {
            PreCheckManager.getInstance()
                .submitPreCheck(
                    activity,
                    checkId ?: "",
                    ""
                ) {
                    // Both completion paths post the event before finishing, so listeners refresh
                    // while this activity closes.
                    notifyCheckDone(checkType)
                    activity.finishTransparent()
                }
        } else {
            submitSecondCheck(activity, checkId) {
                notifyCheckDone(checkType)
                activity.finishTransparent()
            }
        }
    }

    /**
     * 发送到用户小程序
     */
    fun pushReportToApplet(
        activity: TuhuShopBaseActivity,
        checkId: String,
        checkType: String
    ) {
        // Posts checkId and checkType as the body; WeChatPushCallback shows a toast on either
        // outcome, and nothing is reported back to the caller.
        RequestBuilder.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.car_check_push_report_to_we_chat)
        )
            .params(HashMap<String, String>().apply {
                put("checkId", checkId)
                put("checkType", checkType)
            })
            .response(WeChatPushCallback(activity))
            .build().postBody()
    }

    /**
     * 客户确认渠道
     */
    fun getConfirmWays(
        activity: TuhuShopBaseActivity,
        // 预检 or 上检
        checkType: String?,
        success: ((confirmWays: List<CarCheckConfirmWayModel>) -> Unit)
    ) {
        // Unlike the other requests here, the checkType parameter is handed to get() rather than
        // to params().
        RequestBuilder.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.car_check_confirm_way_list)
        )
            .response(ConfirmWaysCallback(success, activity))
            .build()
            .get(HashMap<String, String>(1).apply {
                // A null checkType is sent as an empty value.
                this["checkType"] = checkType ?: ""
            })
    }

    /**
     * 检测单二次提交
     */
    private fun submitSecondCheck(
        activity: TuhuShopBaseActivity,
        checkId: String?,
        onDone: (() -> Unit)
    ) {
        // The channel is always sent as "app" alongside the checkId, which becomes empty when
        // null.
        val data: HashMap<String, String> = HashMap<String, String>().apply {
            put("checkId", checkId ?: "")
            put("channel", "app")
        }
        RequestBuilder.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.submit_check_second)
        )
            .params(data)
            .response(SubmitSecondCallback(onDone, activity))
            .build().postBody()
    }

    /**
     * 检测完成
     */
    private fun notifyCheckDone(checkType: String) {
        // Both check types post event code 2005 and differ only in the message; a checkType
        // matching neither code posts nothing.
        if (checkType == CarCheckEnum.PRE_CHECK.code) {
            EventBus.getDefault().post(RefreshEvent(2005, "预检已完成！"))
        } else if (checkType == CarCheckEnum.ONLINE_CHECK.code) {
            EventBus.getDefault().post(RefreshEvent(2005, "上检已完成！"))
        }
    }

    /**
     * 跳转 检测单签字
     */
    fun goCheckSign(
        activity: TuhuShopBaseActivity,
        // 预检 or 上检
        checkType: String,
        checkId: String? = null,
        receiveId: String? = null,
        reportUrl: String? = null
    ) {
        // Both branches use request code 1001, so the calling activity receives the signature
        // result in onActivityResult under that code whatever the type; any other checkType starts
        // nothing.
        if (checkType == CarCheckEnum.PRE_CHECK.code) {
            activity.startActivityForResult(
                Intent(activity, PreCheckSignActivityV2::class.java)
                    .apply {
                        // The pre-check signature screen gets only checkId and the customer
                        // signature type; receiveId and reportUrl are not passed here.
                        putExtra("checkId", checkId)
                        putExtra("signType", SignType.CUSTOMER_SIGNATURE.type)
                    },
                1001
            )
        } else if (checkType == CarCheckEnum.ONLINE_CHECK.code) {
            activity.startActivityForResult(
                Intent(activity, OnlineCheckSignActivity::class.java)
                    .apply {
                        // The online-check signature screen gets receiveId and reportUrl instead,
                        // and checkId is not passed.
                        putExtra("title", "客户")
                        putExtra("signReason", 1)
                        putExtra("receiveId", receiveId)
                        putExtra("reportUrl", reportUrl)
                    },
                1001
            )
        }
    }

    /**
     * These callbacks are nested classes, not inner ones, so each holds the activity it needs as
     * its own field rather than through the helper.
     */
    class WeChatPushCallback(private val activity: TuhuShopBaseActivity) : ResponseListener<String?>() {
        override fun success(respInfo: String?) {
            activity.showToast("已发送")
        }

        override fun failed(code: Int, errorMessage: String?, data: String?) {
            activity.showToast(errorMessage)
        }
    }

    class ConfirmWaysCallback(
        private val callback: ((confirmWays: List<CarCheckConfirmWayModel>) -> Unit),
        private val activity: TuhuShopBaseActivity
    ) : ResponseListener<List<CarCheckConfirmWayModel>?>() {
        override fun success(respInfo: List<CarCheckConfirmWayModel>?) {
            // A null list skips the callback and shows no toast, so the caller hears nothing.
            if (respInfo != null) {
                callback.invoke(respInfo)
            }
        }

        override fun failed(code: Int, errorMessage: String?, data: String?) {
            activity.showToast(errorMessage)
        }
    }

    class SubmitSecondCallback(
        private val onDone: (() -> Unit),
        private val activity: TuhuShopBaseActivity
    ) : ResponseListener<String?>() {
        /**
         * The response body is ignored; any success runs onDone, which posts the refresh event and
         * closes the activity.
         */
        override fun success(respInfo: String?) {
            onDone.invoke()
        }

        override fun failed(code: Int, errorMessage: String?, data: String?) {
            activity.showToast(errorMessage)
        }
    }

}
