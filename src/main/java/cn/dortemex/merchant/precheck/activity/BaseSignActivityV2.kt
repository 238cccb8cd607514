/*
 * Shared base for signing screens that shows a check summary block and fills it with item counts
 * from the shop gateway. Subclasses set checkId, recId and status, then call initCheckInfo. That
 * call reveals the summary views, wires the report-detail link and starts the count request. The
 * status string picks both the endpoint and the callback, and each callback writes its own
 * response keys into the same three count labels.
 */
package cn.dortemex.merchant.precheck.activity

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import cn.dortemex.merchant.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.midlib.lanhu.analytics.TrackHelper
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback
import com.dortemex.android.midlib.lanhu.net.NetResponse
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.thbase.lanhu.AppConfig

import java.util.HashMap

open class BaseSignActivityV2 : BaseV2Activity() {
    /**
     * Identifiers sent with the count request; nothing here assigns them, so subclasses must set
     * them before calling initCheckInfo.
     */
    var checkId: String? = null
    var recId: String? = null
    /**
     * Compared with CheckSecond exactly and with CheckFirst ignoring case; any value other than
     * CheckSecond takes the pre-check count path.
     */
    var status: String? = null

    fun initCheckInfo() {
        findViewById<LinearLayout>(R.id.ll_count).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip2).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_detail).setOnClickListener { v: View? ->
            if (TextUtils.equals(status, "CheckSecond")) {
                TrackHelper.trackClickElement(
                    "watch_report_click",
                    "/Sign",
                    "签字页面 - 查看报告详情",
                    ""
                )
            } else if ("CheckFirst".equals(status, ignoreCase = true)) {
                // Opens the H5 pre-check sheet on the h5Host value with checkId in the query; a
                // null checkId is written into the URL as the text null.
                Router.goActivityByRouterAndH5Url(
                    this@BaseSignActivityV2,
                    "${h5Host}/h5/sale2/#/shopRecord/preCheckSheet?checkId=${checkId}"
                )

                TrackHelper.trackClickElement(
                    "before_check_watchreport_click",
                    "/welcome/arriveShopDetail",
                    "到店详情 - 预检签字页 - 查看报告详情",
                    "clickElement"
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Counts are requested only after the views are shown, so the labels keep their prior text
        // until the response arrives.
        loadCheckCounts()
    }

    /**
     * Second-check statistics arrive under the keys normal, abnormal and noNeed; noNeed fills the
     * unchecked label.
     */
    private val secondCheckCallback: ResponseCallback = object : ResponseCallback {
        override fun success(respInfo: NetResponse) {
            findViewById<TextView>(R.id.tv_confirm_num).text = "正常项目：" + respInfo.jsonObject
                .optString("normal") + "个"
            findViewById<TextView>(R.id.tv_abnormal_count).text = "异常项目：" + respInfo.jsonObject
                .optString("abnormal") + "个"
            findViewById<TextView>(R.id.tv_uncheck_count).text = "未检查项目：" + respInfo.jsonObject
                .optString("noNeed") + "个"
        }


        override fun failed(code: Int, msg: String) {
            showToast(msg)
        }
    }
    /**
     * Pre-check counts use different response keys from the second-check ones but fill the same
     * three labels.
     */
    private val preCheckCallback: ResponseCallback = object : ResponseCallback {
        override fun success(respInfo: NetResponse) {
            findViewById<TextView>(R.id.tv_confirm_num).text =
                "正常项目：" + respInfo.jsonObject.optString("normalItemCount") + "个"
            findViewById<TextView>(R.id.tv_abnormal_count).text =
                "异常项目：" + respInfo.jsonObject.optString("errorItemCount") + "个"
            findViewById<TextView>(R.id.tv_uncheck_count).text =
                "未检查项目：" + respInfo.jsonObject.optString("notCheckItemCount") + "个"
        }

        override fun failed(code: Int, msg: String) {
            showToast(msg)
        }
    }

    private fun loadCheckCounts() {
        // The second check sends recId, status and checkId, passing null ids through as map
        // values.
        if (TextUtils.equals(status, "CheckSecond")) {
            val map = HashMap<String, String?>()
            map["recId"] = recId
            map["status"] = status
            map["checkId"] = checkId
            doGetFormRequest(
                AppConfig.getShopGateWayHost() + getString(R.string.second_check_statistics),
                map,
                true,
                false,
                secondCheckCallback
            )
        } else {
            val map = HashMap<String, String?>(2)
            // On this path null ids are replaced by empty strings before the request.
            map["checkId"] = checkId ?: ""
            map["recId"] = recId ?: ""
            doGetFormRequest(
                AppConfig.getShopGateWayHost() + getString(R.string.pre_check_item_count),
                map,
                true,
                false,
                preCheckCallback
            )
        }
    }
}
