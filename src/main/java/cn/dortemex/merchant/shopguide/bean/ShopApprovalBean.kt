/*
 * Serializable model of a shop approval page: a header with titles, a body with audit info and the
 * list of items, and a bottom button with an operation type. Items are MultiItemEntity rows, so a
 * multi-type list adapter picks each row's view from getItemType. That view type comes from the
 * itemType string mapped through the ItemType enum.
 */
package cn.dortemex.merchant.shopguide.bean

import cn.dortemex.merchant.shopguide.ItemType
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class ShopApprovalBean : Serializable {
    class Header : Serializable {
        var pageTitle: String? = null
        var rightItemTitle: String? = null
    }

    class Body : Serializable {
        var auditInfo: AuditInfo? = null
        var items: ArrayList<Items>? = null
    }

    class Bottom : Serializable {
        var button: String? = null
        var operationType: Int? = null
    }

    class AuditInfo : Serializable {
        var auditComment: String? = null
        var auditResult: String? = null
        var taskName: String? = null
        var title: String? = null
    }

    class Items : MultiItemEntity, Serializable, Cloneable {
        //输入类型
        var inputType: String? = null

        //Item标题
        var itemTitle: String? = null
        var itemType: String? = null

        var warningInfo: String? = null

        var approvalTag: String? = null

        //用来区分各个item的key
        var returnKey: String? = null

        //输入框提示文字
        var placeholder: String? = null

        //输入内容
        var returnValue: String? = null

        //TEXT类型item的内容
        var content: String? = null

        //选择列表
        var selectItemList: ArrayList<SelectItemList>? = null

        //PDF样本
        var sampleURLs: List<String>? = null

        /**
         * The string must match an ItemType constant name exactly. For example, "PDF" gives 2,
         * while "pdf" or null gives -1 because valueOf is case-sensitive and throws on unknown
         * names.
         */
        override fun getItemType(): Int =
            try {
                if (ObjectUtil.checkNotNull(itemType)) ItemType.valueOf(itemType!!).id else -1
            } catch (e: Exception) {
                -1
            }

        /**
         * Set to true for every item when it is created.
         */
        var needShow = true

        var frontImg: String? = null
        var backImg: String? = null
        var footerType: Int? = null

        //子条目
        var subItems: List<Items>? = null

        /**
         * Object.clone makes a shallow copy, so the copy shares selectItemList, subItems and
         * sampleURLs with the original.
         */
        public override fun clone(): Items {
            lateinit var items: Items
            try {
                items = super.clone() as Items
            } catch (cloneNotSupportedException: CloneNotSupportedException) {
                cloneNotSupportedException.printStackTrace()
            }
            return items
        }
    }

    class SelectItemList : Serializable {
        var selectKey: String? = null
        var selectValue: String? = null
    }

    class ReturnValue : Serializable {
        var description: String? = null
    }

    var pageCode: String? = null
    var pageStateStr: String? = null
    /**
     * Holds a numeric state, separate from the string form in pageStateStr.
     */
    var pageState: Int? = null
    var header: Header? = null
    var body: Body? = null
    var bottom: Bottom? = null
}
