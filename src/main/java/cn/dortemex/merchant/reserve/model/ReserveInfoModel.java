/*
 * Carries the details of a single reservation for display: its number, the customer's car and
 * contact, the booked type, services and technician, and the time and place. Three separate flags
 * record the reservation's overdue and arrival state. An optional task ID records whether the
 * reservation has been split into a task. Tags are held as ReserveTagsModel entries. The class
 * only stores values through plain getters and setters and does no checking of its own.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;
import java.util.List;

/**
 * No field has an initializer, so every String and List reads null and every boolean reads false
 * until its setter is called.
 */
public class ReserveInfoModel implements Serializable {
    /**
     * 预约单号
     */
    private String reserveId;
    /**
     * 车牌号
     */
    private String carPlate;
    /**
     * 车型 e.g.宝沃-BX7
     */
    private String carType;
    /**
     * 标签列表
     */
    private List<ReserveTagsModel> tags;
    /**
     * 客户手机号
     */
    private String phone;
    /**
     * 预约人
     */
    private String userName;
    /**
     * 预约类型名称
     */
    private String reserveTypeName;
    /**
     * 预约项目
     */
    private String services;
    /**
     * 管家技师
     */
    private String technicalName;
    /**
     * 如果已经分单了就显示此ID 否则为null
     */
    private String taskId;
    /**
     * 是否已过期
     */
    private boolean Overdue;
    /**
     * 是否已到店
     */
    private boolean AlreadyArrived;
    /**
     * 是否确认延期到店
     */
    private boolean OverdueArrived;
    /**
     * 预约处于渠道状态
     */
    private String channel;
    /**
     * 预约时间
     */
    private String reserveTime;
    /**
     * dt-引导车位
     */
    private String workPlaceDesc;
    /**
     * dt-预约地址
     */
    private String workAddress;

    /**
     * The phone number is stored exactly as given; this class does not check its format or whether
     * it is empty.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReserveId() {
        return reserveId;
    }

    public void setReserveId(String reserveId) {
        this.reserveId = reserveId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getReserveTypeName() {
        return reserveTypeName;
    }

    public void setReserveTypeName(String reserveTypeName) {
        this.reserveTypeName = reserveTypeName;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getTechnicalName() {
        return technicalName;
    }

    public void setTechnicalName(String technicalName) {
        this.technicalName = technicalName;
    }

    /**
     * Returns the stored list reference, so changes made to it show up in this model; it is null
     * until setTags is called.
     */
    public List<ReserveTagsModel> getTags() {
        return tags;
    }

    public void setTags(List<ReserveTagsModel> tags) {
        this.tags = tags;
    }

    /**
     * Reads null both when the field was never set and when the reservation has not been split, so
     * null alone cannot tell those two cases apart.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Overdue, AlreadyArrived and OverdueArrived are set independently; nothing in this class
     * keeps them consistent with one another.
     */
    public boolean isOverdue() {
        return Overdue;
    }

    public void setOverdue(boolean overdue) {
        Overdue = overdue;
    }

    public boolean isAlreadyArrived() {
        return AlreadyArrived;
    }

    public void setAlreadyArrived(boolean alreadyArrived) {
        AlreadyArrived = alreadyArrived;
    }

    public boolean isOverdueArrived() {
        return OverdueArrived;
    }

    public void setOverdueArrived(boolean overdueArrived) {
        OverdueArrived = overdueArrived;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The reservation time is a plain String, and no format is enforced here.
     */
    public String getReserveTime() {
        return reserveTime;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public String getWorkPlaceDesc() {
        return workPlaceDesc;
    }

    public void setWorkPlaceDesc(String workPlaceDesc) {
        this.workPlaceDesc = workPlaceDesc;
    }

    /**
     * workPlaceDesc and workAddress have no defaults, so each reads null until it is set.
     */
    public String getWorkAddress() {
        return workAddress;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }
}
