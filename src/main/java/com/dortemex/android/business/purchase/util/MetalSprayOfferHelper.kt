/*
 * Adds products to a metal spray quote sheet. addOfferProduct tags the caller's JSON with the
 * sheet ID and a fixed sheet type, then posts it to the gateway. On success, the callback closes
 * the activities stacked above the nearest main or H5 page and then runs the caller's lambda. On
 * failure, it shows the server message and closes the calling activity if that was requested.
 */
package com.dortemex.android.business.purchase.util

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.purchase.model.PurchaseListRowsModel
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class MetalSprayOfferHelper private constructor() {

    companion object {


        /**
         * This overload keeps the calling activity open when the request fails.
         */
        fun addOfferProduct(activity: Activity, addSourceType: String, quoteSheetId: String?, offerSheetItems: JSONObject, success: () -> Unit) {
            addOfferProduct(activity, false, addSourceType, quoteSheetId, offerSheetItems, success)
        }

        fun addOfferProduct(activity: Activity, finishIfFailure: Boolean, addSourceType: String, quoteSheetId: String?, offerSheetItems: JSONObject, success: () -> Unit) {
            // With a null sheet ID nothing is sent and neither callback runs.
            if (quoteSheetId != null) {
                // The caller's JSONObject is changed in place, so it still holds both added keys
                // afterwards.
                offerSheetItems["quoteSheetId"] = quoteSheetId
                offerSheetItems["quoteSheetType"] = "METAL_SPRAY_SHEET"
                THHttpPlatFormRequest.builder(
                        activity,
                        AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.order_metal_spray_add_product)
                )
                        .response(AddOfferProductCallback(success, activity, finishIfFailure))
                        .build()
                        .postBody(offerSheetItems)
            }
        }

        private fun finishActivitiesAboveMain(): Unit {
            // Walks the activity list from its last entry backwards and finishes each activity
            // until it reaches one whose class name contains MainActivity, CommonH5Activity or
            // AdaptationMetalSprayH5Activity; that activity and every earlier one stay open.
            // Example: for [Main, Detail, Edit], Edit and then Detail are finished, and the walk
            // stops at Main.
            val activities = BaseApplication.getInstance().activityLinkedList.reversed()
            for (activity in activities) {
                val activityName = activity.localClassName
                if (activityName.contains("MainActivity")) {
                    break
                } else if (activityName.contains("CommonH5Activity")) {
                    break
                } else if (activityName.contains("AdaptationMetalSprayH5Activity")) {
                    break
                }
                activity.finish()
            }
        }

        private class AddOfferProductCallback(private val onSuccess: () -> Unit,
                                              private val activity: Activity,
                                              private val finishIfFailure: Boolean) : THHttpPlatFormResponse<PurchaseListRowsModel>() {
            override fun success(model: PurchaseListRowsModel?) {
                // The stack is trimmed before onSuccess runs, so the caller's lambda runs after
                // those finish calls were made.
                finishActivitiesAboveMain()
                onSuccess.invoke()
            }

            override fun failed(code: Int, errorMessage: String, data: String) {
                ToastUtil2.getInstance().showCenterToast(activity, errorMessage)
                if (finishIfFailure) {
                    activity.finish()
                }
            }
        }
    }

}
