/*
 * Delivers a location as a plain string to the implementer.
 */
package com.android.tuhukefu.callback;

public interface LocationCallback {
    void setLocation(String location);
}
