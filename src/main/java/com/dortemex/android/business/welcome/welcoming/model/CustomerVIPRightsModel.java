/*
 * Serializable record of a single membership benefit: its name, description and an image
 * reference.
 */
package com.dortemex.android.business.welcome.welcoming.model;

import java.io.Serializable;

/**
 *
 * @desc : 客户的权益信息
 */

public class CustomerVIPRightsModel implements Serializable {

    private String description;
    /**
     * Stored only as a string. Nothing in this class loads or checks the image.
     */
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
