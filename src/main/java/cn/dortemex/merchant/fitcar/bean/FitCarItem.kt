/*
 * Models one page of a paged product listing: the outer class holds the paging counters, and each
 * CurrentPageData entry holds one product's display, provider, stock, pricing, selection and gift
 * data. Entries compare and hash by product data only, so changing the selection flag, the chosen
 * quantity, the label or the gift list never changes whether two entries count as equal.
 */
package cn.dortemex.merchant.fitcar.bean

import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceProductGift
import java.io.Serializable

/**
 * Paging wrapper whose counters are all nullable and default to 0 rather than null, so a freshly
 * built instance reports page 0 of 0.
 */
class FitCarItem {
	var currentPageData: List<CurrentPageData>? = null
	var currentPage: Int? = 0
	var pageSize: Int? = 0
	var totalCount: Int?= 0
	var totalPage: Int? =0

	/**
	 * One product row on the current page; being Serializable lets an entry be written through
	 * Java serialization as a whole.
	 */
	class CurrentPageData : Serializable {
		var supplierDirectLabel		: String? = null
		var brand              		: String? = null
		var category           		: String? = null
		var displayName        		: String? = null
		var image              		: String? = null
		/**
		 * isSelect and selectNum hold the UI selection state and are left out of equals and
		 * hashCode, so toggling them keeps an entry's identity in sets, maps and list lookups.
		 */
		var isSelect           		: Boolean = false
		var pid                		: String? = null
		var productId          		: String? = null
		var providerCode			: String? = null
		var providerName			: String? = null
		var size               		: String? = null
		/**
		 * Quantity is kept as a non-null String, starting at "0", not as a number.
		 */
		var selectNum              	: String = "0"
		var unit               		: String? = null
		var capitalStock         	: Int? = 0
		var commentRate          	: Int? = 0
		var commentTimes         	: Int? = 0
		var defaultFavourableCount	: Int = 0
		var distribution         	: Int? = 0
		var externalPurchase     	: Int? = 0
		var favourableCount      	: Int? = 0
		var marketingPrice       	: Int? = 0
		var price                	: Float? = 0f
		var salesQuantity        	: Int? = 0
		var warehouseStock       	: Int? = 0
		var starProduct          	: Boolean = false//是否为星品
		var productGiftList: List<MaintenanceProductGift>? = null

		/**
		 * Requires the same runtime class, so a subclass instance never equals a CurrentPageData.
		 * It then compares 22 product fields; supplierDirectLabel, isSelect, selectNum and
		 * productGiftList are not compared.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (javaClass != other?.javaClass) return false

			other as CurrentPageData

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
			if (salesQuantity != other.salesQuantity) return false
			if (warehouseStock != other.warehouseStock) return false
			if ( starProduct !=  other.starProduct) return false
			if ( providerName !=  other.providerName) return false
			if ( providerCode !=  other.providerCode) return false

			return true
		}

		/**
		 * Folds the fields with the usual multiply-by-31 scheme. A null string or number
		 * contributes 0, and an Int contributes its own value: brand null and capitalStock 5 give
		 * 0*31+5 = 5, and a null category then gives 155. providerName and providerCode are
		 * compared in equals but not hashed, so equal entries still get equal hashes.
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
			result = 31 * result + (warehouseStock ?: 0)
			// On the JVM, Boolean.hashCode gives 1231 for true and 1237 for false, so starProduct
			// always changes the result.
			result = 31 * result + starProduct.hashCode()
			return result
		}
	}
}
