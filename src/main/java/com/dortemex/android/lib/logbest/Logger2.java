package com.dortemex.android.lib.logbest;

import android.content.Context;
import android.util.Log;

import com.dortemex.android.lib.logbest.network.LogReportClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Writes log lines into one file per day under the app's files directory ("logbest/yyyy-MM-dd.log").
 * Lines are held in memory until flush() or until the buffer grows large, then appended to the
 * file of the day they were written. uploadLogs hands the files of a date range to LogReportClient.
 */
public final class Logger2 {
    private static final String TAG = "Logger2";
    private static final String DIR_NAME = "logbest";
    private static final int FLUSH_THRESHOLD = 50;
    private static final List<String[]> pending = new ArrayList<>();

    private Logger2() {
    }

    public static void writeDebug(String tag, String msg, int level) {
        write("D", tag, msg, level, null);
    }

    public static void writeInfo(String tag, String msg, int level) {
        write("I", tag, msg, level, null);
    }

    public static void writeError(String tag, String msg, int level) {
        write("E", tag, msg, level, null);
    }

    public static void writeError(String tag, String msg, int level, Throwable tr) {
        write("E", tag, msg, level, tr);
    }

    public static void w(String msg, int level, String tag) {
        write("W", tag, msg, level, null);
    }

    private static void write(String type, String tag, String msg, int level, Throwable tr) {
        if (tag == null) {
            tag = TAG;
        }
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            StringWriter sw = new StringWriter();
            tr.printStackTrace(new PrintWriter(sw));
            text = text + "\n" + sw;
        }
        Log.println(priority(type), tag, text);
        Date now = new Date();
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
                + " " + type + "/" + tag + " [" + level + "] " + text;
        boolean full;
        synchronized (pending) {
            pending.add(new String[]{dayFormat().format(now), line});
            full = pending.size() >= FLUSH_THRESHOLD;
        }
        if (full) {
            flush();
        }
    }

    private static int priority(String type) {
        switch (type) {
            case "D":
                return Log.DEBUG;
            case "E":
                return Log.ERROR;
            case "W":
                return Log.WARN;
            default:
                return Log.INFO;
        }
    }

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    private static File logDir() {
        Context context = LogBestSdk.getContext();
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * Appends the buffered lines to their day files. Without a context (SDK not initialised) the
     * lines stay buffered.
     */
    public static void flush() {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        List<String[]> lines;
        synchronized (pending) {
            lines = new ArrayList<>(pending);
            pending.clear();
        }
        FileWriter writer = null;
        String currentDay = null;
        try {
            for (String[] entry : lines) {
                if (!entry[0].equals(currentDay)) {
                    if (writer != null) {
                        writer.close();
                    }
                    currentDay = entry[0];
                    writer = new FileWriter(new File(dir, currentDay + ".log"), true);
                }
                writer.write(entry[1]);
                writer.write('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "flush failed", e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Uploads the day files from startDate to endDate (both yyyy-MM-dd, inclusive) for the given
     * collection task ids.
     */
    public static void uploadLogs(String startDate, String endDate, List<String> taskIds, LogSendListener listener) {
        flush();
        List<String> paths = new ArrayList<>();
        File dir = logDir();
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            SimpleDateFormat format = dayFormat();
            Date start = parse(format, startDate);
            Date end = parse(format, endDate);
            for (File file : files) {
                String name = file.getName();
                if (!name.endsWith(".log")) {
                    continue;
                }
                Date day = parse(format, name.substring(0, name.length() - 4));
                if (day == null) {
                    continue;
                }
                if ((start == null || !day.before(start)) && (end == null || !day.after(end))) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        LogReportClient.getInstance().reportLogFile(taskIds, paths, startDate, endDate, listener);
    }

    private static Date parse(SimpleDateFormat format, String text) {
        if (text == null || text.length() < 10) {
            return null;
        }
        try {
            return format.parse(text.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }
}
