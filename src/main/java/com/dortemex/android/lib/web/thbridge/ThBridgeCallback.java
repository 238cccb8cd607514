package com.dortemex.android.lib.web.thbridge;

/**
 * 描述：H5 调原生方法时的回调，原生处理完调用 complete 把结果交回页面（可在任意线程调用，只生效一次）
 */
public interface ThBridgeCallback<T> {
    void complete(T retValue);
}
