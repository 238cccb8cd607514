/*
 * Runs posted Runnables on its own named background thread, which the constructor starts, so
 * callers can hand off work without blocking their own thread.
 */
package cn.DorteMex.ew.manage;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

/**
 * 启动一个后台线程，并支持执行Runnable。等执行完成，才执行下一个runnable。
 */

public class BackgroundExecutor {
    private  HandlerThread handlerThread;

    public BackgroundExecutor(String tag) {
        handlerThread = new HandlerThread(tag);
        handlerThread.start();
        // Runnables posted through excute are run by the looper directly and do not reach
        // handleMessage, which only logs the what code and thread name of plain messages.
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                Log.d("handler ","消息： "+msg.what+"  线程： "+Thread.currentThread().getName());
            }
        };
    }

    private Handler handler;

    public void excute(Runnable runnable){
        handler.post(runnable);
    }

}
