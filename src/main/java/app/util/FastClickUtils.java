/*
 * Rate-limits calls through one static timestamp that both overloads share and guard with the
 * class lock. Calls at 0, 500 and 1200 ms return false, true and false. A rejected call leaves the
 * timestamp unchanged.
 */
package app.util;

/**
 * 防抖动
 *
 */
public class FastClickUtils {
    private static long lastClickTime;

    /**
     * 默认连续不响应时长1s
     */
    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 自定连续不响应时长
     */
    public synchronized static boolean isFastClick(long limitTime) {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < limitTime) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
