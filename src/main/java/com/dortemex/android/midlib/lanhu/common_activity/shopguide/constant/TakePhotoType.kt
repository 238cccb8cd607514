/*
 * Codes a photo capture as normal, front side or back side, numbered 1 to 3.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

enum class TakePhotoType constructor(val type: Int) {
    NORMAL(1),//普通拍照
    FRONT(2),//身份证、营业执照照片正面
    BACK(3)//身份证、营业执照照片背面
}
