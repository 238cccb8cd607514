/*
 * Source-retained int constants 1 to 4 that name store picture kinds: portrait, landscape with or
 * without IOT, and BASE4-result only.
 */
package com.dortemex.android.business.web.constant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface StorePictureType {
    /**
     * 门店图片（竖屏）
     */
    int STORE_PICTURE_PORTRAIT_TYPE = 1;

    /**
     * 门店图片（有IOT横屏）
     */
    int STORE_PICTURE_LANDSCAPE_IOT_TYPE = 2;

    /**
     * 门店图片（无IOT横屏）
     */
    int STORE_PICTURE_LANDSCAPE_NO_IOT_TYPE = 3;

    /**
     * 仅获取BASE4结果
     */
    int STORE_ONLY_TAKE_BASE4_RESULT_TYPE = 4;
}
