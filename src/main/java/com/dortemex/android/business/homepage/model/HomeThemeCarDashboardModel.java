/*
 * Holds two colour strings for a dashboard theme, one for the normal flag and one for the overtime
 * flag. Both stay as raw text and are null until set.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomeThemeCarDashboardModel implements Serializable {
    private String normalFlagColor; // #2E87FF
    private String overTimeFlagColor; // #FFFFFF

    public String getNormalFlagColor() {
        return normalFlagColor;
    }

    public String getOverTimeFlagColor() {
        return overTimeFlagColor;
    }

    public void setNormalFlagColor(String normalFlagColor) {
        this.normalFlagColor = normalFlagColor;
    }

    public void setOverTimeFlagColor(String overTimeFlagColor) {
        this.overTimeFlagColor = overTimeFlagColor;
    }
}
