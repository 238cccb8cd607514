package com.dortemex.android.business.checkcar.precheck.model

import java.io.Serializable

/**
 * 类功能描述:检测项目Marker
 *
 */
class PreCheckImageMarkerModel : Serializable {
    /**
     * 标注ID
     */
    var markerCode: String? = null
    /**
     * 标注值
     */
    var markerValue: Int = 0
    /**
     * 标注名称
     */
    var markerName: String? = null
    /**
     *  标注的颜色
     */
    var color: String? = null
}
