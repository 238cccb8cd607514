package com.dortemex.android.business.adaptation.maintenance.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * 活动倒计时：每 step 秒把剩余时间（秒）减少 step，并按 format（含一个 %s）显示为
 * “d天HH:mm:ss”或“HH:mm:ss”；到 0 时停止并通知 onFinish。
 */
public class ActivityCountDown {

    public interface CountdownListener {
        void onStart();

        /**
         * @param totalAddTime 剩余秒数
         */
        void onUpdate(long totalAddTime);

        void onFinish();
    }

    private final TextView textView;
    private final String format;
    private final int step;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remaining;
    private boolean running;
    private CountdownListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining = Math.max(0, remaining - step);
            show();
            if (listener != null) {
                listener.onUpdate(remaining);
            }
            if (remaining <= 0) {
                running = false;
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                handler.postDelayed(this, step * 1000L);
            }
        }
    };

    public ActivityCountDown(TextView textView, String format, long seconds, int step) {
        this.textView = textView;
        this.format = format;
        this.remaining = seconds;
        this.step = Math.max(1, step);
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        show();
        if (listener != null) {
            listener.onStart();
        }
        handler.postDelayed(tick, step * 1000L);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void show() {
        if (textView == null) {
            return;
        }
        long days = remaining / 86400;
        long hours = remaining % 86400 / 3600;
        long minutes = remaining % 3600 / 60;
        long secs = remaining % 60;
        String time = days > 0
                ? String.format(Locale.CHINA, "%d天%02d:%02d:%02d", days, hours, minutes, secs)
                : String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        textView.setText(format == null ? time : String.format(format, time));
    }
}
