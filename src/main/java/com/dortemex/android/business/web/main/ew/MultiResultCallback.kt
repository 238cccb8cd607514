/*
 * Routes activity results from several car-related screens back to one page callback, keyed by
 * request code. A VIN scan result under 3506 either answers directly or starts brand selection
 * under 7005. The brand result may then open the config page under 10009, whose car result finally
 * answers the page. Code 3505 answers with the chosen car plus an optional arrival record id, and
 * 30001 answers with a recognized VIN and its picture url. Branches that open a further screen
 * call openTransparent on the hosting CommonEWActivity and send no answer yet.
 */
package com.dortemex.android.business.web.main.ew

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.DorteMex.bridge.container.lifecycle.ResultCallback
import cn.DorteMex.bridge.jsbridge.module.JsCallback
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.model.CarBrandModel
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.lib.util.ObjectUtil

/**
 * 选车、扫码及 VIN 码识别等页面的结果回调
 */
class MultiResultCallback(
    private val callback: JsCallback,
    private val module: BaseEwModule
) :
    ResultCallback() {
    override fun onFailure() {
        callback.apply(module.buildResponse(false, "", Any()))
    }

    override fun onSuccess(requestCode: Int, data: Intent?) {
        when (requestCode) {
            3506 -> {
                // A null Intent for 3506 sends no answer.
                if (data != null) {
                    // 需要选择车型时，先跳转品牌选择页
                    if (data.getBooleanExtra("selectCar", false)) {
                        RouterHelper.goActivityByRouterWithBundle(
                            module.getWebFragmentActivity(),
                            "/selectCar/selectCarBrands",
                            null,
                            7005
                        )
                        (module.context as CommonEWActivity).openTransparent()
                    } else {
                        val vinCode = data.getStringExtra("vin")
                        val vinImage = data.getStringExtra("vinImg")
                        val brandModel = data.getSerializableExtra("carBrandModels") as CarBrandModel?
                        if (ObjectUtil.checkNotNull(brandModel) && ObjectUtil.checkNotNull(vinCode)) {
                            brandModel?.vin = vinCode
                            brandModel?.vinCode = vinCode
                            callback.apply(module.buildResponse(true, "", module.carBrandToJson(brandModel)))
                            return
                        } else {
                            if (!ObjectUtil.checkNull(vinImage)) {
                                // The upload call receives the page callback, so this branch sends
                                // no answer itself.
                                module.uploadImageWithVin(callback, vinCode, vinImage, false)
                            } else {
                                callback.apply(module.buildResponse(false, "vinImg回调为空", Any()))
                            }
                        }
                    }
                }
            }
            7005 -> {
                // 判断是否存在车型字段,选择车型时，默认无胎位
                val carBrandModel =
                    data?.getSerializableExtra("model") as CarBrandModel? ?: return
                // True only when the isScan key exists and is true; for example, a result with no
                // isScan key goes on to the config page.
                val isNoTire =
                    (data?.extras?.containsKey("isScan") == true && data?.getBooleanExtra(
                        "isScan",
                        false
                    ) == true)
                if (isNoTire) {
                    callback.apply(module.buildResponse(true, "", module.carBrandToJson(carBrandModel)))
                } else {
                    // Falls back to productID when vehicleId is empty, and clears both plate
                    // fields before handing the car to the config page with noTireSize set.
                    if (TextUtils.isEmpty(carBrandModel.vehicleId)) {
                        carBrandModel.vehicleId = carBrandModel.productID
                    }
                    carBrandModel.carNumber = ""
                    carBrandModel.carNo = ""
                    val bundle = Bundle()
                    bundle.putSerializable("car", carBrandModel)
                    bundle.putBoolean("noTireSize", true)
                    when (requestCode) {
                        7005 -> RouterHelper.goActivityByRouterWithBundle(
                            module.getWebFragmentActivity(), "/selectCar/selectCarConfigs", bundle,
                            10009
                        )
                        else ->
                            RouterHelper.goActivityByRouterWithBundle(
                                module.getWebFragmentActivity(), "/selectCar/selectCarConfigs", bundle,
                                10010
                            )
                    }
                    (module.context as CommonEWActivity).openTransparent()
                }
            }
            10009, 10010 -> {
                // The non-null cast expects the Intent to carry a car extra; a null Intent or a
                // missing extra makes the cast throw.
                val carBrandModel = data?.getSerializableExtra("car") as CarBrandModel
                callback.apply(module.buildResponse(true, "", module.carBrandToJson(carBrandModel)))
            }
            3505 -> {
                // A null Intent leaves model null and it is still passed to carBrandToJson; an
                // Intent without the extra makes the non-null cast throw.
                val model: CarBrandModel? =
                    data?.let { it.getSerializableExtra("carBrandModels") as CarBrandModel }
                val arrivalRecordId = data?.getStringExtra("arrivalRecordId")
                // The returned object is indexed like a map, so arrivalRecordId is added only when
                // the Intent supplies it.
                val carBrandModel = module.carBrandToJson(model)
                if (arrivalRecordId != null) {
                    carBrandModel["arrivalRecordId"] = arrivalRecordId
                }
                callback.apply(module.buildResponse(true, "", carBrandModel))
            }
            30001 -> {
                // Only an explicit false counts as no result, and it still answers true with a
                // notice. A null Intent gives null here and falls to the else branch, where vin is
                // null and the retry failure is sent.
                if (data?.getBooleanExtra("success", false) == false) {
                    callback.apply(module.buildResponse(true, "没有识别到结果", Any()))
                } else {
                    val vin = data?.getStringExtra("result")
                    val url = data?.getStringExtra("picUrl")
                    // TextUtils.isEmpty treats null and an empty string alike, so either one sends
                    // the retry failure.
                    if (!TextUtils.isEmpty(vin)) {
                        val resultObj = JSONObject().apply {
                            put("imageUrl", url)
                            put("vinCode", vin)
                        }
                        callback.apply(module.buildResponse(true, "", resultObj))
                    } else {
                        callback.apply(module.buildResponse(false, "VIN码识别失败，请重试", Any()))
                    }
                }
            }
        }
    }

}
