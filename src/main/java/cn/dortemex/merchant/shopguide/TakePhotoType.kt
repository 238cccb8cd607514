package cn.dortemex.merchant.shopguide

/**
 * 拍照输入类型
 */
enum class TakePhotoType(val type: Int) {
    /**
     * 普通的拍照输入
     */
    NORMAL(1),

    /**
     * 身份证的正面
     */
    FRONT(2),

    /**
     * 身份证的反面
     */
    BACK(3),
}
