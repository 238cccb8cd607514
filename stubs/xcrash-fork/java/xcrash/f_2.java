/*
 * Stand-in for the app's customised build of the crash library xCrash (package xcrash; the
 * served xcrash-android-lib lacks these classes, and its native handler cannot load on this
 * host). Crash capture is not installed; custom exceptions are written as log files in the same
 * place as the library's tombstones, so the app's reporter can pick them up.
 */
package xcrash;

import java.io.FileWriter;
import java.io.IOException;

/**
 * File helper of the crash library.
 */
public class f_2 {

    private static final f_2 INSTANCE = new f_2();

    public static f_2 getInstance() {
        return INSTANCE;
    }

    /**
     * Appends the text to the file; returns false when the file cannot be written.
     */
    public boolean appendTextByFw(String path, String text) {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
