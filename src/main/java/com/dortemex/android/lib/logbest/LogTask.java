package com.dortemex.android.lib.logbest;

/**
 * One log upload job: the task's name and the log file it sends.
 */
public class LogTask {

    public String name;

    public String filePath;
}
