package com.dortemex.android.lib.lighthouse;

/**
 * A log that the app reports itself through ThCrash.reportException; the crash library writes it beside its
 * tombstones.
 */
public class CustomLogInfo {
}
