package com.dortemex.netperformance;

/**
 * Timing stats of one network request, handed to {@link NetPerformanceBase.RequestStatsListener}.
 */
public class RequestStats {

    /**
     * One-line readable summary of the request and its timings.
     */
    public String summary;
}
