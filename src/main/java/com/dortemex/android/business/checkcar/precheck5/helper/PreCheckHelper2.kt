/*
 * Provides one shared helper for the pre-check flow. It covers event-bus notices to the main page,
 * gateway calls that load, save or complete check steps and confirm the report, navigation to the
 * H5 report, and the customer-refusal dialog. Callers obtain it through getInstance, and it keeps
 * no state beyond the singleton itself. Each network method builds a fastjson body, joins the
 * gateway host with a path read from string resources and posts the body; on failure it shows the
 * server message as a toast, and on success it runs the caller's callback. The event methods post
 * a StatusMessage whose code, one of the companion constants, tells subscribers what happened.
 */
package com.dortemex.android.business.checkcar.precheck5.helper

import android.app.Activity
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.PreCheckSignActivityV2
import com.dortemex.android.business.checkcar.precheck.helper.SignType
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import event.StatusMessage
import org.greenrobot.eventbus.EventBus

/**
 * desc   : 预检系统帮助类
 */
class PreCheckHelper2 private constructor() {

    /**
     * 关闭预检主页面
     */
    fun closeMainPage() {
        // Subscribers on the default EventBus match on CLOSE_MAIN_CODE; the message text is empty.
        EventBus.getDefault().post(StatusMessage(CLOSE_MAIN_CODE, ""))
    }

    /**
     * 完成一项检查
     */
    fun completeCheckStep(
        context: Activity,
        checkId: String?,
        stepId: String?,
        success: () -> Unit
    ) {
        // Null ids are put into the body unchanged, unlike getItemData, which substitutes empty
        // strings.
        val map = JSONObject()
        map["checkId"] = checkId
        map["stepId"] = stepId
        val httpUrl =
            AppConfig.getShopGateWayHost().plus(
                BaseApplication.getInstance().resources.getString(
                    R.string.business_checkcar_per_check_complete_step
                )
            )
        // The callback runs on any success response, whatever the Boolean inside it. On failure
        // only a toast is shown and the caller is not notified.
        THHttpPlatFormRequest.builder(context, httpUrl)
            .response(object : THHttpPlatFormResponse<Boolean>() {
                override fun failed(code: Int, msg: String?, data: String?) {
                    ToastUtil2.getInstance().showShort(context, msg)
                }

                override fun success(respInfo: Boolean?) {
                    success.invoke()
                }
            }).build().postBody(map)
    }

    /**
     * 确认预检报告
     */
    fun confirmCheckReport(context: Activity, checkId: String?, success: () -> Unit) {
        val map = JSONObject()
        map["checkId"] = checkId
        val httpUrl = AppConfig.getShopGateWayHost()
            .plus(BaseApplication.getInstance().resources.getString(R.string.business_checkcar_per_check_confirm_report))
        // Same request pattern as completeCheckStep, with only checkId in the body.
        THHttpPlatFormRequest.builder(context, httpUrl)
            .response(object : THHttpPlatFormResponse<Boolean>() {
                override fun failed(code: Int, msg: String?, data: String?) {
                    ToastUtil2.getInstance().showShort(context, msg)
                }

                override fun success(respInfo: Boolean?) {
                    success.invoke()
                }
            }).build().postBody(map)
    }

    /**
     * 预检数据改变通知
     */
    fun dataChange() {
        EventBus.getDefault().post(StatusMessage(DATA_CHANGE_CODE, ""))
    }

    /**
     * 获取某个Item检查项的数据
     */
    fun getItemData(
        context: Activity,
        checkId: String?,
        stepId: String?,
        success: (PreCheckItemModel) -> Unit
    ) {
        val map = JSONObject()
        // Null ids become empty strings, so the body always carries both keys.
        map["checkId"] = checkId ?: ""
        map["stepId"] = stepId ?: ""
        val httpPath =
            BaseApplication.getInstance().getString(R.string.business_checkcar_per_check_items)
        val httpUrl = AppConfig.getShopGateWayHost().plus(httpPath)
        THHttpPlatFormRequest.builder(context, httpUrl)
            .response(object : THHttpPlatFormResponse<PreCheckItemModel>() {
                override fun failed(code: Int, msg: String?, data: String?) {
                    ToastUtil2.getInstance().showShort(context, msg)
                }

                override fun success(model: PreCheckItemModel?) {
                    // The callback runs only for a non-null model; with a null model the caller
                    // receives no callback at all.
                    model?.let {
                        success(it)
                    }
                    // 收集数据缺失指标
                    if (ObjectUtil.checkNull(model) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch::class.java)
                            .trackDataMissing(
                                httpUrl,
                                "预检检查项数据缺失"
                            )
                    }
                }
            }).build().postBody(map)
    }

    /**
     * 跳转预检报告
     */
    fun goPreCheckReport(activity: Activity?, checkId: String?) {
        if (activity == null || checkId == null) return
        // Non-debug builds always use the last base URL. In debug builds apiEnvironmentCode
        // chooses the base: 50 or above takes the first branch, exactly 49 takes the second, and
        // anything lower, e.g. 48, takes the third.
        val url = if (AppConfig.isDebug) {
            when {
                AppConfig.apiEnvironmentCode >= 50 -> {
                    "https://shop-uat.example"
                }
                AppConfig.apiEnvironmentCode == 49 -> {
                    "https://shop-test.example"
                }
                else -> {
                    "https://shop-dev.example"
                }
            }
        } else {
            "https://shop.example"
        }
        // checkId is appended unencoded as a query parameter after the hash route.
        RouterHelper.goActivityByRouterAndH5Url(activity, "$url/h5/sale2/#/shopRecord/preCheckSheet?checkId=$checkId")
    }

    companion object {

        /**
         * Created lazily and assigned only inside getInstance, so all callers share one instance.
         */
        private var instance: PreCheckHelper2? = null

        /**
         * Synchronized so that concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun getInstance(): PreCheckHelper2 {
            if (null == instance) {
                instance = PreCheckHelper2()
            }
            return instance!!
        }

        /**
         * 主页面刷新
         */
        const val NOTIFY_MAIN_CODE = 10000

        /**
         * 关闭主页面
         */
        const val CLOSE_MAIN_CODE = 10001

        /**
         * 数据改变
         */
        const val DATA_CHANGE_CODE = 10002
    }

    /**
     * 主页面刷新
     */
    fun notifyMainActivity() {
        EventBus.getDefault().post(StatusMessage(NOTIFY_MAIN_CODE, ""))
    }

    /**
     * 保存单个检查选项
     */
    fun saveSingleCheck(
        activity: Activity?, model: PreCheckItemModel?, isCameraImg: Boolean,
        checkId: String?, stepId: String?, saveSuccess: () -> Unit,
        saveFailure: () -> Unit
    ) {

        // itemSv is added only when model is non-null, while checkId is added even when it is
        // null.
        val map = JSONObject()
        map["checkId"] = checkId
        model?.let {
            map["itemSv"] = model.sv
        }
        // The body takes one of two shapes. When checkNull holds for children, options and images
        // come from the item itself. Otherwise they are gathered from every child and flattened
        // into single arrays.
        if (ObjectUtil.checkNull(model?.children)) {
            val chooseOptionsList = JSONArray()
            // Only chosen options are sent, each as optionSv plus textValue. An item with no
            // chosen option sends an empty array.
            model?.options?.forEach { option ->
                if (option.chosen) {
                    val optionsJsonObject = JSONObject()
                    optionsJsonObject["optionSv"] = option.optionSv
                    optionsJsonObject["textValue"] = option.textValue
                    chooseOptionsList.add(optionsJsonObject)
                }
            }
            map["chooseOptions"] = chooseOptionsList
            // Camera images are sent as an empty array; otherwise imgs is turned into a JSONArray
            // by serializing it and parsing it back.
            map["images"] =
                if (isCameraImg) JSONArray() else JSON.parseArray(JSON.toJSONString(model?.imgs))
        } else {
            val chooseOptionsList = JSONArray()
            val imagesList = JSONArray()
            // Children are visited in order, so options and images keep child order. For example,
            // two children with one chosen option each produce a two-element chooseOptions.
            model!!.children?.forEach { child ->
                //选项
                child.options?.forEach { option ->
                    if (option.chosen) {
                        val optionsJsonObject = JSONObject()
                        optionsJsonObject["optionSv"] = option.optionSv
                        optionsJsonObject["textValue"] = option.textValue
                        chooseOptionsList.add(optionsJsonObject)
                    }
                }
                if (!isCameraImg) {
                    // A child whose imgs parse back to null adds nothing to the image list.
                    JSON.parseArray(JSON.toJSONString(child.imgs))?.let { imagesList.addAll(it) }
                }
            }
            map["chooseOptions"] = chooseOptionsList
            map["images"] = imagesList
        }
        val httpUrl = AppConfig.getShopGateWayHost()
            .plus(BaseApplication.getInstance().resources.getString(R.string.business_checkcar_per_check_save_item))
        THHttpPlatFormRequest.builder(activity, httpUrl)
            .response(object : THHttpPlatFormResponse<Boolean>() {
                // Unlike the other requests, a failure here also notifies the caller through
                // saveFailure, after the toast.
                override fun failed(code: Int, msg: String, data: String) {
                    ToastUtil2.getInstance().showShort(activity, msg)
                    saveFailure.invoke()
                }

                override fun success(result: Boolean?) {
                    saveSuccess.invoke()
                }
            }).build().postBody(map)
    }

    /**
     * 拒绝预检弹窗
     */
    fun showRefusePreCheckDialog(activity: Activity?, checkId: String?) {
        if (activity != null) {
            ObjectUtil.checkNotNull(checkId)
        }
        // The dialog shows the buttons in list order: cancel first, then confirm refusal.
        val dialogButtonModels: MutableList<THDialogButtonModel> = mutableListOf(
            THDialogButtonModel("取消") { dialog, _ ->
                dialog.dismiss()
            },
            THDialogButtonModel("确认客户拒绝") { dialog, _ ->
                dialog.dismiss()
                // Confirming opens the signing screen in customer-refusal mode, and a null checkId
                // is sent as an empty string.
                val intent =
                    Intent(activity, PreCheckSignActivityV2::class.java)
                intent.putExtra("checkId", checkId ?: "")
                intent.putExtra("signType", SignType.CUSTOMER_REFUSE.type)
                // NOTIFY_MAIN_CODE is the request code, so the calling activity can recognise the
                // return from signing in its result handler. A null activity starts nothing.
                activity?.startActivityForResult(intent, NOTIFY_MAIN_CODE)
            }
        )
        THDialogBuilder().apply {
            setTitleText("确认客户拒绝预检吗？")
            // The title and the warning icon share one orange color; the icon glyph itself comes
            // from a string resource.
            val titleColorInt =
                ColorPalette.getInstance().orange500
            setTitleColor(titleColorInt)
            setIconColor(titleColorInt)
            setIconText(
                BaseApplication.getInstance().resources.getString(R.string.uikit_icon_mianxing_jinggao)
            )
            setContentLongText(
                "·拒绝后，车辆信息、客户诉求将不允许修改，并且无法再次预检。\n·拒绝预检消息将通过示例公众号/短信通知客户。"
            )
            setButtonList(dialogButtonModels)
        }.show(activity)

    }
}
