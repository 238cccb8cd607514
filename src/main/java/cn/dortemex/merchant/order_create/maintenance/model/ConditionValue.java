/*
 * Serializable option inside a filter, made of a boolean status, a name and an image string;
 * toString prints all three.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import java.io.Serializable;

public class ConditionValue implements Serializable {
    /**
     * A primitive boolean, so it reads false until it is set.
     */
    private boolean Status;
    private String Name;
    private String Image;

    public ConditionValue() {
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        Status = status;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    @Override
    public String toString() {
        return "ConditionValue{" +
                "Status=" + Status +
                ", Name='" + Name + '\'' +
                ", Image='" + Image + '\'' +
                '}';
    }
}
