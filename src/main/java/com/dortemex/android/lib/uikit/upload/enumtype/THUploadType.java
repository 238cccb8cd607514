/*
 * Enum of three media kinds (PHOTO, VIDEO, AUDIO), each carrying a fixed int code from 0 to 2 that
 * getValue returns and getType maps back.
 */
package com.dortemex.android.lib.uikit.upload.enumtype;

public enum THUploadType {


    /**
     *图片类型
     */
    PHOTO(0),

    /**
     *视频类型
     */
    VIDEO(1),

    /**
     *音频类型
     */
    AUDIO(2);

    private int value;
    THUploadType(int value) {
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Any int outside 0 to 2 returns null, so callers must handle null.
     */
    public static THUploadType getType(int value) {
        if (value == 0) {
            return PHOTO;
        } else if (value == 1) {
            return VIDEO;
        } else if (value == 2) {
            return AUDIO;
        }
        return null;
    }
}
