/*
 * Holds the start and end clock readings for one Activity class and turns them into a stay
 * duration, using -1 for any unusable pair.
 */
package com.dortemex.android.lib.dt.usability;

public class PageStayRecord {

    public String className;
    public long startTime;
    public long endTime;

    // 获取停留时间
    public long getStayTime() {
        if (endTime > 0 && startTime > 0) {
            // For example, start 5000 and end 8000 give 3000, while equal readings give -1.
            long duration = endTime - startTime;
            if (duration <= 0) {
                return -1;
            }
            return duration;
        }
        return -1;
    }

    // 判断数据是否脏（无效）
    public boolean isDirty() {
        return getStayTime() <= 0;
    }
}
