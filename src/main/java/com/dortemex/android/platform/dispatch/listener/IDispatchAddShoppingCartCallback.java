/*
 * Callback with an add signal and a confirm signal that carries a type string.
 */
package com.dortemex.android.platform.dispatch.listener;

public interface IDispatchAddShoppingCartCallback {
    void add();

    void confirm(String type);
}
