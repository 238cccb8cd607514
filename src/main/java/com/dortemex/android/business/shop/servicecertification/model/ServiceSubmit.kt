/*
 * Wraps a service certification submission. apiVersion and channel are read from AppConfig when
 * the object is built, and postData carries the payload of tool pictures and a remark.
 */
package com.dortemex.android.business.shop.servicecertification.model

import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.shop.shopservice.IBusinessShopService
import com.dortemex.android.lib.util.service.THServiceManager
import java.io.Serializable

class ServiceSubmit : Serializable {

    var apiVersion: String = AppConfig.API_VERSION
    var channel: String = AppConfig.APP_CHANNEL_NAME
    var postData: PostData2? = null


    class PostData2 {
        var id: String? = null
        var toolBoxPicList: List<ToolBoxItem>? = null
        var remark: String? = null
        var operateName: String? = null
        var shopId: String? = null

        /**
         * Fills both fields from the registered IBusinessShopService when the object is
         * constructed; if no service is returned, the safe calls leave both fields null.
         */
        init {
            operateName = THServiceManager.get(IBusinessShopService::class.java)?.userName
            shopId = THServiceManager.get(IBusinessShopService::class.java)?.shopId
        }

        class ToolBoxItem {
            // 工具的id 传递时需要
            var toolId: Int? = null
            var uploadPicList: List<UploadPicItem>? = null

            class UploadPicItem {
                var picUrlList: List<String>? = null
                var num: Int? = null
            }
        }
    }


}
