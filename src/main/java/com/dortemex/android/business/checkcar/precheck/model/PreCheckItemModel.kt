/*
 * Describes one pre-check form item, with nested children, options, photos and an image-marker
 * table, and is Serializable. As a MultiItemEntity, getListItemType turns the type string into the
 * view type a multi-type list adapter uses to choose a layout. getExceptionDesc joins the marker
 * values stored on each photo against imageMarkers to build a short, de-duplicated line of marker
 * names.
 */
package com.dortemex.android.business.checkcar.precheck.model

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class PreCheckItemModel : MultiItemEntity, Serializable {
    var serialNumber: String? = null
    var keyName: String? = null
    var displayName: String? = null
    var type: String? = null
    var required: Boolean = false
    var tips: String? = null
    var sv: String? = null
    var displayDesc: String? = null
    var itemIcon: ItemIcon? = null
    var lastCheckFlag: Boolean = false
    var lastCheckTotal: Int = 0
    /**
     * Lookup table for getExceptionDesc: a marker contributes its markerName when its markerValue,
     * as a string, equals a value listed in some photo's errorMarkers.
     */
    var imageMarkers: List<PreCheckImageMarkerModel>? = ArrayList()
    var imgs: ArrayList<ImgModel>? = ArrayList()
    var options: List<PreCheckOptionModel>? = ArrayList()
    var children: List<PreCheckItemModel>? = ArrayList()
    var lastMileage: String? = null
    var latestMileage: Int? = 0//当前里程
    var mileageCheckInterval: Int? = 0//里程间隔
    var openIotRecognition: Boolean = false

    var showAnimation: Boolean = false

    class ItemIcon : Serializable {
        var unChosenIconUrl: String? = null
        var chosenIconUrl: String? = null
    }

    class ImgModel : Serializable {
        var url: String? = null
        /**
         * Read by getExceptionDesc as comma-separated marker values, e.g. "1,3"; a null value is
         * appended as the text "null" before splitting.
         */
        var errorMarkers: String? = null//错误点标识
    }

    override fun getListItemType(): Int {
        when (type) {
            //车辆vin码
            "vinCode" -> {
                return 0
            }
            //文本输入
            "inputText" -> {
                return 1
            }
            //拍照
            "photo" -> {
                return 2
            }
            //带图片选项
            "iconReverse" -> {
                return 3
            }
            //tab
            "chooseTab" -> {
                return 4
            }
            //单个选择(下拉框)
            "chooseInsuraceCompany" -> {
                return 5
            }
            //日期选择
            "datePicker" -> {
                return 6
            }
        }
        // Null or unlisted types share view type 1 with inputText.
        return 1
    }

    /**
     * 获取错误点标识
     * @param flagCount 错误点标识个数上限，默认3个
     * @param withDot 是否需要在每个错误点标识之前加 · ，默认 true
     */
    fun getExceptionDesc(flagCount: Int = 3, withDot: Boolean = true): String {
        if (ObjectUtil.checkNull(imgs) || ObjectUtil.checkNull(imageMarkers)) {
            return ""
        }
        // Every photo's errorMarkers is followed by a comma, so "1,2" and "3" become "1,2,3," and
        // splitting gives ["1","2","3",""].
        val builderModelValue = StringBuilder()
        for (imgModel in imgs!!) {
            builderModelValue.append(imgModel.errorMarkers).append(",")
        }
        val splitValueIndexs = builderModelValue.split(",")
        if (ObjectUtil.checkNull(splitValueIndexs)) {
            return ""
        }
        val builderValuesDesc = StringBuilder()
        var count = 0
        val addedNames = HashSet<String>()
        for (indexValue in splitValueIndexs) {
            for (markerModel in imageMarkers!!) {
                if (TextUtils.equals(indexValue, markerModel.markerValue.toString())) {
                    if (addedNames.contains(markerModel.markerName!!)) {
                        continue
                    }
                    // Once flagCount names are in, the next new match appends "..." once and stops
                    // scanning markers for this token. With flagCount 3 and values 1 to 4 named A
                    // to D, the result is "·A ·B ·C ..."; flagCount 0 gives just "..." if anything
                    // matches.
                    if (count >= flagCount) {
                        if (!builderValuesDesc.contains("...")) {
                            builderValuesDesc.append("...")
                        }
                        break
                    }
                    // A name already added is not added again and does not count
                    // toward flagCount.
                    if (addedNames.add(markerModel.markerName!!)) {
                        if (withDot) {
                            builderValuesDesc.append("\u00b7")
                        }
                        builderValuesDesc.append(markerModel.markerName).append(" ")
                        ++count
                    }

                }
            }
        }
        // Without truncation the text ends in a space, e.g. "·A ·B "; it is empty when no value
        // matches a marker.
        return builderValuesDesc.toString() // 错误点标识
    }
}
