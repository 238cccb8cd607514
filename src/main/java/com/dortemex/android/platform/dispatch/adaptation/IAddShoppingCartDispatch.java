package com.dortemex.android.platform.dispatch.adaptation;

import android.app.Activity;

import com.dortemex.android.platform.dispatch.adaptation.listener.IDispatchAddShoppingCartCallback;

/**
 * 加入购物车对外提供能力的接口定义
 */
public interface IAddShoppingCartDispatch {

    /**
     * 确认加入购物车操作
     *
     * @param productId 商品ID
     * @param activity  上下文类
     */
    void confirm(String productId, Activity activity, IDispatchAddShoppingCartCallback callback);

}
