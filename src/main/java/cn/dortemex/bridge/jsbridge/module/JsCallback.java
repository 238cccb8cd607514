/*
 * A JavaScript callback that takes any number of arguments and is meant to be applied on the UI
 * thread.
 */
package cn.DorteMex.bridge.jsbridge.module;

import androidx.annotation.UiThread;

public interface JsCallback extends CallbackTarget {

    @UiThread
    void apply(Object... params);
}
