package com.dortemex.android.business.shop.shopguide.constant

import common.ShopGuideInputType

/**
 * Kind of input a shop guide field takes; PAGE marks the last page.
 */
enum class InputType : ShopGuideInputType {
   /**
    * 图片
    */
   IMAGE,
   /**
    * 视频
    */
   VIDEO,
   /**
    * 文字
    */
   TEXT,
   /**
    * 时间
    */
   TIME,
   /**
    * 下拉框
    */
   SELECT,
   /**
    * 最后一页
    */
   PAGE,
   /**
    * 数字
    */
   NUMBER,
   /**
    * 地址
    */
   ADDRESS,
}
