/*
 * Holds one page of a battery purchase list: paging numbers plus the rows. Each row decides its
 * mode by exact string match of `purchaseMode` against "17" or "30". `showTag` then combines that
 * result with whether display text is present. Everything is `Serializable`, so the data can
 * travel in intents or bundles.
 */
package cn.dortemex.merchant.battery.bean

import android.text.TextUtils
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

class BatteryManagerBean : Serializable {
    var page:Page? = null
    var rows:ArrayList<Rows>? = null

    class Rows :Serializable{
        var purchaseId:String? = null
        var poId:String? = null
        var num:String? = null
        var inStockedNum:String? = null
        var createdDatetime:String? = null
        var inStockStatus:String? = null
        var pid:String? = null
        var name:String? = null
        var price:String? = null
        var imageUrl:String? = null
        var updatedTime:String? = null

        var technicianName :String? =null;
        var technicianTel :String? =null;
        var userTel :String? =null;
        var updatedBy :String? =null;
        var createUser :String? =null;

        var purchaseMode: String? = null // 17=门店购物车，30=极速到货 集合，
        var purchaseModetext: String? = null
        var purchaseModeDisplay: String? = null // 类型无值不显示，有值显示值。

        /**
         * `TextUtils.equals` returns false when only one side is null, so a null mode is neither
         * kind.
         */
        fun shopGoods(): Boolean {
            return TextUtils.equals(purchaseMode, "17");// 17=门店购物车，30=极速到货 集合，
        }

        fun fastDelivery(): Boolean {
            return TextUtils.equals(purchaseMode, "30");// 17=门店购物车，30=极速到货 集合，
        }
        /**
         * 显示标签
         */
        fun showTag(): Boolean {
            // Mode "30" with display text gives true. Mode "20" with text gives false, and so does
            // mode "17" with null text.
            return ObjectUtil.checkNotNull(purchaseModeDisplay) && (shopGoods() || fastDelivery());
        }
    }

    /**
     * Every paging field is a nullable `Int` that stays null until assigned.
     */
    class Page : Serializable {
        var maxPage:Int? = null
        var pageSize:Int? = null
        var curPage:Int? = null
        var totalCount:Int? = null
    }
}
