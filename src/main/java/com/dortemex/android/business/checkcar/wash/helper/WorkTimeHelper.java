/*
 * Formats a duration given in seconds as day, hour and minute text, leaving out any part that is
 * zero. Seconds under a full minute are dropped, so values below 60 give an empty string, and null
 * gives null.
 */
package com.dortemex.android.business.checkcar.wash.helper;

import java.util.concurrent.TimeUnit;

public class WorkTimeHelper {

    /**
     * 返回耗时信息组装
     *
     * @param seconds 秒
     */
    public static String assembleWorkTime(Long seconds) {
        if (seconds != null) {
            // For example, 90061 seconds gives 1 day, 1 hour and 1 minute, which becomes
            // "1天1时1分钟"; 3600 gives just "1时".
            WorkTimeHelper.Duration duration = convertTimestampToDaysHoursMinutes(seconds);
            StringBuilder builder = new StringBuilder();
            if (duration.days > 0) {
                builder.append(duration.days).append("天");
            }
            if (duration.hours > 0) {
                builder.append(duration.hours).append("时");
            }
            if (duration.minutes > 0) {
                builder.append(duration.minutes).append("分钟");
            }
            return builder.toString();
        }
        return null;
    }


    /**
     * 将时间戳转换为天、小时、分钟
     *
     * @param seconds 秒
     */
    public static Duration convertTimestampToDaysHoursMinutes(Long seconds) {
        // Anything under one minute, including null, collapses to all zeros.
        if (seconds == null || seconds < 60) {
            return new Duration(0, 0, 0);
        }
        long days = TimeUnit.SECONDS.toDays(seconds);
        // Each unit is the whole count of that unit modulo the next larger one: 90061 seconds is
        // 25 whole hours, and 25 % 24 = 1; it is 1501 minutes, and 1501 % 60 = 1.
        long hours = TimeUnit.SECONDS.toHours(seconds) % 24;
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) % 60;
        return new Duration((int) days, (int) hours, (int) minutes);
    }

    public static class Duration {
        public final int days;
        public final int hours;
        public final int minutes;

        public Duration(int days, int hours, int minutes) {
            this.days = days;
            this.hours = hours;
            this.minutes = minutes;
        }

    }
}
