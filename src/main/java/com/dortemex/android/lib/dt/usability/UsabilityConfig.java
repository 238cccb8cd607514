/*
 * Holds settings parsed from preferences: an on flag, the minimum stay, the repeat count and the
 * repeat window.
 */
package com.dortemex.android.lib.dt.usability;

public class UsabilityConfig {
    public boolean isOn;
    public long lengthOfStay;
    public int repeatOperationCount;
    public long repeatOperationTime;
}
