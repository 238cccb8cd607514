/*
 * Supplies the shop's responsible-person details (name, pkid, phone) to a caller's callback, from
 * a local MMKV cache when fresh, otherwise from the shop gateway. getResponsiblePersonInfo first
 * asks readCachedInfo; an empty result sends control to fetchFromNetwork, whose parsed response is
 * written back by saveToCache before the callback fires. Both cache entries, the JSON text and its
 * write time, are keyed with the current shop id as prefix, so each shop keeps its own copy. One
 * shared instance is handed out by getInstance.
 */
package com.dortemex.android.business.shop.shop.tools

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.initconfig.BusinessApplicationManager
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.util.MmkvStore
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import logging.Logger2
import org.json.JSONObject

/**
 * @desc 门店负责人信息工具类
 * <p>
 * SPKey命名规则 {shopId}_KEY_RESPONSIBLE_EMPLOYEE_INFO_TIME
 * {shopId}_KEY_RESPONSIBLE_EMPLOYEE_INFO
 */
class ResponsiblePersonCache {

    private fun readCachedInfo(): String {
        // A missing timestamp reads as 0, so the age check below treats a never-written cache as
        // expired.
        val cacheTime = MmkvStore.getLong(BaseApplication.getInstance(), "${getShopKeyPrefix()}$EMPLOYEE_INFO_TIME_KEY", 0)
        // 缓存时间5天
        if (System.currentTimeMillis() - cacheTime > 432000000) {
            // Example: data saved 6 days ago is about 518,400,000 ms old, beyond 432,000,000 (5 ×
            // 86,400,000), so an empty string is returned and the caller falls through to the
            // network.
            return ""
        }
        val cacheJsonData = MmkvStore.getString(BaseApplication.getInstance(), "${getShopKeyPrefix()}$EMPLOYEE_INFO_KEY", "")
        if (TextUtils.isEmpty(cacheJsonData)) {
            return ""
        }
        Logger2.i("门店负责人信息工具类", "本地数据获取:$cacheJsonData")
        return cacheJsonData
    }

    /**
     * 网络请求获取信息
     */
    private fun fetchFromNetwork(callback: (ShopResponsiblePersonInfo) -> Unit) {
        Logger2.i("门店负责人信息工具类", "网络请求接口获取")
        val shopService = THServiceManager.get(IBusinessShopService::class.java)
        // Without a registered shop service the request still goes out, with an empty shopId
        // parameter.
        val shopId: String = if (shopService != null) shopService.shopId else ""
        val params = HashMap<String, String>(1)
        params["shopId"] = shopId

        // When isLanHu() is true a different path resource is appended to the same gateway host.
        val url = if (BusinessApplicationManager.isLanHu()) {
            // 蓝虎特殊地址
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(R.string.get_shop_responsible_person_info_lan_hu)
        } else {
            AppConfig.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(R.string.get_shop_responsible_person_info)
        }
        THHttpPlatFormRequest
                .builder(null, url)
                .response(object : THHttpPlatFormResponse<String>() {
                    // Failures are not cached; the caller gets a placeholder with empty strings
                    // and pkid 0, so the next call tries the network again.
                    override fun failed(code: Int, errorMessage: String, data: String) {
                        callback.invoke(ShopResponsiblePersonInfo("", 0, ""))
                    }

                    // Only a body that passes ObjectUtil.checkNotNull is parsed; absent fields
                    // fall back to the optString and optInt defaults, so a partial body still
                    // produces an object and is cached.
                    override fun success(s: String?) {
                        if (ObjectUtil.checkNotNull(s)) {
                            val responseJsonObject = JSONObject(s)
                            val employeeName = responseJsonObject.optString("employeeName")
                            val pkid = responseJsonObject.optInt("pkid")
                            val responsiblePersonTel = responseJsonObject.optString("responsiblePersonTel")
                            val responsiblePersonInfo = ShopResponsiblePersonInfo(employeeName, pkid, responsiblePersonTel)
                            // Saving before invoking the callback means the callback already sees
                            // a cache holding this result.
                            saveToCache(responsiblePersonInfo)
                            callback.invoke(responsiblePersonInfo)
                        } else {
                            callback.invoke(ShopResponsiblePersonInfo("", 0, ""))
                        }
                    }
                })
                .build()
                .get(params)
    }

    /**
     * 获取缓存key前缀
     */
    private fun getShopKeyPrefix(): String {
        val shopService = THServiceManager.get(IBusinessShopService::class.java)
        val shopId: String = if (shopService != null) shopService.shopId else ""
        // Example: shop id "1001" gives prefix "1001_", so the keys become
        // "1001_KEY_RESPONSIBLE_EMPLOYEE_INFO" and "1001_KEY_RESPONSIBLE_EMPLOYEE_INFO_TIME".
        return "${shopId}_"
    }

    /**
     * 缓存到本地
     */
    private fun saveToCache(info: ShopResponsiblePersonInfo) {
        Logger2.i("门店负责人信息工具类", "更新本地缓存")
        // fastjson writes the data class properties, which getResponsiblePersonInfo later reads
        // back under the same names employeeName, pkid and responsiblePersonTel.
        MmkvStore.setString(BaseApplication.getInstance(), "${getShopKeyPrefix()}$EMPLOYEE_INFO_KEY", JSON.toJSONString(info))
        MmkvStore.setLong(BaseApplication.getInstance(), "${getShopKeyPrefix()}$EMPLOYEE_INFO_TIME_KEY", System.currentTimeMillis())
    }

    /**
     * On a cache hit the callback runs synchronously inside this call; on a miss it runs later
     * from the response handler.
     */
    fun getResponsiblePersonInfo(success: (ShopResponsiblePersonInfo) -> Unit) {
        val cachedInfo = readCachedInfo()
        if (TextUtils.isEmpty(cachedInfo)) {
            // 无数据,获取网络接口
            fetchFromNetwork(success)
        } else {
            val data = JSONObject(cachedInfo)
            val employeeName = data.optString("employeeName")
            val pkid = data.optInt("pkid")
            val responsiblePersonTel = data.optString("responsiblePersonTel")
            success.invoke(ShopResponsiblePersonInfo(employeeName, pkid, responsiblePersonTel))
        }
    }

    companion object {
        const val EMPLOYEE_INFO_KEY = "KEY_RESPONSIBLE_EMPLOYEE_INFO"
        const val EMPLOYEE_INFO_TIME_KEY =  "KEY_RESPONSIBLE_EMPLOYEE_INFO_TIME"

        /**
         * The getter creates the instance on first access, so the !! in getInstance never meets
         * null.
         */
        @get:JvmName("instanceOrCreate")
        private var instance: ResponsiblePersonCache? = null
            get() {
                if (field == null) {
                    field = ResponsiblePersonCache()
                }
                return field
            }


        @JvmStatic
        fun getInstance(): ResponsiblePersonCache {
            return instance!!
        }
    }

    data class ShopResponsiblePersonInfo(
            var employeeName: String,
            var pkid: Int,
            var responsiblePersonTel: String
    )
}
