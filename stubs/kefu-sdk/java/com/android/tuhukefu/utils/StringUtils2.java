// Stand-in for part of the customer-service chat SDK (com.android.tuhukefu) whose classes the tree
// lacks and the registry does not serve; written from the SDK code in the tree that calls it.
package com.android.tuhukefu.utils;

public class StringUtils2 {

    private StringUtils2() {
    }

    /** The text, or "" for null. */
    public static String getStrNotNull(String str) {
        return str == null ? "" : str;
    }
}
