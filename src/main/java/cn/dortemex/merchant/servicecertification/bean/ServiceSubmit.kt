/*
 * Builds a submission body in which ServiceSubmit wraps a PostData with a fixed apiVersion and the
 * channel from AppConfig. PostData groups picture URL lists by tool and then by num.
 */
package cn.dortemex.merchant.servicecertification.bean

import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.login.info.LoginManager
import java.io.Serializable

class ServiceSubmit : Serializable{
    var postData: PostData? = null
    var apiVersion = "188"
    var channel: String = AppConfig.APP_CHANNEL_NAME

    class PostData{
        var id: String? = null
        /**
         * Both values are read from the LoginManager singleton each time a PostData is
         * constructed, so they reflect the user logged in at that moment.
         */
        var operateName = LoginManager.getInstance().userName
        var shopId = LoginManager.getInstance().shopId
        var toolBoxPicList: List<ToolBoxPic>? = null
        var remark: String? = null

        class ToolBoxPic{
            var toolId:Int? = null
            var uploadPicList: List<UploadPic>? = null

            class UploadPic{
                var num:Int?= null
                var picUrlList: List<String>? = null
            }


        }

    }
}
