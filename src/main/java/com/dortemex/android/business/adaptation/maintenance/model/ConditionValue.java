/*
 * Gson-mapped Serializable choice within a filter condition: a name, an image and a boolean
 * status.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConditionValue implements Serializable {
    /**
     * Stays false when the JSON leaves out status.
     */
    @SerializedName("status")
    private boolean Status;
    @SerializedName("name")
    private String Name;
    @SerializedName("image")
    private String Image;

    public String getImage() {
        return Image;
    }

    public String getName() {
        return Name;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setImage(String value) {
        this.Image = value;
    }

    public void setName(String value) {
        this.Name = value;
    }

    public void setStatus(boolean value) {
        this.Status = value;
    }

    /**
     * Lists all three fields and quotes the two strings, so null shows as 'null'.
     */
    @Override
    public String toString() {
        return "ConditionValue{" +
                "Status=" + Status +
                ", Name='" + Name + '\'' +
                ", Image='" + Image + '\'' +
                '}';
    }
}
