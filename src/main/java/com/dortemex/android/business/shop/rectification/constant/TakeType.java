/*
 * Int capture kinds compared against voucher types: image 1, video 2.
 */
package com.dortemex.android.business.shop.rectification.constant;

/**
 * 专门指定拍摄类型
 */
public @interface TakeType {
    int TAKE_IMAGE_TYPE = 1;
    int TAKE_VIDEO_TYPE = 2;
}
