/*
 * A single shared helper drives the vehicle pre-check screens over HTTP. It builds JSON bodies
 * from PreCheckItemModel trees and posts them to endpoints taken from CheckCarConfig's url
 * manager. Each reply goes to a small THHttpPlatFormResponse subclass that toasts or forwards
 * failures and runs the caller's lambdas. A full step save with flowType 1 opens the next screen
 * chosen by the server's nextStepType. Saves also post NOTIFY_MAIN_EVENT on the default EventBus
 * so the main page can refresh. Signatures are routed by signType to a technician sign, a customer
 * submit or a refusal, and image upload deletes the local file after either outcome.
 */
package com.dortemex.android.business.checkcar.precheck.helper

import android.app.Activity
import android.util.ArrayMap
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.PreCheckCombineCheckActivity
import com.dortemex.android.business.checkcar.precheck.PreCheckCustomerDesActivityV2
import com.dortemex.android.business.checkcar.precheck.PreCheckItemActivity
import com.dortemex.android.business.checkcar.precheck.PreCheckSignActivityV2
import com.dortemex.android.business.checkcar.precheck.model.PreCheckAiImgRecognitionResultModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckMainModel
import com.dortemex.android.business.checkcar.precheck.model.PreCheckResultModel
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.main.IMainDispatch
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse
import event.StatusMessage
import org.greenrobot.eventbus.EventBus

/**
 * The constructor is private, so the only instance comes from getInstance. The class keeps no
 * fields of its own, so every call depends only on its arguments.
 */
class PreCheckHelper private constructor() {

    /**
     * Adapts upload results to lambdas. The file at filePath is deleted after both success and
     * failure. The callback runs before the delete, so it can still read the file.
     */
    class TuHuUploadCallback(
        private val onSuccess: (String) -> Unit,
        private val filePath: String?,
        private val onFailed: (String) -> Unit
    ) : TuHuUpload.TuHuUploadListener {
        override fun failed(msg: String) {
            onFailed.invoke(msg)
            FileUtils2.deleteFile(filePath)
        }

        /**
         * Progress updates are ignored.
         */
        override fun Progress(bytesWritten: Long, totalBytes: Long) {
        }

        override fun success(resultResponse: UploadResultResponse) {
            onSuccess.invoke(resultResponse.url)
            FileUtils2.deleteFile(filePath)
        }
    }


    /**
     * Handles a full step save. With flowType 1 it opens the screen for the server's nextStepType.
     * With any other flowType it only notifies the main page and calls saveSuccess.
     */
    class SaveCheckResponse(
        private val flowType: Int,
        private val activity: Activity?,
        private val recId: String?,
        private val helper: PreCheckHelper,
        private val saveSuccess: () -> Unit
    ) :
        THHttpPlatFormResponse<PreCheckResultModel>() {
        /**
         * A failed save only shows the message. saveSuccess is not called and the main page is not
         * notified.
         */
        override fun failed(code: Int, msg: String?, detail: String?) {
            ToastUtil2.getInstance().showShort(activity, msg)
        }

        override fun success(model: PreCheckResultModel?) {
            // Example: flowType 1 with nextStepType equal to CHECK_LIST opens PreCheckItemActivity
            // with checkId and nextStepId, then falls through to notify and saveSuccess. A type
            // that matches no branch opens nothing but still falls through.
            if (flowType == 1) {
                when (model?.nextStepType) {
                    PreCheckType.CUSTOMER_DESCRIBE.type -> {
                        // The customer description screen gets recId as it is, which may be null.
                        // The other screens get "" in place of null.
                        PreCheckCustomerDesActivityV2.startActivity(
                            activity,
                            model.checkId ?: "",
                            model.nextStepId ?: "",
                            recId
                        )
                    }
                    PreCheckType.COMBINE_CHECK.type -> {
                        PreCheckCombineCheckActivity.startActivity(
                            activity,
                            model.checkId ?: "",
                            model.nextStepId ?: "",
                            recId ?: ""
                        )
                    }
                    PreCheckType.CHECK_LIST.type -> {
                        PreCheckItemActivity.startActivity(
                            activity,
                            model.checkId ?: "",
                            model.nextStepId ?: "",
                            recId ?: ""
                        )
                    }
                    PreCheckType.TECH_SIGNATURE.type -> {
                        PreCheckSignActivityV2.startActivity(
                            activity,
                            SignType.TECH_SIGNATURE.type,
                            model.checkId ?: ""
                        )
                    }
                    // For BACK, a one-button dialog shows the server tips. saveSuccess runs only
                    // when the user taps the button.
                    PreCheckType.BACK.type -> {
                        THDialogHelper.showOneButtonDialog(
                            this.activity,
                            "提示",
                            model.tips,
                            "我知道了",
                            false
                        ) {
                            it.dismiss()
                            saveSuccess.invoke()
                        }
                        // Returning here skips notifyMainActivity, so a BACK result never
                        // refreshes the main page and never calls saveSuccess a second time.
                        return
                    }
                }
            }
            helper.notifyMainActivity()
            saveSuccess.invoke()
        }

    }

    /**
     * On a technician signature reply, opens the pre-check detail page through IMainDispatch and
     * then calls onSuccess. A null model does neither. The reply must carry a checkId, since it is
     * read with !! and a missing one throws.
     */
    private class TechSignResponse(
        private val activity: TuhuShopBaseActivity,
        private val onSuccess: () -> Unit
    ) : THHttpPlatFormResponse<PreCheckResultModel>() {
        /**
         * Failure only toasts. onSuccess is not called.
         */
        override fun failed(code: Int, msg: String?, detail: String?) {
            ToastUtil2.getInstance().showShort(activity, msg)
        }

        override fun success(model: PreCheckResultModel?) {
            model?.let {
                THServiceManager.get(IMainDispatch::class.java)
                    .goPreCheckDetailActivityV2Activity(
                        activity,
                        it.checkId!!,
                        "",
                        it.fromTakeSendCarTask ?: false,
                        false,
                        true
                    )
                onSuccess.invoke()
            }
        }

    }

    /**
     * Delivers the check item data. A null model never reaches onSuccess.
     */
    private class ItemDataResponse(
        private val onSuccess: (PreCheckItemModel) -> Unit,
        private val activity: Activity
    ) : THHttpPlatFormResponse<PreCheckItemModel>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            ToastUtil2.getInstance().showShort(activity, msg)
        }

        override fun success(model: PreCheckItemModel?) {
            model?.let {
                onSuccess.invoke(it)
            }
            // When checkNull reports the model missing and a tracking dispatch is registered, the
            // gap is reported against the queryItems URL.
            if (ObjectUtil.checkNull(model) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null){
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackDataMissing(
                    CheckCarConfig.getInstance().urlManager.queryItems,
                    "预检检查项数据缺失"
                )
            }
        }

    }

    /**
     * Unlike the item response, failure here is not toasted. The message goes only to the optional
     * onFailed, so it is silent when none was given.
     */
    private class MainDataResponse(
        private val onSuccess: (PreCheckMainModel) -> Unit,
        private val onFailed: ((String?) -> Unit)?
    ) : THHttpPlatFormResponse<PreCheckMainModel>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            onFailed?.invoke(msg)
        }

        override fun success(model: PreCheckMainModel?) {
            model?.let {
                onSuccess.invoke(it)
            }
            // A missing main model is reported against mainDataPathUrl under the same conditions
            // as the item data.
            if (ObjectUtil.checkNull(model) && THServiceManager.get(ITrackUsabilityDispatch::class.java) != null){
                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackDataMissing(
                    CheckCarConfig.getInstance().urlManager.mainDataPathUrl,
                    "预检主页数据缺失"
                )
            }
        }

    }

    /**
     * A null recognition id calls neither callback, so the caller gets no reply for that case.
     */
    private class RecognitionIdResponse(
        private val onSuccess: (String) -> Unit,
        private val onFailed: ((String?) -> Unit)?
    ) :
        THHttpPlatFormResponse<String?>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            onFailed?.invoke(msg)
        }

        override fun success(model: String?) {
            model?.let {
                onSuccess.invoke(it)
            }
        }
    }

    /**
     * Unlike RecognitionIdResponse, a null result is passed straight to onSuccess, so callers must
     * handle null.
     */
    private class RecognitionResultResponse(
        private val onSuccess: (PreCheckAiImgRecognitionResultModel?) -> Unit,
        private val onFailed: ((String?) -> Unit)?
    ) :
        THHttpPlatFormResponse<PreCheckAiImgRecognitionResultModel?>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            onFailed?.invoke(msg)
        }

        override fun success(model: PreCheckAiImgRecognitionResultModel?) {
            onSuccess.invoke(model)
        }
    }

    /**
     * The Boolean in the reply is not read. Any successful reply, including false, calls
     * onSuccess.
     */
    class RefuseSignResponse(
        private val onSuccess: () -> Unit,
        private val activity: Activity
    ) : THHttpPlatFormResponse<Boolean>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            ToastUtil2.getInstance().showShort(activity, msg)
        }

        override fun success(respInfo: Boolean?) {
            onSuccess.invoke()
        }

    }

    /**
     * As with refusal, the Boolean is ignored on success. A failure both toasts and calls
     * onFailed.
     */
    class SubmitPreCheckResponse(
        private val onSuccess: () -> Unit,
        private val activity: Activity,
        private val onFailed: () -> Unit
    ) : THHttpPlatFormResponse<Boolean>() {
        override fun failed(code: Int, msg: String?, detail: String?) {
            ToastUtil2.getInstance().showShort(activity, msg)
            onFailed.invoke()
        }

        override fun success(result: Boolean?) {
            onSuccess.invoke()
        }
    }

    // 处理成组合对象的结构
    private fun buildItemResults(items: List<PreCheckItemModel>?): JSONArray {
        // Flattens items into the itemResults array. An item whose children checkNull reports
        // empty gives one entry. An item with children gives one entry per child, and the parent
        // itself adds none. Example: a leaf with two chosen options out of three, plus an item
        // with two children, gives three entries, the first with two chooseOptions. A null list
        // gives an empty array.
        val itemArray = JSONArray()
        items?.let {
            for (item in it) {
                if (ObjectUtil.checkNull(item.children)) {
                    val jsonItem = JSONObject()
                    // 处理对象
                    val options = JSONArray()
                    item.options?.let { itemOptions ->
                        for (option in itemOptions) {
                            // Only chosen options are sent, each as its serial number and text
                            // value.
                            if (option.chosen) {
                                val jsonOption = JSONObject()
                                jsonOption["optionSerialNumber"] = option.optionSerialNumber
                                jsonOption["textValue"] = option.textValue
                                options.add(jsonOption)
                            }
                        }
                    }
                    jsonItem["chooseOptions"] = options
                    // The imgs list is serialized and parsed back so the body holds plain JSON
                    // values instead of model objects.
                    jsonItem["images"] = JSON.parseArray(JSON.toJSONString(item.imgs))
                    jsonItem["itemSerialNumber"] = item.serialNumber
                    itemArray.add(jsonItem)
                } else {
                    // This branch is reached only when checkNull said the children are present,
                    // which the !! relies on.
                    item.children!!.forEach { child ->
                        val jsonItem = JSONObject()
                        // 处理对象
                        val options = JSONArray()
                        child.options?.let { childOptions ->
                            for (option in childOptions) {
                                if (option.chosen) {
                                    val jsonOption = JSONObject()
                                    jsonOption["optionSerialNumber"] = option.optionSerialNumber
                                    jsonOption["textValue"] = option.textValue
                                    options.add(jsonOption)
                                }
                            }
                        }
                        jsonItem["chooseOptions"] = options
                        jsonItem["images"] = JSON.parseArray(JSON.toJSONString(child.imgs))
                        jsonItem["itemSerialNumber"] = child.serialNumber
                        itemArray.add(jsonItem)
                    }
                }
            }
        }
        return itemArray
    }

    // 拒绝预检
    private fun refusePreCheck(
        activity: Activity,
        checkId: String,
        signUrl: String,
        success: () -> Unit
    ) {

        // A refusal sends the checkId with the customer's signature URL to the refuse endpoint.
        val body = JSONObject()
        body["checkId"] = checkId
        body["signUrl"] = signUrl
        THHttpPlatFormRequest.builder(
            activity,
            CheckCarConfig.getInstance().urlManager.refusePreCheckPathUrl
        )
            .response(RefuseSignResponse(success, activity))
            .build().postBody(body)
    }

    private fun postTechSignature(
        activity: TuhuShopBaseActivity,
        checkId: String,
        signUrl: String,
        success: () -> Unit
    ) {
        // The technician signature uses a fixed signType of "TECH". Its URL is the shop gateway
        // host plus a string resource, not an entry from the url manager.
        val body = JSONObject()
        body["checkId"] = checkId
        body["signType"] = "TECH"
        body["signUrl"] = signUrl
        THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.getString(R.string.pre_check_sign)
        )
            .response(TechSignResponse(activity, success))
            .build().postBody(body)
    }

    companion object {
        /**
         * 保存事件
         */
        const val NOTIFY_MAIN_EVENT = 10000

        /**
         * 关闭主页事件
         */
        const val CLOSE_MAIN_EVENT = 10001

        /**
         * 数据改变了
         */
        const val DATA_CHANGE_EVENT = 10002

        /**
         * Created lazily on the first getInstance call and kept for the life of the process.
         */
        private var instance : PreCheckHelper? = null

        /**
         * Synchronized, so concurrent first calls still create only one instance.
         */
        @Synchronized
        fun getInstance() : PreCheckHelper{
            if (instance == null){
                instance = PreCheckHelper()
            }
            return instance!!
        }
    }

    /**
     * 显示保存提示框
     */
    fun saveConfirmDialog(context: Activity) {
        // Confirming dismisses the dialog, finishes the activity and applies the transparent
        // finish. Cancel only dismisses.
        THDialogHelper.showDialog(context, "提示", "数据未保存，确定要退出吗？", "确定", {
            it.dismiss()
            context.finish()
            UiHelper.finishTransparent(context)
        }, "取消", {
            it.dismiss()
        })
    }

    /**
     * 发送EventBus事件
     */
    fun notifyMainActivity() {
        // The payload is empty. Receivers tell the three events apart only by the code passed to
        // StatusMessage.
        EventBus.getDefault().post(StatusMessage(NOTIFY_MAIN_EVENT, ""))
    }

    fun closeMainPage() {
        EventBus.getDefault().post(StatusMessage(CLOSE_MAIN_EVENT, ""))
    }

    fun dataChange() {
        EventBus.getDefault().post(StatusMessage(DATA_CHANGE_EVENT, ""))
    }

    /**
     * 获取主页信息
     */
    fun getMainData(
        context: Activity,
        recId: String,
        taskId: Int,
        dataFailed: ((String?) -> Unit)? = null,
        dataSuccess: (PreCheckMainModel) -> Unit
    ) {
        // taskId is added only when it is positive. For example, 0 or -1 leaves the key out of the
        // body.
        val body = JSONObject()
        body["recId"] = recId
        taskId.takeIf { it > 0 }?.apply { body["taskId"] = taskId }
        THHttpPlatFormRequest.builder(context, CheckCarConfig.getInstance().urlManager.mainDataPathUrl)
            .loading(false)
            .response(MainDataResponse(dataSuccess, dataFailed))
            .build().postBody(body)
    }

    /**
     * 查询检查项数据
     */
    fun getItemData(
        context: Activity,
        checkId: String?,
        stepId: String?,
        success: (PreCheckItemModel) -> Unit
    ) {
        // A null checkId or stepId is sent as "" rather than left out.
        val body = JSONObject()
        body["checkId"] = checkId ?: ""
        body["stepId"] = stepId ?: ""
        THHttpPlatFormRequest.builder(context, CheckCarConfig.getInstance().urlManager.queryItems)
            .response(ItemDataResponse(success, context))
            .build().postBody(body)
    }

    /**
     * 获取ai照片验车识别Id
     */
    fun getAiImageRecognitionId(
        activity: Activity?,
        recId: String?,
        serialNumber: String?,
        dashboardUrl: String?,
        dataFailed: (String?) -> Unit,
        dataSuccess: (String) -> Unit
    ) {
        // The parameters go out as a GET query. Null values are put in the map as they are.
        val body = ArrayMap<String, String?>(3)
        body["recId"] = recId
        body["serialNumber"] = serialNumber
        body["dashboardUrl"] = dashboardUrl

        THHttpPlatFormRequest.builder(
            activity,
            CheckCarConfig.getInstance().urlManager.preCheckAiRecognitionPathUrl
        )
            .loading(false)
            .response(RecognitionIdResponse(dataSuccess, dataFailed))
            .build().get(body)
    }

    /**
     * 获取ai照片验车识别结果
     */
    fun getAiImageRecognitionResult(
        context: Activity?,
        id: String?,
        mileage: Long?,
        dataFailed: ((String?) -> Unit)? = null,
        dataSuccess: (PreCheckAiImgRecognitionResultModel?) -> Unit
    ) {
        // A null mileage stays null in the map, and any other value is sent as its decimal string.
        val body = ArrayMap<String, String?>(2)
        body["id"] = id
        body["mileage"] = mileage?.toString()
        THHttpPlatFormRequest.builder(
            context,
            CheckCarConfig.getInstance().urlManager.preCheckAiRecognitionResultPathUrl
        )
            .loading(false)
            .response(RecognitionResultResponse(dataSuccess, dataFailed))
            .build().get(body)
    }

    /**
     * 保存确认数据
     */
    fun savePreCheck(
        context: Activity, items: List<PreCheckItemModel>,
        checkId: String, stepId: String, recId: String, success: () -> Unit
    ) {
        // Forwards with flowType 1, so a successful save also navigates by nextStepType.
        savePreCheck(context, items, checkId, stepId, 1, recId, success)
    }

    /**
     * 保存确认数据
     */
    fun savePreCheck(
        activity: Activity?, list: List<PreCheckItemModel>?,
        checkId: String, stepId: String,
        flowType: Int, recId: String, saveSuccess: () -> Unit
    ) {
        val body = JSONObject()
        body["checkId"] = checkId
        body["stepId"] = stepId
        //处理数组
        val itemResults = buildItemResults(list)
        body["itemResults"] = itemResults
        THHttpPlatFormRequest
            .builder(activity, CheckCarConfig.getInstance().urlManager.saveCheck)
            .response(SaveCheckResponse(flowType, activity, recId, this, saveSuccess))
            .build().postBody(body)
    }

    /**
     * 单项保存通用接口
     */
    fun saveSingleCheck(
        activity: Activity, model: PreCheckItemModel?, skipDetails: Boolean,
        checkId: String?,
        stepId: String?,
        saveSuccess: () -> Unit, saveFailure: () -> Unit ){
        // Saves one item to the single-save endpoint. With skipDetails, the text values are left
        // out and images is sent as an empty array.
        val body = JSONObject()
        body["checkId"] = checkId
        body["stepId"] = stepId
        //处理数组
        if (ObjectUtil.checkNull(model?.children)) {
            val options = JSONArray()
            model?.options?.let { modelOptions ->
                for (option in modelOptions) {
                    if (option.chosen) {
                        val jsonOption = JSONObject()
                        jsonOption["optionSerialNumber"] = option.optionSerialNumber
                        // With skipDetails, only the option serial numbers are sent.
                        if (!skipDetails) {
                            jsonOption["textValue"] = option.textValue
                        }
                        options.add(jsonOption)
                    }
                }
            }
            body["chooseOptions"] = options
            body["images"] = if (skipDetails) JSONArray() else JSON.parseArray(JSON.toJSONString(model?.imgs))
            body["itemSerialNumber"] = model?.serialNumber
        } else {
            model?.children?.forEach { child ->
                val jsonItem = JSONArray()
                // 处理对象
                child.options?.let { childOptions ->
                    for (option in childOptions) {
                        if (option.chosen) {
                            val jsonOption = JSONObject()
                            jsonOption["optionSerialNumber"] = option.optionSerialNumber
                            if (!skipDetails) {
                                jsonOption["textValue"] = option.textValue
                            }
                            jsonItem.add(jsonOption)
                        }
                    }
                }
                body["chooseOptions"] = jsonItem
                body["images"] = if (skipDetails) JSONArray() else JSON.parseArray(JSON.toJSONString(child.imgs))
                body["itemSerialNumber"] = child.serialNumber
            }
        }
        // This reply ignores nextStepType. Success always notifies the main page and then calls
        // saveSuccess. Failure toasts and calls saveFailure.
        THHttpPlatFormRequest
            .builder(activity, CheckCarConfig.getInstance().urlManager.saveSinglePathUrl)
            .response(object : THHttpPlatFormResponse<PreCheckResultModel>() {
                override fun success(model: PreCheckResultModel?) {
                    //通知主页面
                    notifyMainActivity()
                    saveSuccess.invoke()
                }

                override fun failed(code: Int, msg: String?, detail: String?) {
                    ToastUtil2.getInstance().showShort(activity, msg)
                    saveFailure.invoke()
                }
            })
            .build().postBody(body)
    }

    /**
     * 保存签名信息
     * @param checkId 检查id
     * @param signType 签名类型
     * @param signUrl 签名URL
     */
    fun saveSignature(
        context: TuhuShopBaseActivity,
        checkId: String,
        signType: Int,
        signUrl: String,
        success: () -> Unit
    ) {
        //判断是哪里的签名
        when (signType) {
            // A signType that matches none of the three branches sends nothing, and success is
            // never called.
            SignType.TECH_SIGNATURE.type -> {
                //技师
                postTechSignature(context, checkId, signUrl, success)
            }
            SignType.CUSTOMER_SIGNATURE.type -> {
                //客户信息
                submitPreCheck(context, checkId, signUrl, success)
            }
            SignType.CUSTOMER_REFUSE.type -> {
                //拒绝预检
                refusePreCheck(context, checkId, signUrl, success)
            }
        }
    }

    /**
     * 提交预检，失败时同样回调 success
     */
    fun submitPreCheck(
        context: Activity, checkId: String, signUrl: String,
        success: () -> Unit
    ) {
        // success is passed as the failure callback too. The caller therefore moves on after a
        // failed submit, and only the toast shows the error.
        submitPreCheckV2(context, checkId, signUrl, success, { success.invoke() })
    }

    /**
     * 提交预检
     */
    fun submitPreCheckV2(
        context: Activity, checkId: String, signUrl: String,
        successBack: () -> Unit, failedBack: () -> Unit
    ) {
        // The submit marks its source with the fixed value "App" together with the check id and
        // signature URL.
        val body = JSONObject()
        body["submitWay"] = "App"
        body["checkId"] = checkId
        body["signUrl"] = signUrl
        THHttpPlatFormRequest.builder(
            context,
            CheckCarConfig.getInstance().urlManager.preCheckPostPathUrl
        )
            .response(SubmitPreCheckResponse(successBack, context, failedBack))
            .build().postBody(body)
    }

    fun uploadImg(
        url: String, failed: (String) -> Unit, success: (String) -> Unit
    ) {
        // url serves both as the upload source and as the local file deleted afterwards, so the
        // file is removed even when the upload fails.
        TuHuUpload.startNotRefreshToken(
            url,
            TuHuUploadCallback(success, url, failed),
            UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder
        )
    }

}
