/*
 * Defines string keys for a live room's status flags, plus a static debug switch that selects
 * which branch getIMSdkKey returns from.
 */
package live;

public class LiveConstants {
    // 直播间是否正在直播
    public static final String STATUS_LIVING = "living";
    // 直播间是否正在允许加入聊天组
    public static final String STATUS_JOIN_GROUP = "join_group";
    // 直播间是否终止
    public static final String STATUS_TERMINATION = "termination";
    public static boolean debug = false;

    // IM SDK app id (placeholder values)
    public static int getIMSdkKey() {
        if (debug) {
            return 0;
        } else {
            return 0;
        }
    }
}
