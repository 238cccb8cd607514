/*
 * Serializable pair of flags, read through CarBrandModel.getRequiredProperty, saying whether
 * mileage and VIN code must be filled. Both default to false, so a model that was never filled in
 * requires neither.
 */
package com.dortemex.android.business.base.model;

import java.io.Serializable;

public class RequiredPropertyModel implements Serializable {
    private boolean mileageRequired;
    private boolean vinCodeRequired;

    public boolean isMileageRequired() {
        return mileageRequired;
    }

    public boolean isVinCodeRequired() {
        return vinCodeRequired;
    }

    public void setMileageRequired(boolean mileageRequired) {
        this.mileageRequired = mileageRequired;
    }

    public void setVinCodeRequired(boolean vinCodeRequired) {
        this.vinCodeRequired = vinCodeRequired;
    }
}
