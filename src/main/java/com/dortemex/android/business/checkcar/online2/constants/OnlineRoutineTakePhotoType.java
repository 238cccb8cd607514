package com.dortemex.android.business.checkcar.online2.constants;

/**
 * @Description: 日常保养拍照类型
 */
public @interface OnlineRoutineTakePhotoType {

    /**
     * 不需要拍照
     */
    int ONLINE_NO_TAKE_PHOTO = 2;

    /**
     * 选择性拍照
     */
    int ONLINE_OPTION_TAKE_PHOTO = 0;

    /**
     * 必须拍照
     */
    int ONLINE_REQUIRED_TAKE_PHOTO = 1;
}
