package com.dortemex.android.business.order.constant;

/**
 * 订单业务类型定义
 */
public @interface OrderBusinessType {
    /**
     * 待提交
     */
    String WAIT_SUBMIT = "1";
    /**
     * 待签收
     */
    String WAIT_SIGN = "2";
    /**
     * 待安装
     */
    String WAIT_INSTALL = "3";
    /**
     * 配送中
     */
    String DISPATCHED = "4";
    /**
     * 已安装
     */
    String INSTALLED = "5";
    /**
     * 已取消
     */
    String CANCELED = "6";
    /**
     * APP搜索
     */
    String APP_SEARCH = "7";
    /**
     * 需要拍照
     */
    String NEED_PHOTO = "8";
    /**
     * SBC订单
     */
    String SBC = "9";
    /**
     * 跨店订单
     */
    String CROSS_SHOP = "10";
    /**
     * 自动洗车
     */
    String AUTO_CAR_WASH="11";
    /**
     * 未安装
     */
    String NOT_INSTALL="12";
}
