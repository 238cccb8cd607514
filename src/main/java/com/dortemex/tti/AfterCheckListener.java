/*
 * Receives a TTI check outcome: completion, area ratio, trigger and end time.
 */
package com.dortemex.tti;

public interface AfterCheckListener {
    void afterCheck(TtiMetrics interactionMetrics, boolean isCompleted, double completeRate, String method, long endTime);
}
