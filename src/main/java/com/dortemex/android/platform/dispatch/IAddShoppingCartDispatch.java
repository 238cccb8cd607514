/*
 * Declares a confirm step that takes a type string and the current Activity and reports back
 * through an IDispatchAddShoppingCartCallback.
 */
package com.dortemex.android.platform.dispatch;

import android.app.Activity;

import com.dortemex.android.platform.dispatch.listener.IDispatchAddShoppingCartCallback;

public interface IAddShoppingCartDispatch {

    void confirm(String type, Activity activity, IDispatchAddShoppingCartCallback preAddShoppingCartCallback);
}
