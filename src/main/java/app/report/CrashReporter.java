/*
 * Callbacks a crash reporter calls to pass crash details and ask for extra context and a user id.
 */
package app.report;

import java.util.Map;

import org.json.JSONObject;

/**
 * Crash Reporter
 */

public interface CrashReporter {
    void onCrash(Map<String, String> errorMessages);

    JSONObject onExtraMessageInfo();

    String getUserId();
}
