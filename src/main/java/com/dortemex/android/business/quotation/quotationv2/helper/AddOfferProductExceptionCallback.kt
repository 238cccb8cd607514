/*
 * Tags the products in an offer-sheet payload with exception ids, then posts the add-product
 * request to the shop gateway. The class is called as a function with the list of product
 * exceptions. It first writes each matching exceptionId into the products array, builds the
 * request body, and sends it. A failed response shows either a one-button dialog or a toast. A
 * successful response may first call helper.finishActivitiesToMain, and only then calls the
 * success callback.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.model.ProductAdaptExceptionModel
import com.dortemex.android.business.quotation.quotationv2.model.Result
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper

/**
 * Implements (ArrayList<ProductAdaptExceptionModel>?) -> Unit, so an instance can be handed over
 * wherever a callback taking the exception list is expected.
 */
class AddOfferProductExceptionCallback(private val offerSheetItems: JSONObject, private val addSourceType: Int, private val createSource: Int, private val offerSheetId: Int, private val activity: Activity, private val helper: QuotationHelper, private val success: () -> Unit): (ArrayList<ProductAdaptExceptionModel>?) -> Unit {
    override fun invoke(exceptionList: ArrayList<ProductAdaptExceptionModel>?) {
        // The products are tagged only when the list passes ObjectUtil.checkNotNull. Otherwise the
        // payload goes out unchanged.
        if (ObjectUtil.checkNotNull(exceptionList)) {
            val offerSheetProducts = offerSheetItems.getJSONArray("offerSheetProducts")
            // Every exception is compared with every product. Several products sharing one pid all
            // get the id. If two exceptions share a skuId, the later one in the list wins.
            for(index in exceptionList?.indices!!) {
                for (innerIndex in offerSheetProducts?.indices!!) {
                    val productJson = offerSheetProducts.getJSONObject(innerIndex)
                    // A match is by string equality of pid and skuId. For example, pid "A1" and
                    // skuId "A1" with exceptionId 7 leave that product holding exceptionItemId 7.
                    if (TextUtils.equals(productJson.getString("pid"), exceptionList[index].skuId)) {
                        productJson.put("exceptionItemId", exceptionList[index].exceptionId)
                    }
                }
            }
            // Puts the array back under the same key, so the body built below carries the tagged
            // products.
            offerSheetItems.put("offerSheetProducts", offerSheetProducts)
        }
        val jsonObject = JSONObject()
        jsonObject["addSourceType"] = addSourceType
        // createSource is sent only for the ADAPTER source type. Every other type omits the key.
        if (addSourceType == QuotationAddSourceType.ADAPTER.type) {
            jsonObject["createSource"] = createSource
        }
        jsonObject["offerSheetId"] = offerSheetId
        // offerSheetItems is left out of the body when it fails ObjectUtil.checkNotNull.
        if (ObjectUtil.checkNotNull(offerSheetItems)) {
            jsonObject["offerSheetItems"] = offerSheetItems
        }
        // The URL is the shop gateway host plus the path held in the offer_sheet_add_product
        // string resource.
        THHttpPlatFormRequest.builder(
            activity,
            AppConfig.getShopGateWayHost() + activity.resources.getString(R.string.offer_sheet_add_product)
        ) // 创建网络请求
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(code: Int, message: String?, data: String) {
                    // For code 88888, the message is shown in a dialog only when it is non-null,
                    // and a null message shows nothing. Every other code puts the message in a
                    // centred toast.
                    if (code==88888) {
                        if (message!=null) {
                            THDialogHelper.showOneButtonDialog(
                                activity,
                                "提示",
                                message,
                                "已知晓",
                                true,
                                { dialog -> dialog.dismiss() })
                        }
                    } else {
                        ToastUtil2.getInstance().showCenterToast(activity, message)
                    }
                }

                override fun success(resInfo: String) {
                    // Any exception thrown here is only printed, and success then never runs. That
                    // includes a body that is neither "true" nor parseable as Result.
                    try {
                        // A body of exactly "true" counts as plain success. For PURCHASE and
                        // QUOTATION sources, the helper unwinds to main before success() is
                        // called.
                        if (TextUtils.equals(resInfo, "true")) {
                            if ((addSourceType == QuotationAddSourceType.PURCHASE.type)||(addSourceType == QuotationAddSourceType.QUOTATION.type)) {
                                helper.finishActivitiesToMain()
                            }
                            success()
                        } else {
                            // Any other body is read as a Result. A non-null msg is shown first,
                            // and the unwind and success() wait until its button is pressed.
                            val resultModel: Result =
                                JSON.parseObject(resInfo, Result::class.java)
                            if (resultModel.msg!=null) {
                                THDialogHelper.showOneButtonDialog(
                                    activity,
                                    "提示",
                                    resultModel.msg,
                                    "已知晓",
                                    false,
                                    { dialog ->
                                        dialog.dismiss()
                                        if ((addSourceType == QuotationAddSourceType.PURCHASE.type)||(addSourceType == QuotationAddSourceType.QUOTATION.type)) {
                                            helper.finishActivitiesToMain()
                                        }
                                        success()
                                    })
                            } else {
                                // With no msg, this path ends the same way as the "true" path.
                                if ((addSourceType == QuotationAddSourceType.PURCHASE.type)||(addSourceType == QuotationAddSourceType.QUOTATION.type)) {
                                    helper.finishActivitiesToMain()
                                }
                                success()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }).build().postBody(jsonObject)
    }
}
