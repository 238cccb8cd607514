/*
 * Base activity for vehicle-check sign pages that shows how many items are normal, abnormal and
 * unchecked. A subclass sets recId, status and checkId and then calls initCheckInfo. That call
 * shows the count and tip views, binds the report-detail click and requests the counts. status
 * picks the endpoint, and both responses go to one shared callback that fills the three TextViews.
 */
package com.dortemex.android.business.checkcar.threecheck

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.Router
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.threecheck.model.ThreeCheckStatisticsModel
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.platform.ApiRequestBuilder
import com.dortemex.android.platform.ResponseCallback
import com.dortemex.android.platform.sensor.bury.SensorTracker

open class BaseSignActivityV2 : BaseV2Activity() {
    var recId: String? = null//获取recId
    var status: String? = null//signstatus
    var checkId: String? = null//checkId

    /**
     * Both requests use this callback. Missing data or fields show as 0; for example, a null
     * abnormal gives 异常项目：0个. A failure shows a toast only when there is an error message.
     */
    private val responseCallback = object : ResponseCallback<ThreeCheckStatisticsModel>() {
        override fun success(data: ThreeCheckStatisticsModel?) {
            findViewById<TextView>(R.id.tv_confirm_num).text = "正常项目：${data?.normal ?: 0}个"
            //异常
            findViewById<TextView>(R.id.tv_abnormal_count).text = "异常项目：${data?.abnormal ?: 0}个"
            //未检查
            findViewById<TextView>(R.id.tv_uncheck_count).text = "未检查项目：${data?.noNeed ?: 0}个"
        }

        override fun failed(code: Int, errorMessage: String?, data: String?) {
            errorMessage?.let { showToast(it) }
        }

    }

    /**
     * Must run after setContentView with a layout that holds these ids, because the views are
     * looked up at once.
     */
    fun initCheckInfo() {
        findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_detail).setOnClickListener {
            //二次签字 查看报告详情
            if (TextUtils.equals(status, "CheckSecond")) {
                SensorTracker.trackClickElement("watch_report_click", "/Sign", "签字页面 - 查看报告详情", "")
            } else if ("CheckFirst".equals(status, true)) {
                // checkId is joined into the URL as it is, so a null checkId becomes the text
                // null.
                Router.goActivityByRouterAndH5Url(this, getH5Host() + "/h5/sale2/#/shopRecord/preCheckSheet?checkId=" + checkId)
                SensorTracker.trackClickElement("before_check_watchreport_click", "/welcome/arriveShopDetail", "到店详情 - 预检签字页 - 查看报告详情", "clickElement")
            }
            // The click is reported to analytics for every status, including one that matches
            // neither branch.
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        checkGuideIfNeeded()
    }

    private fun checkGuideIfNeeded() {
        // Only an exact CheckSecond takes the second-check request. Any other status, including
        // null, gets the pre-check count.
        if (TextUtils.equals(status, "CheckSecond")) {
            //二次签字
            val params = hashMapOf<String, String?>(
                    "recId" to recId,
                    "status" to status,
                    "checkId" to checkId)
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + context.getString(R.string.second_check_statistics)).response(responseCallback).build().get(params)
        } else {
            //预检签字
            val params = hashMapOf<String, String?>(
                    "checkId" to (checkId ?: ""),
                    "recId" to (recId ?: ""))
            ApiRequestBuilder.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.pre_check_item_count)).response(responseCallback).build().get(params)
        }
    }
}
