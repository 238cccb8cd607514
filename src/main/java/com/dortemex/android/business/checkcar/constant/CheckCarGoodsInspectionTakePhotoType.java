/*
 * Defines int codes for a photo type: full shot 0, close-up 1, reshoot 2.
 */
package com.dortemex.android.business.checkcar.constant;

public @interface CheckCarGoodsInspectionTakePhotoType {

    /**
     * 默认照片，全部图
     */
    int FULL = 0;

    /**
     * 特写图
     */
    int FEATURE = 1;

    /**
     * 重传图
     */
    int RESHOT = 2;
}
