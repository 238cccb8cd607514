/*
 * Models an approval page as Serializable objects: a page code and state, a header with titles, a
 * body with audit info and a list of items, and a bottom button with an operation type. Each Items
 * entry is also a list entry for a multi-type adapter, mapping its itemType string onto an
 * ItemType constant id, and can nest subItems and key/value select options.
 */
package com.dortemex.android.business.shop.shopguide.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.business.shop.shopguide.constant.ItemType
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class ShopApprovalBean : Serializable {

    var pageCode: String? = null
    var pageState: Int? = null
    var pageStateStr: String? = null
    var header: Header? = null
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
        var auditComment: String? = null
        var auditResult: String? = null
        var taskName: String? = null
        var title: String? = null
    }

    class Items : Serializable, MultiItemEntity, Cloneable {
        var itemTitle: String? = null
        var itemType: String? = null

        var inputType: String? = null
        /**
         * Defaults to true, so an item counts as shown unless needShow is set to false.
         */
        var needShow: Boolean = true
        var placeholder: String? = null
        var backImg: String? = null
        var frontImg: String? = null
        var sampleURLs: List<String>? = null
        var content: String? = null
        var approvalTag: String? = null
        var returnValue: String? = null
        var selectItemList: ArrayList<SelectItemList>? = null
        var returnKey: String? = null
        var subItems: List<Items>? = null
        var footerType: Int? = null
        var warningInfo: String? = null

        // -1 when the item type is missing or not a known ItemType
        override fun getListItemType(): Int {
            return try {
                // valueOf needs an exact match with a constant name, case included, so "foo"
                // against a constant FOO yields -1 through the catch.
                if (ObjectUtil.checkNotNull(itemType)) ItemType.valueOf(itemType!!).id else -1
            } catch (e: Exception) {
                -1
            }
        }

        /**
         * Object.clone makes a shallow copy, so subItems, selectItemList and sampleURLs stay the
         * same list instances in the copy and the original.
         */
        public override fun clone(): Items {
            lateinit var items: Items
            try {
                items = super.clone() as Items
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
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
}
