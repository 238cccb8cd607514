package com.dortemex.android.lib.location;

/**
 * 保活状态
 */
public enum KeepLiveStatus {
    /**
     * 保持保活未开始状态
     */
    KEEP_LIVE_NO_START,
    /**
     * 保活失败
     */
    KEEP_LIVE_FAILURE,
    /**
     * 保活成功
     */
    KEEP_LIVE_SUCCESS,
    /**
     * 无需要保活
     */
    KEEP_LIVE_EMPTY,

}
