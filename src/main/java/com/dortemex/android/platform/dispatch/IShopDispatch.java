package com.dortemex.android.platform.dispatch;

import android.app.Activity;

import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.util.List;

/**
 * 门店调度/绑定相关
 */
public interface IShopDispatch {

    /**
     * 绑定门店
     *
     * @param hallIds              门店ID列表
     * @param IDispatchOneCallback 响应回调
     */
    void bindRecId(Activity activity, String re_ID,
                   String referService, int serviceType, List<String> hallIds,
                   IDispatchOneResultCallback<Boolean> IDispatchOneCallback,
                   String dispatchResults);
}
