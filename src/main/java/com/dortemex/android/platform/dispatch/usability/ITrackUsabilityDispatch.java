package com.dortemex.android.platform.dispatch.usability;

/**
 * Usability tracking: code exceptions, missing response data and repeated operations.
 */
public interface ITrackUsabilityDispatch {
    /**
     * 代码异常
     */
    void trackCodeError(Exception e, String desc);

    /**
     * 数据缺失
     */
    void trackDataMissing(String requestUrl, String desc);

    /**
     * 重复操作
     */
    void trackRepeatOperation(String repeatItem, String desc);
}
