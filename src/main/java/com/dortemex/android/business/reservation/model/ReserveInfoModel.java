/*
 * Serializable record of one reservation as listed. It holds customer, car, time, type, services,
 * technician and place strings, plus the raw tag list and three status flags. This class does not
 * fill the flags from the tags; ReserveUtils.updateReserveTag reads the tag codes and sets each
 * matching flag to true, so the flags reflect the tags only after that call. newCustomer has no
 * link to the tags.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveInfoModel implements Serializable {

    /**
     * Every string field starts null. Placeholder getters in ReserveUtils, such as getCarPlate and
     * getTechName, turn null or empty values like these into display text.
     */
    private String carPlate;
    private String carType;
    private String channel;
    private String phone;
    private String reserveId;
    private String reserveTime;
    private String reserveTypeName;
    private String services;
    private String taskId;
    private String technicalName;//技师名称
    private String userName;
    private String workAddress;
    private String workPlaceDesc;

    /**
     * Capitalised flag fields pair with standard bean accessors, so isAlreadyArrived reads this
     * field and setAlreadyArrived writes it.
     */
    private boolean AlreadyArrived;//是否已到店
    private boolean Overdue;//是否已逾期
    /**
     * All three flags default to false. updateReserveTag only sets them to true and never resets
     * them, so an instance reused with new tags keeps any flag set earlier.
     */
    private boolean OverdueArrived;//是否逾期到店

    /**
     * The list updateReserveTag walks through; it must be non-null before that call. addOrderTags
     * can draw this same type of list, showing only entries whose uiType is "Tag".
     */
    private List<ReserveTagsModel> tags;

    private boolean newCustomer;//是否新客


    public String getCarPlate() {
        return carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public String getChannel() {
        return channel;
    }

    public String getPhone() {
        return phone;
    }

    public String getReserveId() {
        return reserveId;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getReserveTypeName() {
        return reserveTypeName;
    }

    public String getServices() {
        return services;
    }

    /**
     * Returns the stored list itself, so changes made to it change this model's tags.
     */
    public List<ReserveTagsModel> getTags() {
        return tags;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTechnicalName() {
        return technicalName;
    }

    public String getUserName() {
        return userName;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getWorkPlaceDesc() {
        return workPlaceDesc;
    }

    public boolean isAlreadyArrived() {
        return AlreadyArrived;
    }

    public boolean isNewCustomer() {
        return newCustomer;
    }

    public boolean isOverdue() {
        return Overdue;
    }

    public boolean isOverdueArrived() {
        return OverdueArrived;
    }

    public void setAlreadyArrived(boolean alreadyArrived) {
        AlreadyArrived = alreadyArrived;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    public void setOverdue(boolean overdue) {
        Overdue = overdue;
    }

    public void setOverdueArrived(boolean overdueArrived) {
        OverdueArrived = overdueArrived;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setReserveTypeName(String reserveTypeName) {
        this.reserveTypeName = reserveTypeName;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public void setTags(List<ReserveTagsModel> tags) {
        this.tags = tags;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTechnicalName(String technicalName) {
        this.technicalName = technicalName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setWorkPlaceDesc(String workPlaceDesc) {
        this.workPlaceDesc = workPlaceDesc;
    }
}
