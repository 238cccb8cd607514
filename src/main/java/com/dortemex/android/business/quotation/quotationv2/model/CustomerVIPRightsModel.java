/*
 * Serializable holder for one VIP membership right with its name, description and lightImage
 * string. Values are stored and returned unchanged through plain getters and setters, and unset
 * fields stay null.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import java.io.Serializable;

/**
 * VIP 会员权益
 */
public class CustomerVIPRightsModel implements Serializable {

    private String description;

    private String lightImage;

    private String name;

    public String getDescription() {
        return description;
    }

    public String getLightImage() {
        return lightImage;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLightImage(String lightImage) {
        this.lightImage = lightImage;
    }

    public void setName(String name) {
        this.name = name;
    }
}
