package com.dortemex.android.lib.dt.usability;

/**
 * One stall to report: its kind, page, total duration, the user action (interaction stalls) and
 * the detailed timings.
 */
public class FrozeModel {

    private FrozeType frozeType;
    private long totalDuration;
    private String pageUrl;
    private String interactionUserAction;
    private FrozeDurationModel durationModel;

    public FrozeType getFrozeType() {
        return frozeType;
    }

    public void setFrozeType(FrozeType frozeType) {
        this.frozeType = frozeType;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getInteractionUserAction() {
        return interactionUserAction;
    }

    public void setInteractionUserAction(String interactionUserAction) {
        this.interactionUserAction = interactionUserAction;
    }

    public FrozeDurationModel getDurationModel() {
        return durationModel;
    }

    public void setDurationModel(FrozeDurationModel durationModel) {
        this.durationModel = durationModel;
    }
}
