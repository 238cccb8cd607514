package com.dortemex.android.business.shop.shopguide.constant

/**
 * 拍照类型
 */
enum class TakePhotoType(val type: Int) {
    /**
     * 普通拍照
     */
    NORMAL(1),
    /**
     * 拍身份证正面
     */
    FRONT(2),
    /**
     * 拍身份证反面
     */
    BACK(3)
}
