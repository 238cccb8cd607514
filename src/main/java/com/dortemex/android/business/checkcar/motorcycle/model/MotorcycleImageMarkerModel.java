/*
 * Serializable bean for one marker definition, holding a code, a display name, a color and an
 * integer value, and carried in MotorcyclePreCheckItemModel's imageMarkers list.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;

/**
 * Description : 图片标注
 */
public class MotorcycleImageMarkerModel implements Serializable {
    private String color;
    private String markerCode;
    private String markerName;
    /**
     * Because this is a primitive int, it reads 0 when never set, which cannot be told apart from
     * an explicit 0.
     */
    private int markerValue;

    public String getColor() {
        return color;
    }

    public String getMarkerCode() {
        return markerCode;
    }

    public String getMarkerName() {
        return markerName;
    }

    public int getMarkerValue() {
        return markerValue;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setMarkerCode(String markerCode) {
        this.markerCode = markerCode;
    }

    public void setMarkerName(String markerName) {
        this.markerName = markerName;
    }

    public void setMarkerValue(int markerValue) {
        this.markerValue = markerValue;
    }
}
