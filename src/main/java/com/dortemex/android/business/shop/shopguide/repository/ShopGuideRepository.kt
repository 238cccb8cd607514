/*
 * Wraps the shop-guide network calls: each method builds a gateway URL from a string resource,
 * sends the current shop's id with its own parameters, and hands the outcome to the caller's
 * lambdas. Requests that have two URL variants pick one through
 * BusinessApplicationManager.isLanHu(). String responses are parsed with fastjson into the model
 * bean. Parse errors, and any exception thrown by the caller's success lambda, are routed to the
 * failed lambda. Image and video uploads are delegated to SinglePicUploadUtil and VideoUploader
 * and report only the resulting URL or VideoModel.
 */
package com.dortemex.android.business.shop.shopguide.repository

import android.app.Activity
import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean
import com.dortemex.android.business.shop.shopguide.model.ShelfBean
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.business.shop.shopguide.model.ShopGuideResultBean
import com.dortemex.android.business.shop.shopguide.model.ShopGuideTaskBean
import com.dortemex.android.business.shop.shopguide.util.VideoUploader
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.tool.model.VideoModel
import com.dortemex.android.platform.upload.hepler.SinglePicUploadUtil

/**
 * Holds no request state between calls, so the methods may be called in any order and more than
 * once. Each call creates its own builder and anonymous response object.
 */
class ShopGuideRepository(application: Application) : BaseRepository(application) {

    /**
     * Posts a JSON body with approvalCode, detailId and shopId and parses the reply into a
     * ShopApprovalBean. Either id may be null and is put into the body as given.
     */
    fun getShopGuideTemplate(approvalCode: String?, detailId: String?, failed: (String) -> Unit, success: (ShopApprovalBean) -> Unit) {
        val url = if (BusinessApplicationManager.isLanHu()) {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_shop_approval_template_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_shop_approval_template)
        }
        val postMap = JSONObject()
        postMap["approvalCode"] = approvalCode
        postMap["detailId"] = detailId
        // If the shop service is not registered, the safe call leaves shopId null instead of
        // failing the request.
        postMap["shopId"] = THServiceManager.get(IBusinessShopService::class.java)?.getShopId()
        THHttpPlatFormRequest.builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(p0: Int, p1: String?, p2: String?) {
                        // Only the message argument is passed on, and a null message becomes an
                        // empty string. The numeric code and the third argument are dropped.
                        failed.invoke(p1 ?: "")
                    }

                    override fun success(p0: String?) {
                        try {
                            // a null parse result throws here and is reported through failed
                            success.invoke(JSON.parseObject(p0, ShopApprovalBean::class.java))
                        } catch (e: Exception) {
                            // An exception without a message falls back to the fixed literal, so
                            // failed never receives null.
                            failed.invoke(e.message ?: "json解析失败")
                        }
                    }
                })
                .build()
                .postBody(postMap)
    }

    /**
     * 获取店员职业认证状态
     */
    fun queryShopEmployeeCertification(failed: (String) -> Unit, success: (JobCertificationBean) -> Unit) {
        // Sent as GET parameters; the value is null when the shop service is missing.
        val map = mapOf("shopId" to THServiceManager.get(IBusinessShopService::class.java)?.getShopId())
        val url = if (BusinessApplicationManager.isLanHu()) {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.query_shop_employee_certification_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.query_shop_employee_certification)
        }
        THHttpPlatFormRequest.builder(null, url)
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(p0: Int, p1: String?, p2: String?) {
                    failed.invoke(p1 ?: "")
                }

                override fun success(p0: String?) {
                    try {
                        val result: JobCertificationBean? = JSON.parseObject(p0, JobCertificationBean::class.java)
                        // When parsing yields null, neither success nor failed is called, so a
                        // caller must not rely on always getting a callback.
                        result?.let { success.invoke(it) }
                    } catch (e: Exception) {
                        failed.invoke(e.message ?: "json解析失败")
                    }
                }
            })
            .build()
            .get(map)
    }

    /**
     *获取货架陈列配置
     */
    fun queryShopshelfInfo(failed: (String) -> Unit, success: (ShelfBean) -> Unit) {
        // Uses the same request shape and null handling as the certification query, but with the
        // shelf-display resource URL and a ShelfBean result.
        val map = mapOf("shopId" to THServiceManager.get(IBusinessShopService::class.java)?.getShopId())
        val url = if (BusinessApplicationManager.isLanHu()) {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.query_shop_shelf_information_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.query_shop_shelf_information)
        }
        THHttpPlatFormRequest.builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(p0: Int, p1: String?, p2: String?) {
                        failed.invoke(p1 ?: "")
                    }

                    override fun success(p0: String?) {
                        try {
                            val result: ShelfBean? = JSON.parseObject(p0, ShelfBean::class.java)
                            result?.let { success.invoke(it) }
                        } catch (e: Exception) {
                            failed.invoke(e.message ?: "json解析失败")
                        }
                    }
                })
                .build()
                .get(map)
    }

    /**
     * Posts shopId and the given status string. This request has no isLanHu variant, so the same
     * resource URL is used in both modes.
     */
    fun getTask(status: String, failed: (String) -> Unit, success: (ShopGuideTaskBean) -> Unit) {
        val postMap = JSONObject()
        postMap["shopId"] = THServiceManager.get(IBusinessShopService::class.java)?.getShopId()
        postMap["status"] = status
        val url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_shop_approval_task_list)
        THHttpPlatFormRequest.builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(p0: Int, p1: String?, p2: String?) {
                        failed.invoke(p1 ?: "")
                    }

                    override fun success(p0: String?) {
                        try {
                            val result: ShopGuideTaskBean? = JSON.parseObject(p0, ShopGuideTaskBean::class.java)
                            result?.let { success.invoke(it) }
                        } catch (e: Exception) {
                            failed.invoke(e.message ?: "json解析失败")
                        }
                    }
                })
                .build()
                .postBody(postMap)
    }


    /**
     * Identical to getTask except for the resource URL, and it parses into the same
     * ShopGuideTaskBean.
     */
    fun getTaskNew(status: String, failed: (String) -> Unit, success: (ShopGuideTaskBean) -> Unit) {
        val postMap = JSONObject()
        postMap["shopId"] = THServiceManager.get(IBusinessShopService::class.java)?.getShopId()
        postMap["status"] = status
        val url = AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.business_shop_get_shop_task_list_v2)
        THHttpPlatFormRequest.builder(null, url)
            .response(object : THHttpPlatFormResponse<String>() {
                override fun failed(p0: Int, p1: String?, p2: String?) {
                    failed.invoke(p1 ?: "")
                }

                override fun success(p0: String?) {
                    try {
                        val result: ShopGuideTaskBean? = JSON.parseObject(p0, ShopGuideTaskBean::class.java)
                        result?.let { success.invoke(it) }
                    } catch (e: Exception) {
                        failed.invoke(e.message ?: "json解析失败")
                    }
                }
            })
            .build()
            .postBody(postMap)
    }


    /**
     * Fetches the audit result for one detailId with a GET request. Unlike the other queries, it
     * does not send shopId.
     */
    fun getResult(detailId: String, failed: (String) -> Unit, success: (ShopGuideResultBean) -> Unit) {
        // Capacity 1 matches the single entry added below.
        val map = HashMap<String, String>(1)
        map["detailId"] = detailId
        val url = if (BusinessApplicationManager.isLanHu()) {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_shop_approval_audit_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.get_shop_approval_audit)
        }
        THHttpPlatFormRequest.builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(p0: Int, p1: String?, p2: String?) {
                        failed.invoke(p1 ?: "")
                    }

                    override fun success(p0: String?) {
                        try {
                            val result: ShopGuideResultBean? = JSON.parseObject(p0, ShopGuideResultBean::class.java)
                            result?.let { success.invoke(it) }
                        } catch (e: Exception) {
                            failed.invoke(e.message ?: "json解析失败")
                        }
                    }
                })
                .build()
                .get(map)
    }

    /**
     * Wraps the caller's data object under "data" next to operationType and code, then posts the
     * envelope. The response body is ignored, so success only means the request did not report a
     * failure.
     */
    fun submitData(data: JSONObject, code: String, operationType: Int, failed: (String) -> Unit, success: () -> Unit) {
        val url = if (BusinessApplicationManager.isLanHu()) {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.approval_task_submit_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().getString(R.string.approval_task_submit)
        }
        val result = JSONObject()
        result["data"] = data
        result["operationType"] = operationType
        result["code"] = code
        // The operator and shop fields are added only when the shop service resolves. Otherwise
        // the body carries just data, operationType and code.
        THServiceManager.get(IBusinessShopService::class.java)?.let {
            result["operationName"] = it.getUserName()
            result["shopId"] = it.getShopId()
            result["shopName"] = it.getShopName()
        }
        THHttpPlatFormRequest.builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(p0: Int, p1: String?, p2: String?) {
                        failed.invoke(p1 ?: "")
                    }

                    override fun success(p0: String?) {
                        // Nothing is parsed here, so the catch can only trap exceptions thrown by
                        // the caller's success lambda. Those exceptions are reported through
                        // failed.
                        try {
                            success.invoke()
                        } catch (e: Exception) {
                            failed.invoke(e.message ?: "json解析失败")
                        }
                    }
                })
                .build()
                .postBody(result)
    }

    /**
     * The callback order is complete first, then failed, which is the reverse of the network
     * methods above. The 5 is passed to SinglePicUploadUtil unchanged.
     */
    fun uploadImg(activity: Activity, path: String, complete: (String) -> Unit, failed: (String) -> Unit) {
        SinglePicUploadUtil(activity, path, 5, object : SinglePicUploadUtil.onPicUploadListener {
            // A null result object calls neither callback.
            override fun onUploadCompleted(p0: org.json.JSONObject?) {
                p0?.let {
                    // org.json's optString returns an empty string for a missing key, so complete
                    // can receive "" rather than being skipped.
                    it.optString("imageUrl")?.let { url -> complete.invoke(url) }
                }

            }

            // A null failure message is passed on as an empty string.
            override fun onUploadFailed(p0: String?) {
                failed.invoke(p0 ?: "")
            }
        }).uploadPic()
    }

    /**
     * Forwards to the shared VideoUploader instance. The failure lambda is the first lambda
     * argument and success is the trailing one, while this method takes success first.
     */
    fun uploadVideo(activity: Activity, path: String, success: (VideoModel) -> Unit, failed: (String) -> Unit) {
        VideoUploader.instance.upload(activity, path, { msg ->
            failed.invoke(msg ?: "")
        }) { info ->
            success.invoke(info)
        }
    }

    /**
     * A public, mutable reference to the Application given to the constructor. None of the methods
     * in this class read it.
     */
    var application: Application = application
}
