package com.dortemex.android.lib.dt.usability;

/**
 * Timestamps and phase durations of one stall. The load, request and rendering phases are set for
 * page stalls only.
 */
public class FrozeDurationModel {

    private long customStartTime;
    private long customEndTime;
    private long resourceLoadTime;
    private long requestDuration;
    private long renderingDuration;

    public long getCustomStartTime() {
        return customStartTime;
    }

    public void setCustomStartTime(long customStartTime) {
        this.customStartTime = customStartTime;
    }

    public long getCustomEndTime() {
        return customEndTime;
    }

    public void setCustomEndTime(long customEndTime) {
        this.customEndTime = customEndTime;
    }

    public long getResourceLoadTime() {
        return resourceLoadTime;
    }

    public void setResourceLoadTime(long resourceLoadTime) {
        this.resourceLoadTime = resourceLoadTime;
    }

    public long getRequestDuration() {
        return requestDuration;
    }

    public void setRequestDuration(long requestDuration) {
        this.requestDuration = requestDuration;
    }

    public long getRenderingDuration() {
        return renderingDuration;
    }

    public void setRenderingDuration(long renderingDuration) {
        this.renderingDuration = renderingDuration;
    }
}
