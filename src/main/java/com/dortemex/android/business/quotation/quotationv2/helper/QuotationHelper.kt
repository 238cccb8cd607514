package com.dortemex.android.business.quotation.quotationv2.helper

import android.app.Activity
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.quotation.quotationv2.constant.QuotationAddSourceType
import com.dortemex.android.business.quotation.quotationv2.model.ProductAdaptExceptionModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationEnquiryInvalidProductResModel
import com.dortemex.android.business.quotation.quotationv2.model.Result
import com.dortemex.android.business.quotation.quotationv2.model.couponlist.CouponListModel
import com.dortemex.android.business.quotation.quotationv2.model.coupongetlist.CouponGetList
import com.dortemex.android.business.quotation.quotationv3.dialog.ProductConnectionDialog
import com.dortemex.android.business.quotation.quotationv3.helper.ModelConvertHelper
import com.dortemex.android.business.quotation.quotationv3.model.QuotationHourlyWageInstallServiceModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import java.util.ArrayList

/**
 * Holds the response handlers for quotation requests. Each one turns a platform response into a
 * toast or dialog and then, in most paths, a caller callback.
 */
class QuotationHelper {
    class DeleteBooleanResponse(
        private val activity: Activity,
        private val onSuccess: (Boolean) -> Unit,
        private val onFailure: (String) -> Unit,
    ) : THHttpPlatFormResponse<Boolean>() {
        override fun failed(errCode: Int, errorMessage: String, data: String) {
            // Error code 88888 gets a one-button dialog the user must acknowledge; every other
            // code gets a toast. onFailure runs in both cases, without waiting for the dialog to
            // be dismissed.
            if (errCode == 88888) {
                THDialogHelper.showOneButtonDialog(
                    activity, "提示",
                    errorMessage, "已知晓", true
                ) { it.dismiss() }
            } else {
                ToastUtil2.getInstance().showCenterToast(activity, errorMessage)
            }
            onFailure.invoke(errorMessage)
        }

        override fun success(resInfo: Boolean) {
            ToastUtil2.getInstance().showCenterToast(activity, "删除成功")
            onSuccess.invoke(resInfo)
        }
    }

    class DeleteStringResponse(
        private val activity: Activity,
        private val onConfirm: () -> Unit
    ) :
        THHttpPlatFormResponse<String>() {
        override fun success(resInfo: String) {
            try {
                //当返回的数据是true时，直接走提示
                if (TextUtils.equals(resInfo, "true")) {
                    ToastUtil2.getInstance().showCenterToast(activity, "删除成功")
                    onConfirm.invoke()
                } else {
                    val result= JSON.parseObject(resInfo, Result::class.java)
                    // With no msg, onConfirm runs at once and no success toast is shown.
                    if(result.msg == null){
                        onConfirm.invoke()
                        return
                    }
                    THDialogHelper.showOneButtonDialog(
                        activity,
                        "提示",
                        result.msg,
                        "已知晓",
                        true
                    ) {
                        // When there is a msg, both the success toast and onConfirm wait until the
                        // dialog button is pressed.
                        it.dismiss()
                        ToastUtil2.getInstance().showCenterToast(
                            activity,
                            "删除成功"
                        )
                        onConfirm.invoke()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil2.getInstance().showCenterToast(
                    activity,
                    "删除失败"
                )
            }

        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    class AddSourceResponse(
        private val addSourceType: Int,
        private val helper: QuotationHelper,
        private val onSuccess: (Int) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<Int>() {
        override fun success(data: Int?) {
            // A null count is passed on as 0.
            val intData = data ?: 0
            // Only PURCHASE and QUOTATION sources notify the helper. Every source still reaches
            // onSuccess.
            if (addSourceType == QuotationAddSourceType.PURCHASE.type || addSourceType == QuotationAddSourceType.QUOTATION.type) {
                helper.onItemAdded()
            }

            onSuccess.invoke(intData)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    class InvalidProductResponse(
        private val activity: Activity,
        private val onNoProduct: () -> Unit
    ) :
        THHttpPlatFormResponse<QuotationEnquiryInvalidProductResModel>() {
        override fun success(data: QuotationEnquiryInvalidProductResModel) {
            if (ObjectUtil.checkNotNull(data.productList)) {
                // Names are joined with commas, so products A and B give "商品A,B关联的…". onNoProduct
                // is skipped on this path.
                val productName = data.productList?.joinToString(",")
                val errorMsg = String.format("商品%s关联的汽配龙报价已失效，请重新维护报价单", productName)
                THDialogHelper.showOneButtonDialog(
                    activity, "提示",
                    errorMsg, "确认", false
                ) {
                    it.dismiss()
                }
                return
            }
            onNoProduct.invoke()
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    class HourlyWageListResponse(
        private val onSuccess: (MutableList<QuotationProductHourlyWageModel>) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<JSONObject>() {
        override fun success(resInfo: JSONObject?) {
            try {
                val adapterServices = resInfo?.getJSONArray("adapterServices")
                // A missing array returns without calling onSuccess. Exceptions below are only
                // printed, so in either case the caller gets no callback and no toast.
                if (adapterServices == null) {
                    return
                }
                val quotationProductHourlyWageList = mutableListOf<QuotationProductHourlyWageModel>()
                val count = adapterServices.size
                for (index in 0 until count) {
                    val quotationProductHourlyWageModel = QuotationProductHourlyWageModel()
                    //赋值
                    val adapterService = adapterServices[index] as JSONObject;
                    // getIntValue yields 0 when "num" is absent. getBoolean can yield null for
                    // radio.
                    quotationProductHourlyWageModel.count = adapterService.getIntValue("num")
                    quotationProductHourlyWageModel.radio = adapterService.getBoolean("singleChoice")
                    quotationProductHourlyWageModel.productName =
                        adapterService.getString("skuName")
                    quotationProductHourlyWageModel.skuId = adapterService.getString("skuId")
                    quotationProductHourlyWageModel.hash = adapterService.getString("uniqueId")

                    val serviceInfoList = adapterService.getJSONArray("serviceInfoList")
                    val serviceInfoListCount = serviceInfoList?.size ?: 0;
                    for (j in 0 until serviceInfoListCount) {
                        // This reads the same array as serviceInfoList above.
                        val serviceInfo =
                            adapterService.getJSONArray("serviceInfoList")[j] as JSONObject
                        val quotationHourlyWageInstallServiceModel =
                            ModelConvertHelper.modelA2B(
                                serviceInfo,
                                QuotationHourlyWageInstallServiceModel::class.java
                            )
                        quotationHourlyWageInstallServiceModel.name =
                            serviceInfo.getString("showName")
                        quotationHourlyWageInstallServiceModel.takePrice =
                            serviceInfo.getString("price")
                        //控制服务的加减次数
                        quotationHourlyWageInstallServiceModel.localMaxNum =
                            adapterService.getIntValue("num")
                        // If installServices is null on the new model, the services are silently
                        // not kept.
                        quotationProductHourlyWageModel.installServices?.add(
                            quotationHourlyWageInstallServiceModel
                        )
                    }
                    quotationProductHourlyWageList.add(quotationProductHourlyWageModel)
                }
                onSuccess.invoke(quotationProductHourlyWageList)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun failed(code: Int, message: String?, data: String?) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    class HourlyWageComboResponse(
        private val onSuccess: (JSONObject) -> Unit,
        private val activity: Activity
    ) :
        THHttpPlatFormResponse<JSONObject>() {
        override fun success(resInfo: JSONObject?) {
            try {

                val adapterServices = resInfo?.getJSONArray("adapterServices")
                val adapterServiceTypeCombos = resInfo?.getJSONArray("adapterServiceTypeCombos")
                if (adapterServices == null) {
                    return
                }

                val quotationProductHourlyWageList = mutableListOf<QuotationProductHourlyWageModel>()
                val count = adapterServices.size
                for (index in 0 until count) {
                    val quotationProductHourlyWageModel = QuotationProductHourlyWageModel()
                    //赋值
                    val adapterService = adapterServices[index] as JSONObject;
                    // The explicit key and null check is needed because getIntValue would turn a
                    // missing installNum into 0 instead of falling back to num. For example, num 4
                    // with installNum 2 gives count 2.
                    if (adapterService.containsKey("installNum") && adapterService.get("installNum") != null) {
                        quotationProductHourlyWageModel.count =
                            adapterService.getIntValue("installNum")
                    } else {
                        quotationProductHourlyWageModel.count = adapterService.getIntValue("num")
                    }
                    quotationProductHourlyWageModel.radio = adapterService.getBoolean("singleChoice")
                    quotationProductHourlyWageModel.productName =
                        adapterService.getString("skuName")
                    quotationProductHourlyWageModel.skuId = adapterService.getString("skuId")
                    quotationProductHourlyWageModel.hash = adapterService.getString("uniqueId")
                    val serviceInfoList = adapterService.getJSONArray("serviceInfoList")
                    val serviceInfoListCount = serviceInfoList?.size ?: 0;
                    for (j in 0 until serviceInfoListCount) {
                        val serviceInfo =
                            adapterService.getJSONArray("serviceInfoList")[j] as JSONObject
                        val quotationHourlyWageInstallServiceModel =
                            ModelConvertHelper.modelA2B(
                                serviceInfo,
                                QuotationHourlyWageInstallServiceModel::class.java
                            )
                        quotationHourlyWageInstallServiceModel.name =
                            serviceInfo.getString("showName")
                        quotationHourlyWageInstallServiceModel.takePrice =
                            serviceInfo.getString("price")
                        //控制服务的安装次数
                        if (serviceInfo.containsKey("installNum") && serviceInfo.get("installNum") != null) {
                            quotationHourlyWageInstallServiceModel.localMaxNum =
                                serviceInfo.getIntValue("installNum")
                        } else {
                            quotationHourlyWageInstallServiceModel.localMaxNum =
                                adapterService.getIntValue("num")
                        }
                        quotationProductHourlyWageModel.installServices?.add(
                            quotationHourlyWageInstallServiceModel
                        )
                    }
                    quotationProductHourlyWageList.add(quotationProductHourlyWageModel)
                }
                // The caller reads the result by these two keys. adapterServiceTypeCombos may be
                // null when the response lacks it.
                val revalue=JSONObject()
                revalue.put("quotationProductHourlyWageList",quotationProductHourlyWageList)
                revalue.put("adapterServiceTypeCombos",adapterServiceTypeCombos)
                onSuccess.invoke(revalue)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun failed(code: Int, message: String?, data: String?) {
            ToastUtil2.getInstance().showCenterToast(
                activity,
                message
            )
        }
    }

    class CouponListResponse(
        private val onSuccess: (CouponListModel) -> Unit,
        private val activity: Activity, private val onFailure: () -> Unit
    ) : THHttpPlatFormResponse<CouponListModel>() {
        override fun success(data: CouponListModel) {
            onSuccess.invoke(data)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            // onFailure runs after the toast, so the caller can reset its state whatever the
            // message was.
            onFailure.invoke()
        }
    }

    class CouponGetListResponse(
        private val onSuccess: (CouponGetList) -> Unit,
        private val activity: Activity, private val onFailure: () -> Unit
    ) :
        THHttpPlatFormResponse<CouponGetList>() {
        override fun success(data: CouponGetList) {
            onSuccess.invoke(data)
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            onFailure.invoke()
        }
    }

    class AbnormalItemsResponse(
        private val onSuccess: (ArrayList<ProductAdaptExceptionModel>?) -> Unit,
        private val exceptionModels: ArrayList<ProductAdaptExceptionModel>,
        private val activity: Activity
    ) : THHttpPlatFormResponse<ArrayList<ProductAdaptExceptionModel>?>() {
        override fun success(list: ArrayList<ProductAdaptExceptionModel>?) {
            if (ObjectUtil.checkNotNull(list)) {
                // Only the first element's abnormalItems decides the outcome. If that list is
                // null, no branch matches and onSuccess is never called.
                if (list?.get(0)?.abnormalItems != null && list.get(0).abnormalItems!!.size == 0) {
                    // An empty abnormal list is reported as null, the same as no data.
                    onSuccess.invoke(null)
                } else if (list?.get(0)?.abnormalItems != null && list.get(0).abnormalItems!!.size == 1) {
                    // With exactly one abnormal item, its serial number is stamped onto every
                    // model the caller passed in, and those models are returned.
                    for (productAdaptExceptionModel in exceptionModels) {
                        productAdaptExceptionModel.exceptionId =
                            list[0].abnormalItems?.get(0)?.getSerialNumber()
                    }
                    onSuccess.invoke(exceptionModels)
                } else if (list?.get(0)?.abnormalItems != null && list[0].abnormalItems!!.size > 1) {
                    // With several abnormal items, the user picks in a dialog, and the callback
                    // fires only from the dialog's choice.
                    ProductConnectionDialog.newInstance(list).apply {
                        callBack = { productAdaptExceptionModels: ArrayList<ProductAdaptExceptionModel>? ->
                            onSuccess.invoke(productAdaptExceptionModels)
                        }
                        isCancelable = true
                        show()
                    }
                }
            } else {
                onSuccess.invoke(null)
            }
        }

        override fun failed(code: Int, message: String?, data: String) {
            ToastUtil2.getInstance().showCenterToast(activity, message)
            // A failure is reported as null, the same result as having no abnormal items, so
            // callers cannot tell the two apart.
            onSuccess.invoke(null)
        }
    }
}
