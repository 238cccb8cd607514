/*
 * Pairs each photo mode, normal or ID-card front/back, with an integer type.
 */
package cn.dortemex.merchant.shopguide.constant

enum class TakePhotoType(val type: Int) {

    NORMAL(1),FRONT(2),BACK(3)


}
