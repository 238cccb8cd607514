/*
 * Implements Logger by passing each call to android.util.Log at the same level, with the same tag,
 * message and Throwable, but only while enabled is true. The flag is checked on every call, so
 * changing it takes effect for the very next message.
 */
package app.logging;

import android.util.Log;

public class LogImpl implements Logger {
    /**
     * Public, static and false by default, so nothing is logged until some code sets it. One
     * assignment affects every instance, including the one AppLog holds.
     */
    public static boolean enabled;

    @Override
    public void d(String tag, String msg) {
        if (enabled){
            Log.d(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (enabled){
            Log.e(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (enabled){
            Log.i(tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (enabled){
            Log.v(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (enabled){
            Log.w(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg, Throwable tr) {
        if (enabled){
            Log.d(tag, msg, tr);
        }
    }

    @Override
    public void e(String tag, String msg, Throwable tr) {
        if (enabled){
            Log.e(tag, msg, tr);
        }
    }

    @Override
    public void i(String tag, String msg, Throwable tr) {
        if (enabled){
            Log.i(tag, msg, tr);
        }
    }

    @Override
    public void v(String tag, String msg, Throwable tr) {
        if (enabled){
            Log.v(tag, msg, tr);
        }
    }

    @Override
    public void w(String tag, String msg, Throwable tr) {
        if (enabled){
            Log.w(tag, msg, tr);
        }
    }
}
