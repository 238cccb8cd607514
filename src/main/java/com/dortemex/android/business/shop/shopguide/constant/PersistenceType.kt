package com.dortemex.android.business.shop.shopguide.constant

/**
 * 持久化类型
 */
enum class PersistenceType (val type: Int){
    /**
     * 保存
     */
    SAVE(0),
    /**
     * 提交
     */
    SUBMIT(1),
    /**
     * 完成 case
     */
    COMPLETE(2)
}
