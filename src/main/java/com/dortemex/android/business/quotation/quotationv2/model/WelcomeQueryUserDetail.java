/*
 * Holds a user's details as a Serializable bean: id, name, mobile and telephone strings, a
 * plus-membership flag, the nearest record id, permission entries, vehicles and tag strings. Each
 * accessor only stores or returns its field; nothing is checked or derived, and lists are kept by
 * reference.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import com.dortemex.android.business.base.model.CarBrandModel;

import java.io.Serializable;
import java.util.List;

public class WelcomeQueryUserDetail implements Serializable {

    private String userId;
    private String userName;
    private String mobile;
    private String telephone;
    /**
     * Defaults to false; read through isMemberPlus, so bean naming sees the property as
     * memberPlus.
     */
    private boolean memberPlus;
    /**
     * An int, so it reads 0 when never set, which cannot be told apart from a real record id of 0.
     */
    private int nearestRecId;
    /**
     * userPermission, vehicles and userTag all stay null until their setters run, so check before
     * iterating.
     */
    private List<CustomerVIPRightListModel> userPermission;

    public int getNearestRecId() {
        return nearestRecId;
    }

    public void setNearestRecId(int nearestRecId) {
        this.nearestRecId = nearestRecId;
    }

    /**
     * Declared below the nearestRecId accessors but part of the same state, with its own getter
     * and setter further down.
     */
    private List<CarBrandModel> vehicles;
    private List<String> userTag;

    public List<String> getUserTag() {
        return userTag;
    }

    public void setUserTag(List<String> userTag) {
        this.userTag = userTag;
    }

    public boolean isMemberPlus() {
        return memberPlus;
    }

    public void setMemberPlus(boolean memberPlus) {
        this.memberPlus = memberPlus;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public List<CustomerVIPRightListModel> getUserPermission() {
        return userPermission;
    }

    public List<CarBrandModel> getVehicles() {
        return vehicles;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setUserPermission(List<CustomerVIPRightListModel> userPermission) {
        this.userPermission = userPermission;
    }

    public void setVehicles(List<CarBrandModel> vehicles) {
        this.vehicles = vehicles;
    }

}
