package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

/**
 * Text read from an ID card photo: front side (name, sex, address, number) or back side (valid dates).
 */
public class OcrIdCardModel implements Serializable {

    private String name;
    private String sex;
    private String homePlace;
    private String idNum;
    private String validDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getHomePlace() {
        return homePlace;
    }

    public void setHomePlace(String homePlace) {
        this.homePlace = homePlace;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getValidDate() {
        return validDate;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
