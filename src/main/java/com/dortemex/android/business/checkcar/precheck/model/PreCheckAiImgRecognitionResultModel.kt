package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

/**
 * 类功能描述 ai识别结果model
 */
class PreCheckAiImgRecognitionResultModel : Serializable {
    /**
     * 识别结果
     */
    var result: String? = ""

    /**
     * 识别出的里程
     */
    var mileage: String? = ""
}
