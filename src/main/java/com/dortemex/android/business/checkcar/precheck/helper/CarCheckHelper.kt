/*
 * Submits vehicle checks and delivers their reports. Each method picks an endpoint by check type
 * (pre-check, online check or online check V2), sends a platform HTTP request, and reports back
 * through callbacks, toasts, EventBus StatusMessage posts or by finishing the activity.
 * getSubmitProcess is the main path: it fetches a dialog descriptor, reads its dialogCode, and
 * then either submits at once, asks the user to confirm, or returns a Boolean to the caller.
 * Submission runs through sendReportToCustomer, which sends pre-checks to PreCheckHelper and every
 * other type to commitCheck. goCheckSign opens the matching signature screen, and several requests
 * add a swim lane header when ShopUrlManager has isOpenSwimLane set.
 */
package com.dortemex.android.business.checkcar.precheck.helper

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.config.ShopUrlManager
import com.dortemex.android.business.checkcar.dialog.CheckCarDialogs
import com.dortemex.android.business.checkcar.online.OnlineCheckSignActivity
import com.dortemex.android.business.checkcar.precheck.PreCheckSignActivityV2
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum
import com.dortemex.android.business.checkcar.precheck.model.CheckProcessModel
import com.dortemex.android.business.checkcar.threecheck.model.CarCheckConfirmWayModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import event.StatusMessage
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.HashMap

/**
 * The constructor is private, so the only instance is the one the companion hands out through
 * getInstance.
 */
class CarCheckHelper private constructor() {
    companion object {
        @JvmStatic
        fun getInstance(): CarCheckHelper {
            // Delegates to the enum singleton. The JVM creates the INSTANCE constant once, when
            // CheckEnum is first used, so every call returns the same helper.
            return CheckEnum.INSTANCE.getInstance()
        }

        enum class CheckEnum {
            INSTANCE;

            /**
             * The type is nullable, but the field is assigned a freshly constructed helper, so the
             * !! below does not throw.
             */
            private val instance: CarCheckHelper? =
                    CarCheckHelper()

            fun getInstance(): CarCheckHelper {
                return instance!!
            }
        }
    }

    /**
     * 发送报告给客户
     */
    fun sendReportToCustomer(
        activity: TuhuShopBaseActivity,
        checkId: String?,
        checkType: String,
        signatureUrl: String = "",
        callback: com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback<Boolean, String>?
    ) {
        // Only the exact PRE_CHECK code takes this branch. When the block passed to submitPreCheck
        // runs, it posts the completion event, calls back with (true, ""), and finishes the
        // activity unless the login dispatcher reports isHKG.
        if (TextUtils.equals(checkType, CarCheckEnum.PRE_CHECK.code)) {
            // A null checkId is sent as an empty string, and the third argument is always empty
            // here.
            PreCheckHelper.getInstance().submitPreCheck(
                activity,
                checkId ?: "",
                ""
            ) {
                postCompletedEvent(checkType)
                callback?.callback(true, "")
                // In the HKG case the activity stays open at this point; the callbacks in
                // getSubmitProcess finish it for pre-checks only when isHKG is true, so the
                // pre-check activity is finished once either way.
                if (!THServiceManager.get(ILoginDispatch::class.java).isHKG()) {
                    activity.finishTransparent()
                }
            }
        } else {
            // ONLINE_CHECK, ONLINE_CHECK_V2 and any other code go to commitCheck. That path posts
            // no completion event itself; the callers in getSubmitProcess post it after a
            // successful callback.
            commitCheck(activity, signatureUrl, checkId, checkType, callback)
        }
    }

    /**
     * 保存客户签名
     */
    fun onlineCheckSaveSignature(
        signatureUrl: String?, checkId: String?,
        activity: Activity, success: com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback<Boolean, String>
    ) {
        // A fastjson JSONObject is used as the body map, so values of any type, including a null
        // signatureUrl, can be stored before postBody(map) sends it.
        val map: MutableMap<String, Any?> = com.alibaba.fastjson.JSONObject()
        map["type"] = 2
        map["signatureUrl"] = signatureUrl
        // checkId is left out of the body entirely when checkNotNull rejects it, rather than being
        // sent empty.
        if (ObjectUtil.checkNotNull(checkId)) {
            map["checkId"] = checkId
        }
        // If the manager registered under key 1 is not a ShopUrlManager, the safe cast yields null
        // and the request is built with a null URL.
        val shopUrlManager = CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        val builder =
            THHttpPlatFormRequest.builder(
                activity,
                shopUrlManager?.saveSignatrue
            )
                .response(object : THHttpPlatFormResponse<String?>() {
                    // Failure passes the server's message through. Success ignores the content and
                    // reports (true, "").
                    override fun failed(i: Int, errorMessage: String, data: String) {
                        success.callback(false, errorMessage)
                    }

                    override fun success(content: String?) {
                        success.callback(true, "")
                    }
                })
        // The header is added to the builder before build() so that it goes out with this request;
        // this same check is repeated in commitCheck, getConfirmWaysV2 and getSubmitProcess.
        val manager = CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        // 开启泳道时加泳道请求头
        if (manager != null && manager.isOpenSwimLane) {
            builder.addHeader("orion_swimlane", "zhuque-online-check")
        }
        builder.build().postBody(map)
    }

    /**
     * 推送报告至微信小程序
     */
    fun pushReportToApplet(activity: TuhuShopBaseActivity, checkId: String, checkType: String) {
        // The URL is the shop gateway host followed by a path from string resources.
        // pushReportToAppletV2 differs only in which resource it reads.
        val url =
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.car_check_push_report_to_we_chat)
        sendReportRequest(activity, checkId, checkType, url)
    }

    /**
     * 推送报告至微信小程序
     */
    fun pushReportToAppletV2(activity: TuhuShopBaseActivity, checkId: String, checkType: String) {
        val url =
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.business_check_car_aggregation_push_report_to_we_chat)
        sendReportRequest(activity, checkId, checkType, url)
    }

    /**
     * Shared sender for both applet push methods. It has no callback, so the user sees the result
     * only as a toast: the server message on failure, or "已发送" on success.
     */
    private fun sendReportRequest(
        activity: TuhuShopBaseActivity,
        checkId: String,
        checkType: String,
        detailUrl: String?
    ) {
        val params = HashMap<String, String>()
        // checkId is sent only when checkNotNull accepts it.
        if (ObjectUtil.checkNotNull(checkId)) params["checkId"] = checkId
        // The backend is given ONLINE_CHECK in place of ONLINE_CHECK_V2. For example, a V2 check
        // is sent as checkType=ONLINE_CHECK.code, while a pre-check code is sent unchanged.
        if (TextUtils.equals(
                checkType,
                CarCheckEnum.ONLINE_CHECK_V2.code
            )
        ) params["checkType"] = CarCheckEnum.ONLINE_CHECK.code
        else params["checkType"] = checkType
        THHttpPlatFormRequest.builder(activity, detailUrl).params(params)
            .response(object : THHttpPlatFormResponse<String?>() {
                override fun failed(i: Int, s: String?, s1: String?) {
                    activity.showToast(s)
                }

                override fun success(s: String?) {
                    activity.showToast("已发送")
                }
            }).build().postBody()
    }

    /**
     * Both events use code 2005 and differ only in their text. PRE_CHECK gets one text, both
     * online codes share the other, and any other type posts nothing.
     */
    private fun postCompletedEvent(checkType: String?) {
        if (checkType == CarCheckEnum.PRE_CHECK.code) {
            EventBus.getDefault().post(StatusMessage(2005, "预检已完成！"))
        } else if (checkType == CarCheckEnum.ONLINE_CHECK.code
            || checkType == CarCheckEnum.ONLINE_CHECK_V2.code
        ) {
            EventBus.getDefault().post(StatusMessage(2005, "上检已完成！"))
        }
    }

    private fun commitCheck(
        activity: TuhuShopBaseActivity, signatureUrl: String?,
        checkId: String?, checkType: String?, callback: com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback<Boolean, String>?
    ) {
        val params = HashMap<String, String>()
        // checkId is always present in the params and is empty when null.
        params["checkId"] = checkId ?: ""
        // signatureUrl is added only when non-empty, so the default "" from sendReportToCustomer
        // leaves the key out.
        if (!TextUtils.isEmpty(signatureUrl)) {
            params["signatureUrl"] = signatureUrl ?: ""
        }

        // appChannel 0 sends "saas" and any other value sends "app". getSubmitProcess uses the
        // same appChannel == 0 test to skip its confirm dialogs.
        if (CheckCarConfig.getInstance().appChannel == 0) {
            params["channel"] = "saas"
        } else {
            params["channel"] = "app"
        }

        // Only the exact ONLINE_CHECK code uses the gateway host plus submit_check_second.
        // ONLINE_CHECK_V2 and other codes use ShopUrlManager.commitCheckPosts, which is null if
        // the cast fails.
        val isOnlineCheck = TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK.code)
        var url = if (isOnlineCheck) AppConfig.getShopGateWayHost()
                    .toString() + activity.getResources()
            .getString(R.string.submit_check_second)
        else (CheckCarConfig.getInstance()
            .getUrlManager(1) as? ShopUrlManager)?.commitCheckPosts
        val builder = THHttpPlatFormRequest.builder(activity, url)
            .params(params)
            .response(object : THHttpPlatFormResponse<String?>() {
                // On failure only a toast is shown and the callback is not called, so the caller's
                // post-submit steps (completion event, setResult, finish) run only on success.
                override fun failed(errorCode: Int, message: String?, data: String?) {
                    activity.showToast(message)
                }

                override fun success(content: String?) {
                    // The raw response content is passed as the callback's second value.
                    callback?.callback(true, content)
                }
            })
        val manager = CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        // 开启泳道时加泳道请求头
        if (manager != null && manager.isOpenSwimLane) {
            builder.addHeader("orion_swimlane", "zhuque-online-check")
        }
        builder.build().postBody()
    }

    /**
     * Reads the path from the default urlManager, not from ShopUrlManager, sends checkType
     * unmapped and adds no swim lane header; getConfirmWaysV2 differs on all three points.
     */
    fun getConfirmWays(
        activity: TuhuShopBaseActivity,
        checkType: String?,
        success: (List<CarCheckConfirmWayModel>) -> Unit
    ) {
        val params = HashMap<String, String>(1)
        params.put("checkType", checkType ?: "")
        THHttpPlatFormRequest.builder(
            activity,
            CheckCarConfig.getInstance().urlManager.preCheckQueryCarCheckCategoryPathUrl
        )
            .response(object : THHttpPlatFormResponse<List<CarCheckConfirmWayModel>?>() {
                override fun failed(errorCode: Int, message: String?, data: String?) {
                    activity.showToast(message)
                }

                override fun success(content: List<CarCheckConfirmWayModel>?) {
                    // A null list never reaches the lambda, and a failure only toasts, so in those
                    // cases the caller gets no answer.
                    content?.let { success.invoke(it) }
                }
            })
            .build()
            .get(params)
    }

    fun getConfirmWaysV2(
        activity: TuhuShopBaseActivity,
        checkType: String?,
        success: (List<CarCheckConfirmWayModel>) -> Unit
    ) {
        // The parameter is shadowed so that ONLINE_CHECK_V2 can be rewritten to ONLINE_CHECK
        // before it is sent, the same mapping sendReportRequest uses.
        var checkType = checkType
        val params = HashMap<String, String?>(1)
        if (TextUtils.equals(
                checkType,
                CarCheckEnum.ONLINE_CHECK_V2.code
            )
        ) checkType = CarCheckEnum.ONLINE_CHECK.code
        params.put("checkType", checkType ?: "")

        val urlManager =
            CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        val builder =
            THHttpPlatFormRequest.builder(
                activity,
                urlManager?.confirmWay
            )
                .response(object : THHttpPlatFormResponse<List<CarCheckConfirmWayModel>?>() {
                    override fun failed(errorCode: Int, message: String?, data: String?) {
                        activity.showToast(message)
                    }

                    override fun success(content: List<CarCheckConfirmWayModel>?) {
                        content?.let { success.invoke(it) }
                    }
                })
        val manager = CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        // 开启泳道时加泳道请求头
        if (manager != null && manager.isOpenSwimLane) {
            builder.addHeader("orion_swimlane", "zhuque-online-check")
        }
        builder
            .build()
            .get(params)
    }


    /**
     * Asks the server which confirmation applies before submitting, then acts on the returned
     * dialogCode. success(true) or success(false) tells the caller the outcome of the dialog, and
     * some branches submit through sendReportToCustomer themselves.
     */
    fun getSubmitProcess(
        activity: TuhuShopBaseActivity,
        trackTitle: String?, checkId: String?,
        checkType: String,
        success: (Boolean) -> Unit
    ) {
        val params = HashMap<String, String?>(1)
        // checkId goes in through builder.params, and the request is sent with a plain get() at
        // the end.
        if (ObjectUtil.checkNotNull(checkId)) params["checkId"] = checkId ?: ""
        val isPrecheck = checkType == CarCheckEnum.PRE_CHECK.code
        // URL by type: PRE_CHECK uses preCheckPostProcessPathUrl, ONLINE_CHECK uses gateway host
        // plus a resource path, ONLINE_CHECK_V2 uses ShopUrlManager.createCheckPosts, and any
        // other code uses an empty string.
        val url = if (isPrecheck) {
            CheckCarConfig.getInstance().urlManager.preCheckPostProcessPathUrl
        } else if (checkType == CarCheckEnum.ONLINE_CHECK.code) {
            (AppConfig.getShopGateWayHost() +
                    activity.resources.getString(R.string.online_check_submit_process))
        } else if (checkType == CarCheckEnum.ONLINE_CHECK_V2.code) {
            (CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager)?.createCheckPosts
        } else {
            ""
        }
        val builder = THHttpPlatFormRequest.builder(activity, url)
            .params(params)
            .response(object : THHttpPlatFormResponse<String?>() {
                override fun failed(code: Int, message: String?, data: String?) {
                    activity.showToast(message)
                }

                override fun success(content: String?) {
                    content?.let {
                        // The response is JSON whose "dialog" field holds a nested JSON string,
                        // which is parsed into CheckProcessModel. A null info or an unknown
                        // dialogCode falls through to the else branch.
                        val dialog = JSONObject(it).optString("dialog")
                        // 去解析dialog 区别不同的进入查看报告
                        val info = JSON.parseObject(
                            dialog,
                            CheckProcessModel::class.java
                        )
                        when (info?.dialogCode) {
                            "ONLINE_NO_ERROR_ITEM_BEFORE_SUBMIT_DIALOG",
                            "PRE_NO_ERROR_ITEM_BEFORE_SUBMIT_DIALOG" -> {
                                // The saas channel (appChannel 0) submits straight away with no
                                // dialog. The return exits the success override, because let is
                                // inline.
                                if (CheckCarConfig.getInstance().appChannel == 0) {
                                    sendReportToCustomer(
                                        activity,
                                        checkId,
                                        checkType,
                                        signatureUrl = "",
                                        callback = { result, _ ->
                                            if (result) {
                                                // Worked case: an ONLINE_CHECK that succeeds here
                                                // posts its event, sets RESULT_OK and finishes. A
                                                // non-HKG pre-check gets only RESULT_OK here,
                                                // because sendReportToCustomer already posted its
                                                // event and finished it.
                                                if (checkType != CarCheckEnum.PRE_CHECK.code) postCompletedEvent(checkType)
                                                activity.setResult(Activity.RESULT_OK)
                                                if (checkType != CarCheckEnum.PRE_CHECK.code || THServiceManager.get(ILoginDispatch::class.java).isHKG()) activity.finishTransparent()
                                            }
                                        })
                                    return
                                } else {
                                    // Other channels ask first. The first lambda tracks the click
                                    // (pre-check only) and submits; the second reports
                                    // success(true) without submitting in this method.
                                    CheckCarDialogs.showDialog(
                                        info?.title,
                                        info?.content,
                                        false,
                                        "是",
                                        "否",
                                        { dialog ->
                                            if (checkType == CarCheckEnum.PRE_CHECK.code) {
                                                SensorBuryData.trackClickElement(
                                                    "send_precheck_report_click",
                                                    "/welcome/preCheck",
                                                    "预检页 - 发送预检报告 - $trackTitle",
                                                    "clickElement")
                                            }
                                            sendReportToCustomer(
                                                activity,
                                                checkId,
                                                checkType,
                                                signatureUrl = "",
                                                callback = { result, _ ->
                                                    if (result) {
                                                        if (checkType != CarCheckEnum.PRE_CHECK.code) postCompletedEvent(checkType)
                                                        activity.setResult(Activity.RESULT_OK)
                                                        if (checkType != CarCheckEnum.PRE_CHECK.code || THServiceManager.get(ILoginDispatch::class.java).isHKG()) activity.finishTransparent()
                                                    }
                                                })
                                            // The dialog is dismissed as soon as submission
                                            // starts, without waiting for the request result.
                                            dialog.dismiss()
                                        },
                                        { dialog ->
                                            success.invoke(true)
                                            // 叉叉关闭弹窗提交
                                            dialog.dismiss()
                                        },
                                        activity.supportFragmentManager
                                    )
                                }
                            }

                            "ONLINE_HAS_ERROR_ITEM_BEFORE_SUBMIT_DIALOG",
                            "PRE_HAS_ERROR_ITEM_BEFORE_SUBMIT_DIALOG" -> {
                                // On the saas channel, the has-error codes show no dialog and just
                                // return false to the caller.
                                if (CheckCarConfig.getInstance().appChannel == 0) {
                                    success.invoke(false)
                                    return
                                }
                                // The first lambda tracks the click for V2 only, closes the dialog
                                // and returns false. The second lambda finishes the activity
                                // instead of calling success.
                                CheckCarDialogs.showDialog(
                                    info?.title,
                                    info?.content,
                                    false,
                                    "是",
                                    "否",
                                    { dialog ->
                                        if (checkType == CarCheckEnum.ONLINE_CHECK_V2.code) {
                                            SensorBuryData.trackClickElement(
                                                "send_online_check_report_click",
                                                "/onlineCheckV2/checkProjectList",
                                                "上检列表页 - 客户签字 -$trackTitle",
                                                "clickElement")
                                        }
                                        dialog.dismiss()
                                        success.invoke(false)
                                    },
                                    { dialog ->
                                        activity.finishTransparent()
                                        dialog.dismiss()
                                    },
                                    activity.supportFragmentManager
                                )
                            }

                            "ONLINE_HAS_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG",
                            "ONLINE_NO_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG",
                            "PRE_NO_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG",
                            "PRE_HAS_ERROR_ITEM_NO_SIGN_BEFORE_SUBMIT_DIALOG" -> {
                                // The no-sign codes show a dialog on every channel. The first
                                // lambda tracks the click by type, submits, and only inside the
                                // submit callback reports success(true) and dismisses, whatever
                                // result it receives.
                                CheckCarDialogs.showDialog(
                                    info?.title,
                                    info?.content,
                                    false,
                                    "是",
                                    "否",
                                    { dialog ->
                                        if (checkType == CarCheckEnum.PRE_CHECK.code) {
                                            SensorBuryData.trackClickElement(
                                                "send_pre_check_report_click",
                                                "/welcome/preCheck",
                                                "预检 - 提交确认 - $trackTitle",
                                                "clickElement")
                                        } else if (checkType == CarCheckEnum.ONLINE_CHECK_V2.code) {
                                            SensorBuryData.trackClickElement(
                                                "send_online_check_report_click",
                                                "/onlineCheckV2/checkProjectList",
                                                "上检 - 提交确认 - $trackTitle",
                                                "clickElement")
                                        }
                                        sendReportToCustomer(
                                            activity,
                                            checkId,
                                            checkType,
                                            signatureUrl = "",
                                            callback = { result, _ ->
                                                success.invoke(true)
                                                dialog.dismiss()
                                            })
                                    },
                                    { dialog ->
                                        success.invoke(false)
                                        // 叉叉关闭弹窗提交
                                        dialog.dismiss()
                                    },
                                    activity.supportFragmentManager
                                )
                            }

                            else -> success.invoke(false)
                        }
                    }

                }

            })
        val manager = CheckCarConfig.getInstance().getUrlManager(1) as? ShopUrlManager
        // 开启泳道时加泳道请求头
        if (manager != null && manager.isOpenSwimLane) {
            builder.addHeader("orion_swimlane", "zhuque-online-check")
        }
        builder.build().get()
    }


    /**
     * Opens the signature screen for the check type. Both branches use request code 1001, so the
     * caller's onActivityResult must match on 1001. Codes other than the three known ones open
     * nothing.
     */
    fun goCheckSign(
        activity: TuhuShopBaseActivity,
        checkType: String,
        checkId: String? = null,
        receiveId: String? = null,

        // 跳转H5 URL
        reportUrl: String? = null
    ) {
        if (checkType == CarCheckEnum.PRE_CHECK.code) {
            // The pre-check signature screen receives only checkId and the customer signature
            // type.
            val signActivityIntent = Intent(activity, PreCheckSignActivityV2::class.java)
            // 预检id
            signActivityIntent.putExtra("checkId", checkId)
            // 客户签名
            signActivityIntent.putExtra("signType", SignType.CUSTOMER_SIGNATURE.type)
            activity.startActivityForResult(
                signActivityIntent,
                1001
            )
        } else if (checkType == CarCheckEnum.ONLINE_CHECK.code || checkType == CarCheckEnum.ONLINE_CHECK_V2.code) {
            // Both ONLINE_CHECK and ONLINE_CHECK_V2 open the same screen with signature reason 1,
            // the receive id, the check id and the H5 report URL.
            val signActivityIntent = Intent(activity, OnlineCheckSignActivity::class.java)
            // 对方签名的title
            signActivityIntent.putExtra("title", "客户")
            // 签名场景 1：检前
            signActivityIntent.putExtra("signReason", 1)
            // 接车单号
            signActivityIntent.putExtra("receiveId", receiveId)
            // 检查单号
            signActivityIntent.putExtra("checkId", checkId)
            // 点击确认提交跳转H5 URL
            signActivityIntent.putExtra("reportUrl", reportUrl)
            // Unlike the request methods, checkType is passed through unmapped, so the screen
            // still receives ONLINE_CHECK_V2 when that is the type.
            signActivityIntent.putExtra("checkType", checkType)
            activity.startActivityForResult(
                signActivityIntent,
                1001
            )
        }
    }

}
