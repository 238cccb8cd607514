/*
 * Holds one page of product results, with paging counters and a list of entries, and makes each
 * entry usable both as a tree node and as a multi-type list row. An entry's row type depends only
 * on whether it carries a productList. Its equality looks at a fixed subset of its fields, and its
 * hash uses a smaller subset of those. Java serialization of the page also serializes every
 * non-null object it references, so those objects must themselves be Serializable.
 */
package com.dortemex.android.business.adaptation.fitcar.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dortemex.android.business.adaptation.maintenance.model.GiftActivityModel
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift
import com.dortemex.android.business.adaptation.maintenance.model.ProductList
import com.dortemex.android.business.adaptation.maintenance.model.SmallWarehouseTime
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeNode
import com.dortemex.android.business.adaptation.tirechoose.model.TireMemberTag

import java.io.Serializable

/**
 * The paging counters are nullable Ints that start at 0, so callers reading them must handle both
 * null and 0.
 */
class FitCarItem : Serializable {
    var currentPage: Int? = 0
    var pageSize: Int? = 0
    var totalCount: Int? = 0
    var totalPage: Int? = 0
    /**
     * Stays null until assigned, so an absent list and an empty list are separate cases for
     * callers.
     */
    var currentPageData: List<CurrentPageData>? = null

    /**
     * A single product entry. Its row type comes from productList, and many of its display fields
     * are nullable and default to 0 or null.
     */
    class CurrentPageData : BaseTreeNode(), Serializable,MultiItemEntity {
        var productList:ProductList?=null
        var takePriceModel: TakePriceModel? = null
        var discountType: Int? = 0
        // 供应商名称
        var providerName: String? = null
        // 供应商编码
        var providerCode: String? = null
        var tagType: Int? = 0
        // 供应商直采标识
        var supplierDirectLabel: String? = null
        var smallWarehouseTime: SmallWarehouseTime? = null
        // 商品是否主推商品
        var starProduct: Boolean = false
        var partType: String? = null
        var skuInstallType: String? = null
        var brand: String? = null
        var capitalStock: Int? = 0
        var category: String? = null
        var displayName: String? = null
        var image: String? = null
        var pid: String? = null
        var productId: String? = null
        var size: String? = null
        var unit: String? = null
        var commentRate: Int? = 0
        var commentTimes: Int? = 0
        var defaultFavourableCount: Int = 0
        var distribution: Int? = 0
        var externalPurchase: Int? = 0
        var favourableCount: Int? = 0
        //市场价
        var marketingPrice: Int? = 0
        //原价
        var originalPrice: String? = null
        var price: Float? = 0f
        var salesQuantity: Int? = 0
        var priceType: Int? = 0
        var warehouseStock: Int? = 0
        var noVipBcUrl: String? = null
        var noVipBcContent: String? = null
        var noVipBcPrice: String? = null
        var isNoVipShowBc: Boolean = false
        /**
         * Kept as a String that starts at "0", so any arithmetic on it needs parsing first.
         */
        var selectNum: String = "0"
        /**
         * Compared in equals, so toggling selection makes an entry unequal to an unselected copy
         * of itself.
         */
        var isSelect = false//是否选中
        //赠品
        var giftActivityList:List<GiftActivityModel>?=null
        var productGiftList: List<MaintenanceProductGift>? = null
        var memberTag: TireMemberTag? = null

        /**
         * Explicit accessors with the "Is" prefix. They sit alongside the property's generated
         * isNoVipShowBc()/setNoVipShowBc(), and both pairs read and write the same field.
         */
        fun getIsNoVipShowBc(): Boolean {
            return isNoVipShowBc
        }

        fun setIsNoVipShowBc(isNoVipShowBc: Boolean) {
            this.isNoVipShowBc = isNoVipShowBc
        }

        /**
         * Returns 1 when productList is non-null and 0 otherwise. For example, an entry with only
         * displayName and price set gets type 0.
         */
        override fun getListItemType(): Int {
            return if (productList != null) {
                1
            } else {
                0
            }
        }

        /**
         * Needs the exact same runtime class, so subclass instances are never equal. It then
         * compares the listed fields one by one, with productList and takePriceModel compared
         * through their own equals. Fields it skips, such as tagType, discountType, selectNum, the
         * gift lists, memberTag and supplierDirectLabel, do not affect equality.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as CurrentPageData

            if (productList != other.productList) return false
            if (takePriceModel != other.takePriceModel) return false
            if (brand != other.brand) return false
            if (capitalStock != other.capitalStock) return false
            if (category != other.category) return false
            if (displayName != other.displayName) return false
            if (image != other.image) return false
            if (pid != other.pid) return false
            if (productId != other.productId) return false
            if (size != other.size) return false
            if (unit != other.unit) return false
            if (commentRate != other.commentRate) return false
            if (commentTimes != other.commentTimes) return false
            if (defaultFavourableCount != other.defaultFavourableCount) return false
            if (distribution != other.distribution) return false
            if (externalPurchase != other.externalPurchase) return false
            if (favourableCount != other.favourableCount) return false
            if (marketingPrice != other.marketingPrice) return false
            if (price != other.price) return false
            if (priceType != other.priceType) return false
            if (salesQuantity != other.salesQuantity) return false
            if (warehouseStock != other.warehouseStock) return false
            if (starProduct != other.starProduct) return false
            if (isSelect != other.isSelect) return false
            if (providerName != other.providerName) return false
            if (providerCode != other.providerCode) return false

            return true
        }

        /**
         * Folds the fields with the 31-multiplier scheme. Nullable Ints add their value, or 0 when
         * null. It leaves out productList, takePriceModel, isSelect, providerName and
         * providerCode. All of these are checked in equals, so two equal entries still hash the
         * same.
         */
        override fun hashCode(): Int {
            var result = brand?.hashCode() ?: 0
            result = 31 * result + (capitalStock ?: 0)
            result = 31 * result + (category?.hashCode() ?: 0)
            result = 31 * result + (displayName?.hashCode() ?: 0)
            result = 31 * result + (image?.hashCode() ?: 0)
            result = 31 * result + (pid?.hashCode() ?: 0)
            result = 31 * result + (productId?.hashCode() ?: 0)
            result = 31 * result + (size?.hashCode() ?: 0)
            result = 31 * result + (unit?.hashCode() ?: 0)
            result = 31 * result + (commentRate ?: 0)
            result = 31 * result + (commentTimes ?: 0)
            result = 31 * result + defaultFavourableCount
            result = 31 * result + (distribution ?: 0)
            result = 31 * result + (externalPurchase ?: 0)
            result = 31 * result + (favourableCount ?: 0)
            result = 31 * result + (marketingPrice ?: 0)
            result = 31 * result + (price?.hashCode() ?: 0)
            result = 31 * result + (salesQuantity ?: 0)
            result = 31 * result + (priceType ?: 0)
            result = 31 * result + (warehouseStock ?: 0)
            // Boolean hashes are 1231 for true and 1237 for false. An entry with every hashed
            // field at its default (nulls, zeros, 0f) therefore hashes to 1237.
            result = 31 * result + starProduct.hashCode()
            return result
        }
    }
}
