/*
 * Serializable data model for a page built from a server response: a header with titles, the page
 * state and code, a body holding audit info and a list of items, and a bottom button with an
 * operation type. Every field is a nullable or defaulted var, so the object can be created empty
 * and filled in field by field. Items doubles as a multi-type list entry: getItemType turns its
 * itemType string into a view type, and clone gives shallow copies that share nested lists with
 * the original.
 */
package cn.dortemex.merchant.shopguide.model

import cn.dortemex.merchant.shopguide.constant.ItemType
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class ShopApprovalBean : Serializable {

    var header: Header? = null
    var pageState: Int? = null
    var pageStateStr: String? = null
    var pageCode: String? = null
    var body: Body? = null
    var bottom: Bottom? = null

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
        var taskName: String? = null
        var auditResult: String? = null
        var auditComment: String? = null
        var title: String? = null
    }

    /**
     * One entry of the page list; subItems nests further entries of the same type, and
     * selectItemList holds the key/value options offered by this entry.
     */
    class Items : MultiItemEntity, Serializable, Cloneable {
        var returnKey: String? = null
        var itemTitle: String? = null
        var itemType: String? = null
        var sampleURLs: List<String>? = null
        var inputType: String? = null
        var content: String? = null
        var placeholder: String? = null
        var frontImg: String? = null
        var backImg: String? = null
        var warningInfo: String? = null
        var footerType: Int? = null
        /**
         * Defaults to true, so an entry whose source data omits this field counts as shown.
         */
        var needShow: Boolean = true
        var selectItemList: ArrayList<SelectItemList>? = null
        var returnValue: String? = null
        var subItems: List<Items>? = null
        var approvalTag: String? = null

        /**
         * Maps the itemType string to an ItemType id for the adapter. When ObjectUtil.checkNotNull
         * passes, the string must exactly match an ItemType constant name, since valueOf is
         * case-sensitive; for example "text" against a constant named TEXT throws, and the catch
         * turns that into -1, the same value returned when the check fails.
         */
        override fun getItemType(): Int {
            return try {
                if (ObjectUtil.checkNotNull(itemType)) {
                    ItemType.valueOf(itemType!!).id
                } else {
                    -1
                }
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * Object.clone makes a shallow copy: sampleURLs, selectItemList and subItems are shared
         * with the original, so changing those lists affects both, while reassigning a field on
         * the copy leaves the original alone.
         */
        public override fun clone(): Items {
            lateinit var items: Items
            try {
                items = super.clone() as Items
            } catch (e: CloneNotSupportedException) {
                // Never happens, because Items implements Cloneable
                e.printStackTrace()
            }

            return items
        }
    }

    /**
     * One selectable option, pairing a key with the value shown for it.
     */
    class SelectItemList : Serializable {
        var selectKey: String? = null
        var selectValue: String? = null
    }

    class ReturnValue : Serializable {
        var description: String? = null
    }
}
