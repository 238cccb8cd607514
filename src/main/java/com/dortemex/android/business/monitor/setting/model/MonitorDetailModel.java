/*
 * Serializable flat record describing one monitored device. It groups the device's code and type,
 * its producer and supplier, its shop, its location and area index, and its activation window. It
 * also holds device status and fault status, each kept as a code, a display name and a time, plus
 * a detection area and an AI recognition area. Every field is a String except locationCode, an int
 * like LocationDetail's code, so the two can be compared directly. The class has only plain
 * getters and setters, with no parsing, defaults or validation beyond Java's own.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;

public class MonitorDetailModel implements Serializable {
    /**
     * The activation window is kept as two raw strings. No parsing or ordering check happens here.
     */
    private String activeEndTime;
    private String activeStartTime;
    /**
     * The status fields come in pairs: a code for logic and a matching name for display.
     */
    private String activeStatus;
    private String activeStatusName;
    private String area;
    private String areaIndex;
    /**
     * Device identity. deviceType is paired with a display name in the same pattern as the
     * statuses.
     */
    private String deviceCode;
    /**
     * Device status is split into a code, a display name and a time string, all set independently.
     */
    private String deviceStatus;
    private String deviceStatusName;
    private String deviceStatusTime;
    private String deviceType;
    private String deviceTypeName;
    /**
     * Fault status mirrors the device status triple. Nothing keeps the code and name consistent.
     */
    private String faultStatus;
    private String faultStatusName;
    private String faultStatusTime;
    /**
     * location is free text, while locationCode is the int used for matching. A never-set
     * locationCode reads 0.
     */
    private String location;
    private int locationCode;
    /**
     * A String, so it can be passed directly to ProducerAdapter.setSelectProducerCode to highlight
     * this device's producer.
     */
    private String producerCode;
    private String producerName;
    /**
     * Shop fields are carried for display only. Nothing here links shopId to the name or address.
     */
    private String shopAddress;
    private String shopId;
    private String shopName;
    private String supplierName;
    private String tips;
    /**
     * The update marker is kept as a raw string.
     */
    private String updated;
    /**
     * Both area fields are opaque strings. Their format is not checked or interpreted here.
     */
    private String detectArea;
    private String aiRecogArea;

    public String getActiveEndTime() {
        return activeEndTime;
    }

    public String getActiveStartTime() {
        return activeStartTime;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getActiveStatusName() {
        return activeStatusName;
    }

    public String getArea() {
        return area;
    }

    public String getAreaIndex() {
        return areaIndex;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceStatusName() {
        return deviceStatusName;
    }

    public String getDeviceStatusTime() {
        return deviceStatusTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }

    public String getFaultStatus() {
        return faultStatus;
    }

    public String getFaultStatusName() {
        return faultStatusName;
    }

    public String getFaultStatusTime() {
        return faultStatusTime;
    }

    public String getLocation() {
        return location;
    }

    public int getLocationCode() {
        return locationCode;
    }

    public String getProducerCode() {
        return producerCode;
    }

    public String getProducerName() {
        return producerName;
    }

    public String getShopAddress() {
        return shopAddress;
    }

    public String getShopId() {
        return shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSupplierName() {
        return supplierName;
    }

    public String getTips() {
        return tips;
    }

    public String getUpdated() {
        return updated;
    }

    public void setActiveEndTime(String activeEndTime) {
        this.activeEndTime = activeEndTime;
    }

    public void setActiveStartTime(String activeStartTime) {
        this.activeStartTime = activeStartTime;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public void setActiveStatusName(String activeStatusName) {
        this.activeStatusName = activeStatusName;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAreaIndex(String areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceStatusName(String deviceStatusName) {
        this.deviceStatusName = deviceStatusName;
    }

    public void setDeviceStatusTime(String deviceStatusTime) {
        this.deviceStatusTime = deviceStatusTime;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceTypeName(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public void setFaultStatus(String faultStatus) {
        this.faultStatus = faultStatus;
    }

    public void setFaultStatusName(String faultStatusName) {
        this.faultStatusName = faultStatusName;
    }

    public void setFaultStatusTime(String faultStatusTime) {
        this.faultStatusTime = faultStatusTime;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCode(int locationCode) {
        this.locationCode = locationCode;
    }

    public void setProducerCode(String producerCode) {
        this.producerCode = producerCode;
    }

    public void setProducerName(String producerName) {
        this.producerName = producerName;
    }

    public void setShopAddress(String shopAddress) {
        this.shopAddress = shopAddress;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSupplierName(String supplierName) {
        this.supplierName = supplierName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    /**
     * Accessors for the two area fields, placed after the rest.
     */
    public String getDetectArea() {
        return detectArea;
    }

    public void setDetectArea(String detectArea) {
        this.detectArea = detectArea;
    }

    public String getAiRecogArea() {
        return aiRecogArea;
    }

    public void setAiRecogArea(String aiRecogArea) {
        this.aiRecogArea = aiRecogArea;
    }
}
