/*
 * Callback for an add-to-cart action and its later confirmation for one product id.
 */
package com.dortemex.android.platform.dispatch.adaptation.listener;

public interface IDispatchAddShoppingCartCallback {
    void add();

    void confirm(String productId);
}
