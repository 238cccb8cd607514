package com.dortemex.android.lib.logbest;

/**
 * Log levels as the remote configuration names them ("Verbose", "Debug", "Warn", "Error"),
 * with the numbers the log config compares: a higher number is more severe.
 */
public enum LogLevel {
    VERBOSE("Verbose", 1),
    DEBUG("Debug", 2),
    WARN("Warn", 3),
    ERROR("Error", 4);

    private final String levelName;
    private final int value;

    LogLevel(String levelName, int value) {
        this.levelName = levelName;
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The number for a configured level name (case ignored); an unknown name counts as Debug. */
    public static int valueOfLogLevel(String name) {
        for (LogLevel level : values()) {
            if (level.levelName.equalsIgnoreCase(name)) {
                return level.value;
            }
        }
        return DEBUG.value;
    }
}
