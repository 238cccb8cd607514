/*
 * Serializable brand record with a full name, a short name and a logo URL string. It has plain
 * getters and setters and no validation.
 */
package com.dortemex.android.business.selectcar.model.brandlogo;

import java.io.Serializable;

public class BrandByFullNameModel implements Serializable {
    /**
     * Java serialization compares this fixed id when it reads stored instances, so changing it
     * makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String fullName;
    private String logoUrl;
    private String name;


    public String getFullName() {
        return fullName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getName() {
        return name;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
