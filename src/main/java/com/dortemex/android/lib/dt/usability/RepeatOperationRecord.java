/*
 * Tracks the most recent item, when its run began, and how often it was seen.
 */
package com.dortemex.android.lib.dt.usability;

/**
 * 重复操作记录
 */
public class RepeatOperationRecord {
    public String item;
    public long timestamp;
    public int count;
}
