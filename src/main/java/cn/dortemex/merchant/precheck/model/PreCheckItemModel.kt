/*
 * Holds one check item's data for the list adapters. Its type string picks the view type through
 * getItemType, options hold the chosen results, imgs hold photos, and children nest further items
 * of the same kind.
 */
package cn.dortemex.merchant.precheck.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable
import java.util.ArrayList

/**
 * 预检环节小项
 */
class PreCheckItemModel : MultiItemEntity, Serializable {
    var serialNumber: String? = null

    var displayName: String? = null

    var keyName: String? = null

    var tips: String? = null

    var required: Boolean = false

    var type: String? = null
        //inputText文本、chooseTab选择、photo照片、iconReverse亮灯、vinCode,datePicker

    var itemIcon: ItemIcon? = null

    var lastMileage: String? = null

    var displayDesc: String? = null

    var imgs: ArrayList<ImgModel>? = ArrayList()

    var options: List<PreCheckOptionModel>? = ArrayList()

    var imageMarkers: List<PreCheckImageMarkerModel>? = ArrayList()

    var children:List<PreCheckItemModel>?=ArrayList()


    class ItemIcon : Serializable {
        var unChosenIconUrl: String? = null
        var chosenIconUrl: String? = null
    }

    class ImgModel : Serializable {
        var url: String? = null
        var errorMarkers: String? = null
    }

    /**
     * The match on type is exact and case-sensitive, and vinCode maps to 0, so a type such as
     * "Photo" does not match photo.
     */
    override fun getItemType(): Int {
        when (type) {
            "inputText" -> return 1
            "photo" -> return 2
            "iconReverse" -> return 3
            "chooseTab" -> return 4
            "chooseInsuraceCompany"-> return 5
            "datePicker"->return 6
            "vinCode" -> return 0
        }
        // Null or unlisted types fall back to 1, the same view type as inputText.
        return 1
    }
}
