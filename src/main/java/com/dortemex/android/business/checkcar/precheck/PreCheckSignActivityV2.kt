/*
 * Runs a signature screen in the check-car flow where a customer or technician signs, then stores
 * the uploaded signature against a check record. getData reads checkId and signType from the
 * intent. onPostInit sets the title and prompt for that type, and for type 2 it also loads item
 * counts that statisticsResponse shows. Upload results arrive in onUploadSuccess or
 * onUploadFailed. On success the returned URL goes to PreCheckHelper, whose callback returns
 * RESULT_OK and closes the screen. Both paths delete the local image file, on a worker thread or
 * inline, as a stored flag chooses.
 */
package com.dortemex.android.business.checkcar.precheck

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.threecheck.model.ThreeCheckStatisticsModel
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.upload.model.UploadResultResponse
import app.permission2.PermissionResultListener
import permission.PermissionRequester

@Route(path = "/businessCheckCar/preCheckSign")
class PreCheckSignActivityV2 : TuhuBaseSignActivity(), View.OnClickListener {

    /**
     * 签名类型 0 拒绝预检 1 技师签字 2 预检签字
     */
    var signType: Int? = null
    /**
     * Read from the "checkId" extra. It is sent as a query parameter, put into the report URL and
     * passed to saveSignature, as an empty string when null.
     */
    var checkId: String? = null

    /**
     * 二次精检传对应参数
     */
    var recId: String? = null
    /**
     * Picks the statistics endpoint and the detail action. In this class it is only assigned in
     * onPostInit, to "CheckFirst" for signType 2.
     */
    var status: String? = null

    /**
     * Created on first use and may be null. On channel 0 a null dialog makes loading and
     * dismissLoading do nothing.
     */
    private val _progressDialog: Dialog? by lazy {
        CheckCarConfig.getInstance().viewConfig?.getDialog(this)
    }

    private fun getProgressDialog(): Dialog? {
        return _progressDialog
    }

    /**
     * Chooses worker-thread or inline deletion of the local signature file. getData loads it from
     * the "openChildDeleteFile" key, defaulting to true.
     */
    private var shouldDeleteInWorker: Boolean = false

    /**
     * Shows the count and tip views, then sends a GET whose result lands in statisticsResponse.
     * Called from onPostInit after status is set to "CheckFirst", so the else branch is the one
     * taken from there.
     */
    private fun loadStatistics() {
        countLayout?.visibility = View.VISIBLE
        tip?.visibility = View.VISIBLE
        tip2?.visibility = View.VISIBLE
        if (TextUtils.equals(status, "CheckSecond")) {
            // Values may be null here, unlike the other branch, which sends empty strings.
            val map = HashMap<String, String?>()
            map["recId"] = recId
            map["status"] = status
            map["checkId"] = checkId
            THHttpPlatFormRequest.builder(
                this,
                AppConfig.getShopGateWayHost() + context.getString(R.string.second_check_statistics)
            ).response(statisticsResponse)
                .build()
                .get(map)
        } else {
            val map = HashMap<String, String>(2)
            map["checkId"] = checkId ?: ""
            // recId is not assigned in this class, so unless set from outside it is sent as "".
            map["recId"] = recId ?: ""
            THHttpPlatFormRequest.builder(
                this,
                CheckCarConfig.getInstance().urlManager.preCheckRecordPathUrl
            )
                .response(statisticsResponse)
                .build()
                .get(map)
        }
    }

    companion object {
        /**
         * @param activity   上下文
         * @param signType   签名类型
         */
        fun startActivity(activity: Activity?, signType: Int, checkId: String) {
            // With a null activity nothing is started, and null is still passed to
            // openTransparent.
            activity?.startActivity(
                Intent(activity, PreCheckSignActivityV2::class.java)
                    .putExtra("signType", signType)
                    .putExtra("checkId", checkId)
            )
            UiHelper.openTransparent(activity)
        }
    }

    /**
     * Both statistics requests use this handler. A failure shows a toast only when the message is
     * non-null.
     */
    private val statisticsResponse = object : THHttpPlatFormResponse<ThreeCheckStatisticsModel>() {
        override fun failed(code: Int, message: String?, data: String?) {
            message?.let { showToast(it) }
        }

        override fun success(model: ThreeCheckStatisticsModel?) {
            // A null model or missing count shows 0. For example, abnormal = 3 gives "异常项目：3个".
            confirmNum?.text = "正常项目：${model?.normal ?: 0}个"
            abnormalCount?.text = "异常项目：${model?.abnormal ?: 0}个"
            uncheckCount?.text = "未检查项目：${model?.noNeed ?: 0}个"
        }
    }

    /**
     * "CheckSecond" only records a click event. "CheckFirst" (any case) opens the H5 report for
     * checkId and records an event. Any other status, such as null for signTypes 0 and 1, runs
     * only the base behaviour.
     */
    override fun onShowDetail() {
        super.onShowDetail()
        if (TextUtils.equals(status, "CheckSecond")) {
            SensorBuryData.trackClickElement(
                "watch_report_click",
                "/Sign",
                "签字页面 - 查看报告详情",
                ""
            )
        } else if ("CheckFirst".equals(status, ignoreCase = true)) {
            RouterHelper.goActivityByRouterAndH5Url(
                this,
                h5Host + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=$checkId"
            )
            SensorBuryData.trackClickElement(
                "before_check_watchreport_click",
                "/welcome/arriveShopDetail",
                "到店详情 - 预检签字页 - 查看报告详情",
                "clickElement"
            )
        }
    }

    override fun onLateInit() {
        super.onLateInit()
        SensorBuryData.trackShowElement(
            "before_check_loaded_show",
            "/welcome/arriveShopDetail",
            "到店详情 - 预检签字页加载",
            "showElement"
        )
    }

    override fun getLayoutType(): LayoutType {
        return LayoutType.NORMAL
    }

    override fun onPostInit() {
        super.onPostInit()
        // 0 is refusing the pre-check (customer signs), 1 is technician confirmation and 2 is
        // customer confirmation with counts. Other values keep the base texts.
        when (signType) {
            0 -> {
                setPaintText("请客户签字")
                titleView.text = "拒绝预检（客户签字）"
            }
            2 -> {
                // Must be set before loadStatistics so the pre-check endpoint is used, and so
                // onShowDetail later opens the H5 report.
                status = "CheckFirst"
                loadStatistics()
                titleView.text = "预检报告确认（客户签字）"
                setPaintText("请客户签字")
                nameView.text = "您的爱车在预检中发现："
                tip.text = "请确认已知晓预检内容后签字："
                // Channel 0 gets the shorter mini-program wording.
                tip2.text = if (CheckCarConfig.getInstance().appChannel == 0) "该报告完成后，可在小程序内查看" else "该报告完成后，可在途虎工场店小程序内查看"
            }
            1 -> {
                titleView.text = "预检报告确认（技师签字）"
                setPaintText("请技师签字")
            }
        }
    }

    override fun dismissLoading() {
        // Channel 0 uses this class's own dialog. The isFinishing check skips dismissing once the
        // activity is closing.
        if (CheckCarConfig.getInstance().appChannel == 0) {
            if (!isFinishing) {
                if (getProgressDialog()?.isShowing == true) {
                    getProgressDialog()?.dismiss()
                }
            }
        } else {
            super.dismissLoading()
        }
    }

    override fun getData() {
        super.getData()
        checkId = intent.getStringExtra("checkId")
        // A missing extra defaults to 0, the refuse-pre-check type.
        signType = intent.getIntExtra("signType", 0)
        shouldDeleteInWorker = MmkvStore.getBoolean(this, "openChildDeleteFile", true)
    }

    /**
     * Hides loading, shows the message and removes the local file at oldPath, so a retry needs a
     * fresh signature file.
     */
    override fun onUploadFailed(message: String?, oldPath: String?) {
        super.onUploadFailed(message, oldPath)
        dismissLoading()
        showToast(message)
        if (shouldDeleteInWorker) {
            FileUtils2.deleteFileInWorkerThread(oldPath, null)
        } else {
            FileUtils2.deleteFile(oldPath)
        }
    }

    override fun onUploadSuccess(resultResponse: UploadResultResponse?, path: String?) {
        super.onUploadSuccess(resultResponse, path)
        // An exception from dismissing or from the save call is printed and sent to the usability
        // tracker if one is registered. The file deletion below still runs.
        try {
            dismissLoading()
            // A null response skips saving, so the screen stays open with no result set.
            resultResponse?.let {
                PreCheckHelper.getInstance().saveSignature(
                    this,
                    checkId ?: "",
                    signType ?: 0,
                    resultResponse.url
                ) {
                    // The caller receives type 0 and the signType, defaulting to 0.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("type", 0).putExtra("signType", signType ?: 0)
                    )
                    finishTransparent()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //埋点
            THServiceManager.get(ITrackUsabilityDispatch::class.java)?.trackCodeError(e, "")

        }
        // Runs as soon as saveSignature has been called, without waiting for its callback.
        if (shouldDeleteInWorker) {
            FileUtils2.deleteFileInWorkerThread(path, null)
        } else {
            FileUtils2.deleteFile(path)
        }
    }

    override fun loading() {
        if (CheckCarConfig.getInstance().appChannel == 0) {
            // Made non-cancelable so the dialog cannot be dismissed while the upload is running.
            getProgressDialog()?.setCancelable(false)
            // A null dialog gives null, not false, so nothing is shown.
            if (getProgressDialog()?.isShowing == false) {
                getProgressDialog()?.show()
            }
        } else {
            super.loading()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                finishTransparent()
            }
            R.id.clear -> {
                reset()
            }
            R.id.save -> {
                // Saves only once storage permission is held. Cancelling leaves the screen
                // unchanged.
                PermissionRequester.requestStorage(
                    this,
                    object :
                        PermissionResultListener {
                        override fun onHasPermission() {
                            save()
                        }

                        override fun onUserCancelPermission(vararg permission: String) {
                        }
                    })
            }
        }
        // Records every click, including ids not handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun permissionAllowed(requestCode: Int, permissions: Array<String?>?) {
        // Request code 10 also triggers a save before the base handling runs.
        if (requestCode == 10) {
            save()
        }
        super.permissionAllowed(requestCode, permissions)
    }
}
