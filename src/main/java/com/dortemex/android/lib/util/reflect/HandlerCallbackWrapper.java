/*
 * Wraps a Handler.Callback so each message goes first to the original callback and, if that does
 * not consume it, to the given handler's handleMessage. Exceptions from either are caught and
 * logged, and the message is always reported as handled.
 */
package com.dortemex.android.lib.util.reflect;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class HandlerCallbackWrapper implements Handler.Callback {

    private final Handler.Callback callback;

    public final Handler handler;

    HandlerCallbackWrapper(Handler.Callback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public boolean handleMessage(Message message) {
        Log.i("ApplicationException", " handleMessage");
        try {
            //先交给原 callback 处理
            if (null != callback && callback.handleMessage(message)) {
                return true;
            }
            //交给 handler 去处理
            handler.handleMessage(message);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.i("ApplicationException", " try catch = " + ex.getMessage());
        }

        // Returning true tells a dispatching Handler the message is consumed, so it does not also
        // run its own handleMessage.
        return true;
    }
}
