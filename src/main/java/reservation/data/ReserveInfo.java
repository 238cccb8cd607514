/*
 * Holds one reservation's data: car models, related order lists, the contact's details, the
 * visit's time, place and type, service items, tags, handling history and UI flags such as which
 * buttons to show. Each field has a getter and a setter, and the setters store values as given.
 * Nine getters create and store an empty model or list when their field is null, so they never
 * return null and a caller may fill what they return. The other getters return their field as is
 * and may return null. canEditOrder is the only boolean that starts true.
 */
package reservation.data;

import com.dortemex.android.business.reservation.model.ReserveAutoBindOrderModel;
import com.dortemex.android.business.reservation.model.ReserveCarInfoModel;
import com.dortemex.android.business.reservation.model.ReserveHandleRecordModel;
import com.dortemex.android.business.reservation.model.ReserveOrderListModel;
import com.dortemex.android.business.reservation.model.ReserveServiceTypeModel;
import com.dortemex.android.business.reservation.model.ReserveTagsModel;

import java.util.ArrayList;
import java.util.List;

public class ReserveInfo {

    /**
     * Created empty by getCarInfo() when unset, like carList, userCar, userCarList and both
     * waitingReserved orders.
     */
    private ReserveCarInfoModel carInfo;
    private ReserveOrderListModel waitingReservedOrder;
    /**
     * Unlike the two orders beside it, has no lazy default, so getReserveOrder() can return null.
     */
    private ReserveOrderListModel reserveOrder;
    private ReserveOrderListModel waitingReservedTireTakeOrder;
    private boolean showOrder;
    //订单预约后是否可以修改
    private boolean canEditOrder = true;
    // 预约单id
    private String receiveId;
    // 预约单状态
    private String reserveStatus;
    // 预约单时效
    private boolean overdue;
    private boolean alreadyArrived;
    private String userType;
    /**
     * Typed as a single ReserveCarInfoModel, not a list, as is carList below.
     */
    private ReserveCarInfoModel userCarList;

    private ReserveCarInfoModel carList;

    private ReserveCarInfoModel userCar;
    // 联系人姓名
    private String userName;
    // 联系人id
    private String userId;
    // 联系人电话
    private String phone;
    // 联系人电话加密值
    private String encryptPhone;
    // 联系人电话脱敏值
    private String userMaskTel;
    // 联系人电话加密值
    private String userEncryptTel;
    // 联系人来源渠道
    private String channel;
    // 是否新用户，是否包含新用户标识
    private boolean newCustomer;
    private String topTip;
    // 待确认预约列表
    private ReserveOrderListModel waitingOrderList;
    /**
     * Has no empty default, unlike services and tags, so getAutoBindOrders() may return null.
     */
    private List<ReserveAutoBindOrderModel> autoBindOrders;
    // 服务项目
    private List<ReserveServiceTypeModel> services;
    //是否显示取消预约标识
    private boolean showCancelBtn;
    //预约服务标签
    private List<ReserveTagsModel> tags;
    // 预约到店时间
    private String reserveTime;
    // 预约提交时间
    private String submitTime;
    // 预约到店类型代码
    private String reserveType;
    // 预约到店类型描述
    private String reserveTypeDesc;
    // 预约到店地点
    private String workPlace;
    // 预约到店地址
    private String workAddress;
    // 预约到店备注
    private String remark;
    // 预约到店到店状态描述
    private String tips;
    // 是否显示创建接车单按钮
    private boolean showCreateReceiveBtn;
    // 预约创建单子操作人
    private String technicalName;
    // 预约处理记录
    private List<ReserveHandleRecordModel> historyProcessList;
    /**
     * Plain int, so an unset value reads as 0.
     */
    private int techId;
    //预约编辑底部数据
    private String bottomTips;

    /**
     * getOperation() fills this with an empty ArrayList when null, so additions made through the
     * getter stay on this object.
     */
    private List<String> operation;

    public List<ReserveAutoBindOrderModel> getAutoBindOrders() {
        return autoBindOrders;
    }

    public String getBottomTips() {
        return bottomTips;
    }

    public ReserveCarInfoModel getCarInfo() {
        // The first call on a null field stores a new empty model and returns it; later calls
        // return that same object until setCarInfo replaces it.
        if (carInfo == null){
            carInfo = new ReserveCarInfoModel();
        }
        return carInfo;
    }

    public ReserveCarInfoModel getCarList() {
        if (carList == null){
            carList = new ReserveCarInfoModel();
        }
        return carList;
    }

    public String getChannel() {
        return channel;
    }

    public String getEncryptPhone() {
        return encryptPhone;
    }

    /**
     * No empty default here, so callers must handle null.
     */
    public List<ReserveHandleRecordModel> getHistoryProcessList() {
        return historyProcessList;
    }

    public List<String> getOperation() {
        if (operation == null){
            // setOperation(null) followed by this call gives a fresh empty list rather than null.
            operation = new ArrayList<>();
        }
        return operation;
    }

    public String getPhone() {
        return phone;
    }

    public String getReceiveId() {
        return receiveId;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns null until set, unlike getWaitingReservedOrder().
     */
    public ReserveOrderListModel getReserveOrder() {
        return reserveOrder;
    }

    public String getReserveStatus() {
        return reserveStatus;
    }

    public String getReserveTime() {
        return reserveTime;
    }

    public String getReserveType() {
        return reserveType;
    }

    public String getReserveTypeDesc() {
        return reserveTypeDesc;
    }

    /**
     * Same lazy default as getOperation(); a list passed to setServices() comes back as that same
     * list object.
     */
    public List<ReserveServiceTypeModel> getServices() {
        if (services == null){
            services = new ArrayList<>();
        }
        return services;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    /**
     * Lazy empty list, so a caller can loop over tags without a null check.
     */
    public List<ReserveTagsModel> getTags() {
        if (tags == null){
            tags = new ArrayList<>();
        }
        return tags;
    }

    public int getTechId() {
        return techId;
    }

    public String getTechnicalName() {
        return technicalName;
    }

    public String getTips() {
        return tips;
    }

    public String getTopTip() {
        return topTip;
    }

    /**
     * Lazily created like getCarInfo(); userCar, userCarList and carList each hold their own
     * separate model.
     */
    public ReserveCarInfoModel getUserCar() {
        if (userCar == null){
            userCar = new ReserveCarInfoModel();
        }
        return userCar;
    }

    public ReserveCarInfoModel getUserCarList() {

        // The empty model made here is stored in userCarList, so two calls return the same object.
        if (userCarList == null){
            userCarList = new ReserveCarInfoModel();
        }
        return userCarList;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Returns null until set; this order list has no default, unlike waitingReservedOrder.
     */
    public ReserveOrderListModel getWaitingOrderList() {
        return waitingOrderList;
    }

    public ReserveOrderListModel getWaitingReservedOrder() {
        // Lazy default model, so code reading this order never sees null.
        if (waitingReservedOrder == null){
            waitingReservedOrder = new ReserveOrderListModel();
        }
        return waitingReservedOrder;
    }

    public ReserveOrderListModel getWaitingReservedTireTakeOrder() {
        // Same lazy default as getWaitingReservedOrder(), kept in its own field.
        if (waitingReservedTireTakeOrder == null){
            waitingReservedTireTakeOrder = new ReserveOrderListModel();
        }
        return waitingReservedTireTakeOrder;
    }

    public String getWorkAddress() {
        return workAddress;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public boolean isAlreadyArrived() {
        return alreadyArrived;
    }

    /**
     * True unless setCanEditOrder(false) was called, per the field's initializer.
     */
    public boolean isCanEditOrder() {
        return canEditOrder;
    }

    public boolean isNewCustomer() {
        return newCustomer;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public boolean isShowCancelBtn() {
        return showCancelBtn;
    }

    public boolean isShowCreateReceiveBtn() {
        return showCreateReceiveBtn;
    }

    public boolean isShowOrder() {
        return showOrder;
    }

    public void setAlreadyArrived(boolean alreadyArrived) {
        this.alreadyArrived = alreadyArrived;
    }

    public void setAutoBindOrders(List<ReserveAutoBindOrderModel> autoBindOrders) {
        this.autoBindOrders = autoBindOrders;
    }

    public void setBottomTips(String bottomTips) {
        this.bottomTips = bottomTips;
    }

    public void setCanEditOrder(boolean canEditOrder) {
        this.canEditOrder = canEditOrder;
    }

    /**
     * A null stored here does not reach readers, as the next getCarInfo() call replaces it with a
     * new empty model.
     */
    public void setCarInfo(ReserveCarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setCarList(ReserveCarInfoModel carList) {
        this.carList = carList;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEncryptPhone(String encryptPhone) {
        this.encryptPhone = encryptPhone;
    }

    public void setHistoryProcessList(List<ReserveHandleRecordModel> historyProcessList) {
        this.historyProcessList = historyProcessList;
    }

    public void setNewCustomer(boolean newCustomer) {
        this.newCustomer = newCustomer;
    }

    /**
     * A null list set here turns into an empty one on the next getOperation() call.
     */
    public void setOperation(List<String> operation) {
        this.operation = operation;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReceiveId(String receiveId) {
        this.receiveId = receiveId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * No lazy default for this field, so a null set here is returned as null.
     */
    public void setReserveOrder(ReserveOrderListModel reserveOrder) {
        this.reserveOrder = reserveOrder;
    }

    public void setReserveStatus(String reserveStatus) {
        this.reserveStatus = reserveStatus;
    }

    public void setReserveTime(String reserveTime) {
        this.reserveTime = reserveTime;
    }

    public void setReserveType(String reserveType) {
        this.reserveType = reserveType;
    }

    public void setReserveTypeDesc(String reserveTypeDesc) {
        this.reserveTypeDesc = reserveTypeDesc;
    }

    public void setServices(List<ReserveServiceTypeModel> services) {
        this.services = services;
    }

    public void setShowCancelBtn(boolean showCancelBtn) {
        this.showCancelBtn = showCancelBtn;
    }

    public void setShowCreateReceiveBtn(boolean showCreateReceiveBtn) {
        this.showCreateReceiveBtn = showCreateReceiveBtn;
    }

    public void setShowOrder(boolean showOrder) {
        this.showOrder = showOrder;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getTags().
     */
    public void setTags(List<ReserveTagsModel> tags) {
        this.tags = tags;
    }

    public void setTechId(int techId) {
        this.techId = techId;
    }

    public void setTechnicalName(String technicalName) {
        this.technicalName = technicalName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    public void setUserCar(ReserveCarInfoModel userCar) {
        this.userCar = userCar;
    }

    public void setUserCarList(ReserveCarInfoModel userCarList) {
        this.userCarList = userCarList;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWaitingOrderList(ReserveOrderListModel waitingOrderList) {
        this.waitingOrderList = waitingOrderList;
    }

    /**
     * A null set here is replaced by a new empty model on the next getter call.
     */
    public void setWaitingReservedOrder(ReserveOrderListModel waitingReservedOrder) {
        this.waitingReservedOrder = waitingReservedOrder;
    }

    /**
     * Like setWaitingReservedOrder(), a null here gives an empty model on the next read.
     */
    public void setWaitingReservedTireTakeOrder(ReserveOrderListModel waitingReservedTireTakeOrder) {
        this.waitingReservedTireTakeOrder = waitingReservedTireTakeOrder;
    }

    public void setWorkAddress(String workAddress) {
        this.workAddress = workAddress;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }
}
