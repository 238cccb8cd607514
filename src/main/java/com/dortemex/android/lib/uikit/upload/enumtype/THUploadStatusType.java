package com.dortemex.android.lib.uikit.upload.enumtype;

public enum THUploadStatusType {

    /**
     * 初始状态
     */
    INITIAL(0),

    /**
     * 上传成功
     */
    SUCCESS(1),

    /**
     * 上传失败
     */
    FAIL(2),

    /**
     * 上传中
     */
    LOADING(3);

    private int value;
    THUploadStatusType(int value) {
        this.value=value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Maps a stored int back to its constant; any value other than 0 to 3 returns null.
     */
    public static THUploadStatusType getType(int value) {
        if (value == 0) {
            return INITIAL;
        } else if (value == 1) {
            return SUCCESS;
        } else if (value == 2) {
            return FAIL;
        } else if (value == 3) {
            return LOADING;
        }
        return null;
    }
}
