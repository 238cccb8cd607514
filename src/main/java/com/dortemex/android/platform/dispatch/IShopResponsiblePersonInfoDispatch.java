package com.dortemex.android.platform.dispatch;

import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;

/**
 * Dispatch contract that fetches the shop's responsible-person info and delivers it through the
 * given callback.
 */
public interface IShopResponsiblePersonInfoDispatch {

    /**
     * 获取门店负责人信息
     */
    void getResponsiblePersonInfo(IShopResponsiblePersonInfoCallBack callback);
}
