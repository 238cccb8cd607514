package com.dortemex.android.business.base.toolkit.feedview.model;

import java.io.Serializable;

/**
 * A feedback feature the backend offers on a page: its code, caption and whether it is on.
 */
public class FeedBackFeatureModel implements Serializable {

    private String feature;
    private String featureName;
    private boolean enable;

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getFeatureName() {
        return featureName;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
