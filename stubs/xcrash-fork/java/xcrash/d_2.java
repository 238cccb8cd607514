/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Records exceptions the app reports itself.
 */
public class d_2 {

    private static final d_2 INSTANCE = new d_2();

    public static d_2 getInstance() {
        return INSTANCE;
    }

    /**
     * Writes one custom-exception log next to the tombstones. Does nothing before c_2.init.
     */
    public void catchException(String type, String stack, String description, String name,
            List<?> bizInfoList, JSONObject extra, String finalDescription) {
        if (c_2.logDir == null) {
            return;
        }
        File file = new File(c_2.logDir, "tombstone_" + System.currentTimeMillis() + "_custom.java.xcrash");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write("Crash type: '" + type + "'\n");
            writer.write("App version: '" + (c_2.params.appVersion == null ? "" : c_2.params.appVersion) + "'\n");
            writer.write("Build code: '" + (c_2.params.buildCode == null ? "" : c_2.params.buildCode) + "'\n");
            if (name != null && !name.isEmpty()) {
                writer.write("name: " + name + "\n");
            }
            if (description != null && !description.isEmpty()) {
                writer.write("description: " + description + "\n");
            }
            writer.write("java stacktrace:\n" + (stack == null ? "" : stack) + "\n");
            if (bizInfoList != null) {
                writer.write("biz info:\n" + bizInfoList + "\n");
            }
            if (extra != null) {
                writer.write("extra:\n" + extra + "\n");
            }
            if (finalDescription != null) {
                writer.write("final description:\n" + finalDescription + "\n");
            }
        } catch (IOException e) {
            if (c_2.params.logger != null) {
                c_2.params.logger.e("xcrash", "write custom exception failed", e);
            }
        }
    }
}
