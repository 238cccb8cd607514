/*
 * Android Handler that passes its Callback to the superclass for message dispatch and keeps a
 * reference for getCallback.
 */
package com.dortemex.mpos.charge.correspond;

import android.os.Handler;

public class MessageGrasp extends Handler {

    Handler.Callback callback;

    public MessageGrasp(Handler.Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public Handler.Callback getCallback() {
        return callback;
    }
}
