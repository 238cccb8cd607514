package com.dortemex.android.business.welcome.util;

/**
 * 绑单结果回调
 */
public interface BindResultCallback {
    /**
     * @param isSuccess 是否绑单成功
     * @param mayLink   接口未返回弹窗信息时为true
     */
    void callback(boolean isSuccess, boolean mayLink);
}
