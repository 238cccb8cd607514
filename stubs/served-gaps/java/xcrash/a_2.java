// Stand-in for a class of the app's customised xCrash build (package xcrash): the served xcrash-android-lib has no
// class under this name or with these members. Works with the xcrash-fork stand-ins (c_2, m_2) in the same package.
package xcrash;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The user's last actions (one line each), kept for crash reports: at most maxCount lines, also written to a file in
 * the given folder so that they survive a crash.
 */
public final class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Deque<String> steps = new ArrayDeque<>();
    private File file;
    private int maxCount = 500;

    private a_2() {
    }

    public static a_2 getInstance() {
        return INSTANCE;
    }

    /** Sets the folder and the most lines kept, and reloads the lines of an earlier run. */
    public synchronized void initialize(String dir, int maxCount) {
        this.maxCount = Math.max(1, maxCount);
        File folder = new File(dir);
        folder.mkdirs();
        file = new File(folder, "action_steps.txt");
        steps.clear();
        if (file.isFile()) {
            try {
                for (String line : new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).split("\n")) {
                    if (!line.isEmpty()) {
                        add(line);
                    }
                }
            } catch (Exception ignored) {
                // an unreadable file starts an empty list
            }
        }
    }

    public synchronized void insertData(String step) {
        if (step == null) {
            return;
        }
        add(step.replace('\n', ' '));
        save();
    }

    /** The kept lines, oldest first, separated by newlines. */
    public synchronized String readData() {
        return String.join("\n", steps);
    }

    private void add(String line) {
        steps.addLast(line);
        while (steps.size() > maxCount) {
            steps.removeFirst();
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write((readData() + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
            // the list in memory is still kept
        }
    }
}
