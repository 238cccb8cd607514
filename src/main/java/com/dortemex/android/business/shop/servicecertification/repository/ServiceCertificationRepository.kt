/*
 * Calls the shop service-authorization backend: tab counts, a paged list, one certification's
 * detail, submitting a certification, uploading a certificate image and loading the shop's basic
 * info. Each public method builds a request and hands it to a nested response class. That class
 * turns the platform's failed/success callbacks into the caller's lambdas, so each call reaches
 * the caller asynchronously through one of them. The exception is getShopInfo, which takes no
 * callback and instead writes the shop address and position into the shared ShopLocation object.
 */
package com.dortemex.android.business.shop.servicecertification.repository

import android.app.Application
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.UrlConfig
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager
import com.dortemex.android.business.shop.servicecertification.model.ServiceAuthList
import com.dortemex.android.business.shop.servicecertification.model.ServiceDetailV2
import com.dortemex.android.business.shop.servicecertification.model.ServiceSubmit
import com.dortemex.android.business.shop.servicecertification.model.Subscript
import com.dortemex.android.business.shop.shop.tools.ShopLocation
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.mvvm.BaseRepository
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.upload.UploadConfig
import com.dortemex.android.platform.upload.hepler.TuHuUpload
import com.dortemex.android.platform.upload.model.UploadResultResponse
import com.dortemex.android.business.base.model.homepage.Shop
import logging.Logger2

/**
 * 描述:服务授权Repository
 */
class ServiceCertificationRepository(application: Application?) : BaseRepository(application) {


    /**
     * 描述:查询服务授权各标签数量
     */
    fun findNum(
        failed: (String) -> Unit,
        successBack: (Subscript) -> Unit
    ) {
        // The body is an envelope: apiVersion and channel at the top level, and the request's own
        // fields nested under the "postData" key.
        val postData = JSONObject()
        postData.put("apiVersion", AppConfig.apiVersionCode)
        postData.put("channel", AppConfig.appChannelName)

        val data = JSONObject()
        // shopId is added only when an IBusinessShopService is registered; otherwise the request
        // goes out without it.
        THServiceManager.get(IBusinessShopService::class.java)?.let {
            data["shopId"] = it.shopId
        }
        postData["postData"] = data

        // The endpoint path is a string resource appended to the shop base URL, so changing the
        // route means changing the resource, not this code.
        val findServiceauth_num =
            BaseApplication.getInstance()
                .getString(R.string.find_serviceauth_num)

        // The first builder argument is null here as in every request in this class; the result
        // arrives later through FindNumResponse.
        THHttpPlatFormRequest.builder(
            null,
            UrlConfig.getShopBaseInfo() + findServiceauth_num
        ).response(
            FindNumResponse(successBack,failed)
        ).build().postBody(postData)
    }


    /**
     * Adapts the platform response to the caller's lambdas, so exactly one of onSuccess or
     * onFailed runs per response.
     */
    class FindNumResponse(
        private val onSuccess: (Subscript) -> Unit,
        private val onFailed: (String) -> Unit
    ) :
        THHttpPlatFormResponse<String?>() {

        override fun failed(code: Int, message: String?, detail: String?) {
            // A null server message is passed on as an empty string, so callers never receive
            // null.
            onFailed.invoke(message ?: "")
        }

        override fun success(response: String?) {
            try {
                // If fastjson cannot map the response to Subscript, the exception text goes to
                // onFailed instead of a half-built object reaching onSuccess.
                onSuccess.invoke(JSON.parseObject(response, Subscript::class.java))
            } catch (e: Exception) {
                onFailed.invoke(e.message ?: "")
            }
        }
    }



    /**
     * 描述:查找服务授权列表
     */
    fun findList(
        tabNum : Int,
        pageNum : Int,
        failed: (String) -> Unit,
        success: (ServiceAuthList) -> Unit
    ){

        val postData = JSONObject()


        postData.put("apiVersion", AppConfig.apiVersionCode)
        postData.put("channel", AppConfig.appChannelName)

        val data = JSONObject()
        data["pageNum"] = pageNum
        // The page size is fixed at 10, so the caller's paging, such as deciding whether more
        // pages exist, must assume 10 items per page.
        data["pageSize"] = 10
        THServiceManager.get(IBusinessShopService::class.java)?.let {
            data["shopId"] = it.shopId
        }
        data["tabNum"] = tabNum
        postData["postData"] = data

        val findServiceauthList = BaseApplication.getInstance()
            .getString(R.string.find_serviceauth_list)

        THHttpPlatFormRequest.builder(
            null,
            UrlConfig.getShopBaseInfo() + findServiceauthList
        ).response(
            FindListResponse(failed,success)
        ).build().postBody(postData)
    }

    /**
     * The constructor takes failed before success, unlike FindNumResponse, so the argument order
     * at each call site matters.
     */
    class FindListResponse(
        private val onFailed: (String) -> Unit,
        private val onSuccess: (ServiceAuthList) -> Unit
    ) :
        THHttpPlatFormResponse<String?>() {

        override fun failed(code: Int, message: String?, detail: String?) {
            onFailed.invoke(message ?: "")
        }

        override fun success(response: String?) {
            try {
                val data: ServiceAuthList = JSON.parseObject(response, ServiceAuthList::class.java)
                onSuccess.invoke(data)
            } catch (e: Exception) {
                logging.Logger2.e(e.message)
                // Unlike FindNumResponse, the exception text is only logged, and the caller gets a
                // fixed message.
                onFailed.invoke("加载失败")
            }
        }
    }


    /**
     * 描述:获取认证详细信息
     */
    fun customerInfoDetail(
        id : String,
        failed: (String) -> Unit,
        success: (ServiceDetailV2) -> Unit
    ){

        // This request is a GET with only id as a query parameter, without the apiVersion/channel
        // envelope the POST calls use.
        val params = HashMap<String, String>()
        params["id"] = id

        val customerInfoDetail =
            BaseApplication.getInstance()
                .getString(R.string.find_shop_technology_customer_info_detail)
        val url = UrlConfig.getShopBaseInfo() + customerInfoDetail

        Logger2.i("business_shop", "customerInfoDetail：$url")

        THHttpPlatFormRequest.builder(
            null,
            url).response(
            CustomerInfoDetailResponse(failed, success)
        ).build().get(params)
    }


    class CustomerInfoDetailResponse(
        private val onFailed: (String) -> Unit,
        private val onSuccess: (ServiceDetailV2) -> Unit
    ) :
        THHttpPlatFormResponse<String?>() {

        override fun failed(code: Int, message: String?, detail: String?) {
            onFailed.invoke(message ?: "")
        }

        override fun success(response: String?) {
            logging.Logger2.i("business_shop", response)
            try {
                val data: ServiceDetailV2 =
                    JSON.parseObject(response, ServiceDetailV2::class.java)
                logging.Logger2.i("business_shop", JSON.toJSONString(data))
                // isCertificateName is read again from the raw JSON with getIntValue, which gives
                // 0 when the key is absent. That value replaces whatever the bean mapping set, so
                // a missing field always ends up as 0.
                data.isCertificateName = (
                    JSON.parseObject(response, JSONObject::class.java).getIntValue("isCertificateName")
                )
                onSuccess.invoke(data)
            } catch (e: Exception) {
                logging.Logger2.e(e.message)
                onFailed.invoke("加载失败")
            }
        }
    }










    /**
     * 描述:认证提交
     */
    fun submit(
        serviceSubmit: ServiceSubmit,
        failed: (String) -> Unit,
        success: () -> Unit
    ) {
        // The submission bean is serialized first. When ObjectUtil.checkNull flags the result, the
        // caller is told at once and no request is sent. Otherwise the text is parsed back into a
        // JSONObject and used as the POST body.
        val param = JSON.toJSONString(serviceSubmit)
        if (ObjectUtil.checkNull(param)) {
            failed.invoke("请求json转换失败")
            return
        }
        val submitAuth =
            BaseApplication.getInstance()
                .getString(R.string.submit_service_auth)
        THHttpPlatFormRequest.builder(
            null,
            UrlConfig.getShopBaseInfo() + submitAuth
        ).response(
            SubmitResponse(failed,success)
        ).build().postBody(JSON.parseObject(param))
    }



    /**
     * 描述:提交的回调
     */
    class SubmitResponse(
        private val onFailed: (String) -> Unit,
        private val onSuccess: () -> Unit
    ) :
        THHttpPlatFormResponse<String?>() {

        override fun failed(code: Int, message: String?, detail: String?) {
            onFailed.invoke(message ?: "")
        }

        override fun success(response: String?) {
            // The response only has to parse as ServiceDetailV2 for the submission to count as a
            // success; a body that fails to parse is reported as a failure.
            try {
                val data: ServiceDetailV2? =
                    JSON.parseObject(response, ServiceDetailV2::class.java)
                onSuccess.invoke()
            } catch (e: Exception) {
                logging.Logger2.e(e.message)
                onFailed.invoke("加载失败")
            }
        }
    }




    /**
     * 描述: 上传图片
     */
    fun uploadImg(
        path : String,
        success: (String) -> Unit,
        failed: (String) -> Unit
    ) {
        // The upload runs in the background with the certificates business type; note that
        // uploadImg takes success before failed while UploadImgListener takes failed first.
        TuHuUpload.startNotRefreshToken(
            path,
            UploadImgListener(failed, success),
            UploadConfig.Type.IMG,
            UploadConfig.UploadBizType.certificates
        )
    }

    class UploadImgListener(
        private val onFailed: (String) -> Unit,
        private val onSuccess: (String) -> Unit
    ) :
        TuHuUpload.TuHuUploadListener {
        override fun failed(message: String?) {
            onFailed(message ?: "")
        }

        override fun success(response: UploadResultResponse?) {
            // A null upload result counts as a failure with a fixed message; otherwise only the
            // uploaded file's url is handed on.
            if (ObjectUtil.checkNotNull(response)) {
                onSuccess(response!!.url)
            } else {
                onFailed("上传失败")
            }
        }

        override fun Progress(currentSize: Long, fileSize: Long) {

        }
    }




    /**
    * 描述:获取店铺信息
    */
    fun  getShopInfo() {

        // The map holds only shopId; with no shop service registered, the GET goes out without
        // parameters.
        val body: MutableMap<String, String> = HashMap(1)
        THServiceManager.get(IBusinessShopService::class.java)?.let {
            body["shopId"] = it.shopId
        }
        // The path resource depends on BusinessApplicationManager.isLanHu(), so the two app
        // variants reach different shop-info routes.
        var shopInfo_path =
            if (BusinessApplicationManager.isLanHu()) BaseApplication.getInstance()
               .getString(R.string.get_shop_basic_lan_hu) else BaseApplication.getInstance()
                .getString( R.string.get_shop_basic)
        // Unlike the other calls, this one uses the shop gateway host, and the platform
        // deserializes the reply straight into Shop.
        THHttpPlatFormRequest.builder(
            null,
            AppConfig.getShopGateWayHost() + shopInfo_path
        ).params(body)
            .response(ShopInfoResponse())
            .build()
            .get()
    }

    /**
     * Results go to the shared ShopLocation object rather than to a caller, so code that reads it
     * sees them only after the request completes.
     */
    class ShopInfoResponse : THHttpPlatFormResponse<Shop?>() {
        override fun failed(code: Int, message: String?, detail: String?) {
            // On failure both fields are reset to empty strings, so an earlier shop's location
            // does not linger.
            ShopLocation.address = ""
            ShopLocation.position = ""
        }

        override fun success(shop: Shop?) {

            // A null shop leaves ShopLocation unchanged, unlike the failure path, which clears it.
            shop?.let {
                ShopLocation.address = it.address
                ShopLocation.position = it.position
            }
        }
    }





}
