package com.dortemex.android.lib.dt.usability;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for stall (froze) events: turns a FrozeModel into a usability report.
 */
public final class UsabilityTracker {

    private UsabilityTracker() {
    }

    /**
     * Reports the stall; a model without a type is ignored.
     */
    public static void frozeTrackEvent(FrozeModel model) throws JSONException {
        if (model == null || model.getFrozeType() == null) {
            return;
        }
        JSONObject extra = new JSONObject();
        extra.put("totalDuration", model.getTotalDuration());
        if (model.getInteractionUserAction() != null) {
            extra.put("interactionUserAction", model.getInteractionUserAction());
        }
        FrozeDurationModel duration = model.getDurationModel();
        if (duration != null) {
            extra.put("customStartTime", duration.getCustomStartTime());
            extra.put("customEndTime", duration.getCustomEndTime());
            if (model.getFrozeType() == FrozeType.PAGE_FROZE) {
                extra.put("resourceLoadTime", duration.getResourceLoadTime());
                extra.put("requestDuration", duration.getRequestDuration());
                extra.put("renderingDuration", duration.getRenderingDuration());
            }
        }
        UsabilityReporter.trackFrozeEvent(model.getFrozeType().getValue(), model.getPageUrl(), extra.toString());
    }
}
