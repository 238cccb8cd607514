/*
 * Holds a tire size as five strings: width, aspect ratio, rim, a special size and a car-parameter
 * string. Each string is null until it is set.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model;

import java.io.Serializable;

public class TireSize implements Serializable {
    private String carParameters;

    private String specialTireSize;

    /**
     * The dimensions are strings, so comparing them sorts by text: "9" sorts after "10" unless the
     * values are parsed as numbers first.
     */
    private String tireAspectRatio;

    private String tireRim;

    /**
     * No check ties width, ratio and rim together, so any subset of them may be null.
     */
    private String tireWidth;

    /**
     * Same kind of car-parameter string that GalroMexModel carries.
     */
    public String getCarParameters() {
        return carParameters;
    }

    public String getSpecialTireSize() {
        return specialTireSize;
    }

    public String getTireAspectRatio() {
        return tireAspectRatio;
    }

    public String getTireRim() {
        return tireRim;
    }

    public String getTireWidth() {
        return tireWidth;
    }

    public void setCarParameters(String carParameters) {
        this.carParameters = carParameters;
    }

    public void setSpecialTireSize(String specialTireSize) {
        this.specialTireSize = specialTireSize;
    }

    public void setTireAspectRatio(String tireAspectRatio) {
        this.tireAspectRatio = tireAspectRatio;
    }

    public void setTireRim(String tireRim) {
        this.tireRim = tireRim;
    }

    public void setTireWidth(String tireWidth) {
        this.tireWidth = tireWidth;
    }
}
