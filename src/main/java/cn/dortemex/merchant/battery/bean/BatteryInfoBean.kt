package cn.dortemex.merchant.battery.bean

import android.text.TextUtils
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

/**
 * ChangeInfo and ButtonList also implement Serializable, because serialising this object with
 * either one set needs them to.
 */
class BatteryInfoBean : Serializable {
    var purchaseId: String? = null
    var poId: String? = null // 采购单号
    var num: String? = null // 备件采购数量
    var totalMoney: String? = null // 总金额
    var inStockedNum: String? = null // 入库单个数
    var createdDatetime: String? = null
    var createUser: String? = null
    var inStockStatus: String? = null // 入库状态
    var expectArrivedDate: String? = null
    var pid: String? = null // 商品pid
    var name: String? = null // 商品名称
    var price: String? = null // 商品单价
    var totalPrice: String? = null
    var shopAddress: String? = null
    var technicianName: String? = null
    var vendorTel: String? = null // 供应商电话
    var vendorName: String? = null // 供应商名称
    var technicianTel: String? = null
    var userTel: String? = null

    var purchaseMode: String? = null // 17=门店购物车，30=极速到货 集合，
    var purchaseModetext: String? = null
    var purchaseModeDisplay: String? = null // 类型无值不显示，有值显示值。

    var freight: String? = null // 运费
    var discount: String? = null

    var vendorId: String? = null // 供应商Id
    var productMoney: String? = null // 商品金额
    var updatedBy: String? = null
    var updatedTime: String? = null
    var needQrCode: kotlin.Boolean? = null
    var changeInfo: ChangeInfo? = null
    /**
     * Elements may be null. The button adapter skips null items.
     */
    var buttonList: kotlin.collections.List<ButtonList?>? = null

    /**
     * This is an exact, case-sensitive match, and a null purchaseMode gives false.
     */
    fun shopGoods(): kotlin.Boolean {
        return TextUtils.equals(purchaseMode, "17");// 17=门店购物车，30=极速到货 集合，
    }

    fun fastDelivery(): kotlin.Boolean {
        return TextUtils.equals(purchaseMode, "30");// 17=门店购物车，30=极速到货 集合，
    }

    /**
     * 显示标签
     */
    fun showTag(): kotlin.Boolean {
        // The tag shows only when the display text passes ObjectUtil.checkNotNull and the mode is
        // exactly "17" or "30". Any other mode hides it even when there is text.
        return ObjectUtil.checkNotNull(purchaseModeDisplay) && (shopGoods() || fastDelivery());
    }

    class ChangeInfo : Serializable {
        var changeProductName: String? = null
        var changePrice: String? = null
        var changeNum: String? = null
        var changeTitle: String? = null
    }

    class ButtonList : Serializable {
        var code: String? = null
        var description: String? = null
        var importance: kotlin.Boolean? = null
    }
}
