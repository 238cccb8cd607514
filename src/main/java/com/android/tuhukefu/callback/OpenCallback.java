package com.android.tuhukefu.callback;

/**
 * Leaves the decision of how a link opens to the implementer.
 */
public interface OpenCallback {
    /**
     * 打开 uri 链接
     *
     * @param uri to open
     */
    void open(String uri);
}
