/*
 * Two static hooks that take a HummerContext; the second also receives a view, an event type
 * string and a string-to-string parameter map.
 */
package debug.doraemon;

import android.view.View;

import com.didi.hummer.context.HummerContext;

import java.util.Map;

public class HummerEventBridge {

    public static void registerHummerMCEventListener(HummerContext context) {
    }

    public static void processHummerMCClientEvent(HummerContext context, View view, String eventType, Map<String, String> params) {
    }
}
