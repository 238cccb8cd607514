/*
 * Holds one global switch that starts off; it is not final, so any code can change it at runtime.
 */
package com.dortemex.android.business.homepage.constant;

public class FeatureFlags {
    public static boolean ENABLED = false;
}
