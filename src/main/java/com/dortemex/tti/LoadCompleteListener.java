/*
 * Callback fired when a route's tracked images count as finished.
 */
package com.dortemex.tti;

public interface LoadCompleteListener {
    void loadCompleted(TtiMetrics metrics);
}
