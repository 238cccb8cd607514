/*
 * Base for a Runnable that sends one log file described by a LogTask. run checks the task first
 * and reports done without sending when its name or file path is empty. Otherwise sendLog does the
 * work and must call notifyCallback itself.
 */
package com.dortemex.android.lib.logbest;

import android.text.TextUtils;

import java.io.File;

public abstract class LogSendTask implements Runnable {

    public static final int CODE_SEND_START = 10001;
    public static final int CODE_SEND_DONE = 10002;

    private LogTask task;
    private LogSendCallback callback;

    public abstract void sendLog(File file);

    /**
     * Signals CODE_SEND_DONE to the callback set through setCallback, if any.
     */
    protected void notifyCallback() {
        LogSendCallback callback = this.callback;
        if (callback != null) {
            callback.onCallBack(CODE_SEND_DONE);
        }
    }

    void setCallback(LogSendCallback logSendCallback) {
        this.callback = logSendCallback;
    }

    void setTask(LogTask task) {
        this.task = task;
    }

    interface LogSendCallback {
        void onCallBack(int code);
    }

    @Override
    public void run() {
        if (this.task == null || TextUtils.isEmpty(this.task.name)) {
            notifyCallback();
            return;
        }
        String filePath = this.task.filePath;
        if (TextUtils.isEmpty(filePath)) {
            notifyCallback();
            return;
        }
        sendLog(new File(filePath));
    }
}
