/*
 * Holds one purchase order's detail as nullable strings, plus a nested ChangeInfo for adjusted
 * values and a list of ButtonList actions. BatteryDetailButtonAdapter renders each ButtonList
 * entry and picks its style from importance. The helper methods derive display flags from
 * purchaseMode: fastDelivery and shopGoods each test for one fixed code, and showTag combines them
 * with the presence of purchaseModeDisplay. Every class here implements Serializable so the whole
 * object graph can go through Java serialization.
 */
package com.dortemex.android.business.purchase.battery.model

import android.text.TextUtils
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

/**
 *
 *
 * @description 配件采购单详情本类
 *
 */
class BatteryInfoBean : Serializable {
    /**
     * 采购单编号
     */
    var purchaseId:String?=null
    /**
     * 名称
     */
    var name:String?=null
    /**
     *订货单id
     */
    var poId:String?=null
    /**
     *供应商id
     */
    var vendorId:String?=null
    /**
     *采购订货创建时间
     */
    var createdDatetime:String?=null
    /**
     *供应商电话
     */
    var vendorTel:String?=null
    /**
     *采购方式,全局采购方式维护表中Values value
     */
    var purchaseMode:String?=null
    /**
     *采购方式.全局采购方式维护表中Values text
     */
    var purchaseModetext:String?=null
    /**
     *采购方式和采购方式Id的拼接显示项,为了界面显示，没有业务意义
     */
    var purchaseModeDisplay:String?=null
    /**
     *创建人
     */
    var createUser:String?=null
    /**
     *供应商名称
     */
    var vendorName:String?=null
    /**
     *门店地址
     */
    var shopAddress:String?=null
    /**
     *数量
     */
    var num:String?=null
    /**
     *收货电话
     */
    var userTel:String?=null
    /**
     *单价
     */
    var price:String?=null
    /**
     *指派工程师名字
     */
    var technicianName:String?=null
    /**
     *  指派工程师电话
     */
    var technicianTel:String?=null
    /**
     *  更新人
     */
    var updatedBy:String?=null
    /**
     * 更新时间
     */
    var updatedTime:String?=null
    /**
     * 折扣
     */
    var discount:String?=null
    /**
     * 产品金额
     */
    var productMoney:String?=null
    /**
     * 运费
     */
    var freight:String?=null
    /**
     * 已收货量
     */
    var inStockedNum:String?=null
    /**
     * 预计到货时间
     */
    var expectArrivedDate:String?=null
    /**
     * 产品ID
     */
    var pid:String?=null
    /**
     * 入库状态
     */
    var inStockStatus:String?=null
    /**
     * 总金额（元）
     */
    var totalMoney:String?=null
    /**
     * 总价
     */
    var totalPrice:String?=null

    /**
     * 是否需要扫码录入
     */
    var needQrCode:Boolean?=null

    /**
     * Each entry becomes one button row in BatteryDetailButtonAdapter.
     */
    var buttonList:List<ButtonList>?=null

    var changeInfo:ChangeInfo?=null


    /**
     * This class must stay Serializable, as must ButtonList, because serializing the parent throws
     * NotSerializableException on any field value that is not serializable.
     */
    class ChangeInfo : Serializable{
        /**
         * 调整信息标题
         */
        var changeTitle:String?=null
        /**
         * 调整的商品名称
         */
        var changeProductName:String?=null
        /**
         * 调整之前的单价
         */
        var changePrice:String?=null
        /**
         * 调整之前的数量
         */
        var changeNum:String?=null
    }

    /**
     * In the adapter, importance true gives a blue filled button with white text and no stroke,
     * while false gives a light background, label-coloured text and a 1dp gray stroke.
     */
    class ButtonList : Serializable{
        /**
         * 按钮功能编码
         */
        var code:String?=null
        /**
         * 按钮功能描述
         */
        var description:String?=null
        /**
         * 按钮重要性标识
         */
        var importance:Boolean?=null

        var url:String?=null
    }

    /**
     * 是否需快速配送
     */
    fun fastDelivery(): Boolean {
        // TextUtils.equals is null-safe and exact, so a null or " 30" gives false and only the
        // string "30" gives true.
        return TextUtils.equals(purchaseMode, "30")
    }

    /**
     * 是否需到店消费
     */
    fun shopGoods(): Boolean {
        return TextUtils.equals(purchaseMode, "17")
    }

    /**
     * 是否显示配送方式标签
     */
    fun showTag(): Boolean {
        // Both parts are needed: purchaseMode "17" with no display text passes the code test but
        // fails the checkNotNull guard, so no tag shows.
        return ObjectUtil.checkNotNull(purchaseModeDisplay) && (shopGoods() || fastDelivery())
    }

}
