/*
 * Four view states, empty, loading, failure and success, with no behaviour of their own.
 */
package com.dortemex.android.business.order.received.constant;

public enum EmptyViewState {
    /**
     * 获空
     */
    EMPTY,
    /**
     * 加载中
     */
    LOADING,
    /**
     * 失败
     */
    FAILURE,
    /**
     * 成功
     */
    SUCCESS
}
