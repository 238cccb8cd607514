package com.dortemex.android.business.welcome.takesendcar.model;

import java.io.Serializable;

public class TakeSendCarDriverModel implements Serializable {

    private String color;
    private String name;
    private String phone;
    private String typeName;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
