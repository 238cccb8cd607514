package cn.zenbedex.oem.shell.common;

import android.util.Log;

/**
 * Error logging for the SDK: writes tagged entries to the system log and turns a throwable into
 * a one-line description.
 */
public class ErrorDescriber {

    private static final String TAG = "ErrorDescriber";

    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    public enum Code {
        ID_LOAD
    }

    public static void log(Level level, String message) {
        String text = message == null ? "" : message;
        switch (level) {
            case DEBUG:
                Log.d(TAG, text);
                break;
            case INFO:
                Log.i(TAG, text);
                break;
            case WARN:
                Log.w(TAG, text);
                break;
            default:
                Log.e(TAG, text);
                break;
        }
    }

    public static void log(Code code, String message) {
        Log.w(TAG, code.name() + ": " + (message == null ? "" : message));
    }

    /**
     * Class name, message and the first stack frame of the throwable, on one line.
     */
    public static String describe(Throwable t) {
        if (t == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(t.getClass().getName());
        if (t.getMessage() != null) {
            builder.append(": ").append(t.getMessage());
        }
        StackTraceElement[] trace = t.getStackTrace();
        if (trace != null && trace.length > 0 && trace[0] != null) {
            builder.append(" at ").append(trace[0].toString());
        }
        return builder.toString();
    }
}
