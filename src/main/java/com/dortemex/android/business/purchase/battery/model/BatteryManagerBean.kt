/*
 * Carries one page of purchase list results, with paging counters in page and row records in rows.
 * BatteryManagerAdapter binds each Rows entry, showing its image, time, creator and quantity, and
 * passes its poId and purchaseId to the detail screen. Rows repeats the purchaseMode helpers of
 * BatteryInfoBean with the same codes and logic. A change to one copy has to be made in the other
 * to keep the list and detail tags consistent.
 */
package com.dortemex.android.business.purchase.battery.model

import android.text.TextUtils
import com.dortemex.android.lib.util.ObjectUtil
import java.io.Serializable

/**
 *
 *
 * @description 配件采购管理单本类
 *
 */
class BatteryManagerBean : Serializable {

    /**
     * All counters are nullable Int, so a missing field stays null rather than 0.
     */
    var page: PageInfo? = null

    /**
     * Null and empty are distinct states, so reading rows needs a null check before iterating.
     */
    var rows: ArrayList<Rows>? = null

    /**
     * 页码信息
     */
    class PageInfo : Serializable {
        /**
         * 当前页
         */
        var curPage: Int? = null
        /**
         * 最大页
         */
        var maxPage: Int? = null
        /**
         * 每页条数
         */
        var pageSize: Int? = null
        /**
         * 总条数
         */
        var totalCount: Int? = null
    }

    /**
     * 订单信息
     */
    class Rows : Serializable{
        /**
         * 采购单编号
         */
        var purchaseId:String?=null
        /**
         * 订货单Id
         */
        var poId:String?=null
        /**
         * 订货单创建时间
         */
        var createdDatetime:String?=null
        /**
         * 订单商品名称
         */
        var name:String?=null
        /**
         * 采购商品数量
         */
        var num:String?=null
        /**
         * 已收货量
         */
        var inStockedNum:String?=null
        /*入库状态*/
        var inStockStatus:String?=null
        /**
         * 图像URL（商品小图）
         */
        var imageUrl:String?=null
        /**
         * 工程师姓名
         */
        var technicianName:String?=null
        /**
         * 工程师电话
         */
        var technicianTel:String?=null
        /**
         * 更新人
         */
        var updatedBy:String?=null
        /**
         * 更新日期
         */
        var updatedTime:String?=null
        /**
         * 产品Id
         */
        var pid:String?=null
        /**
         * 收货人电话
         */
        var userTel:String?=null
        /**
         * 采购单价
         */
        var price:String?=null
        /**
         * 采购单创建人
         */
        var createUser:String?=null
        /**
         * 采购方式文本
         */
        var purchaseModetext:String?=null
        /**
         * 采购方式
         */
        var purchaseMode:String?=null
        /**
         * 采购方式和采购方式Id的拼接显示项,为了界面显示，没有业务意义
         */
        var purchaseModeDisplay:String?=null

        /**
         * 是否需快速配送
         */
        fun fastDelivery(): Boolean {
            // Exact, case-sensitive match, and a null purchaseMode gives false.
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
            // shopGoods is evaluated before fastDelivery. Either code together with display text
            // that passes checkNotNull returns true, for example purchaseMode "30" with
            // purchaseModeDisplay set.
            return ObjectUtil.checkNotNull(purchaseModeDisplay) && (shopGoods() || fastDelivery())
        }
    }

}
