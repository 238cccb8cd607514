/*
 * Holds one prefetch configuration entry of origin, name and grey id, mapped to and from JSON by
 * Gson through the serialized names, and Serializable.
 */
package com.dortemex.android.business.base.model.prefetch;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrefetchConfigItem implements Serializable {

    @SerializedName("origin")
    private String origin;
    @SerializedName("name")
    private String name;

    @SerializedName("grey_id")
    private String greyId;

    /**
     * Arguments come in grey id, name, origin order, unlike the field order; the first parameter,
     * redId, is stored as greyId.
     */
    public PrefetchConfigItem(String redId, String name, String origin) {
        this.greyId = redId;
        this.name = name;
        this.origin = origin;
    }

    public String getGreyId() {
        return greyId;
    }

    public String getName() {
        return name;
    }

    public String getOrigin() {
        return origin;
    }

    public void setGreyId(String greyId) {
        this.greyId = greyId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
