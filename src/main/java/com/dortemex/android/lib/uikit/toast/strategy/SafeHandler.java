/*
 * Wraps another Handler so that exceptions thrown while it processes a message are swallowed
 * instead of reaching the looper.
 */
package com.dortemex.android.lib.uikit.toast.strategy;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

/**
 * desc   : 安全的 Handler
 */
final class SafeHandler extends Handler {

    private final Handler target;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so this must be
     * created on a thread that has one.
     */
    SafeHandler(Handler target) {
        this.target = target;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            // Messages targeting this handler are routed to the wrapped handler's dispatchMessage,
            // which runs its callbacks or handleMessage.
            target.dispatchMessage(msg);
        } catch (Exception ignored) {
            // 忽略分发过程中的异常，例如 BadTokenException
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            target.handleMessage(msg);
        } catch (WindowManager.BadTokenException | IllegalStateException ignored) {
            ignored.printStackTrace();
        }
    }
}
