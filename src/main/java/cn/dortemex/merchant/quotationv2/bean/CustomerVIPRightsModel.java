/*
 * Serializable bean for one member right, holding its name, description and an image reference as
 * strings; setters store values unchanged and getters return them, so unset fields read as null.
 */
package cn.dortemex.merchant.quotationv2.bean;

import java.io.Serializable;

public class CustomerVIPRightsModel implements Serializable {

    private String description;
    private String lightImage;
    private String name;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLightImage() {
        return lightImage;
    }

    public void setLightImage(String lightImage) {
        this.lightImage = lightImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
