/*
 * One Handler bound to the main Looper is created when MainHandler is first loaded, and every
 * caller shares it. Messages sent to it go to the single listener last set through
 * handleMessage(MessageListener). Setting a new listener replaces the old one, and when no
 * listener is set the message is only logged.
 */
package com.dortemex.android.lib.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.Logger2;

/**
 * @Description: 主线程 Handler，将消息转发给设置的监听器
 */
public class MainHandlerUtil {

    public static MainHandler getHandler() {
        return MainHandler.getInstance();
    }

    /**
     * This is an instance method, but it changes the shared static handler, so a call on any
     * instance affects every caller.
     */
    public void handleMessage(MessageListener messageListener) {
        getHandler().setListener(messageListener);
    }

    interface MessageListener {
        void handleMessage(Message msg);
    }

    public static class MainHandler extends Handler {
        private static final MainHandler instance = new MainHandler(Looper.getMainLooper());
        private MessageListener listener;

        private MainHandler(Looper looper) {
            super(looper);
        }

        void setListener(MessageListener messageListener) {
            listener = messageListener;
        }

        /**
         * Runs on the main thread, so the listener runs there too.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                listener.handleMessage(msg);
            } else {
                Logger2.d("handlerMsgListener is null");
            }
        }

        static MainHandler getInstance() {
            return instance;
        }

    }
}
