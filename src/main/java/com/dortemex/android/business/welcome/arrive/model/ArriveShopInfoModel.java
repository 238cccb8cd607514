/*
 * Holds the data of one arrival record as plain fields: an on-site report detail, receipt main
 * info, queue info as a list and as a single record, user and car info, linked order ids, pickup
 * time, three lists of option buttons, a work place, three flags and finished-car data. Nothing
 * here combines fields. Three getters, for receipt main info, user info and car info, put an empty
 * object in place of null the first time they are called, so callers can chain on them without
 * null checks. The other object and list getters return whatever was stored, null included.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes every non-null field, so each model type kept here
 * must itself be Serializable or writing fails with NotSerializableException.
 */
public class ArriveShopInfoModel implements Serializable {

    private OnSiteRecordDetail onsiteRecordDetail; // 到店上报记录
    private ArriveShopMainInfoModel shopReceiveMain; // 收货单信息
    /**
     * The list and the single record use the same queue model but are stored independently;
     * nothing in this class keeps them consistent.
     */
    private List<ArriveShopQueueInfoModel> bayNumberInfo; // 排队信息列表
    private ArriveShopQueueInfoModel bayNumberRecord; // 排队信息简单
    private ArriveShopUserInfoModel userInfo; // 用户信息
    private ArriveShopCarInfoModel carInfo; // 车辆信息
    private List<String> relationOrderIds; // 关联实施单列表
    private String sendCarTime; // 取车时间
    private List<ArriveShopOptionModel> bottomOperationButton; // 底部功能按钮
    /**
     * speedyFunctions and middleOperationIcon share the option model type with
     * bottomOperationButton but are separate lists with their own accessors.
     */
    private List<ArriveShopOptionModel> speedyFunctions;
    private List<ArriveShopOptionModel> middleOperationIcon;
    private String workPlace; // 工作地点
    /**
     * These three primitive flags read false when never set.
     */
    private boolean useNewCarInfoUrl;
    private boolean bayNumberEditOrder;
    private boolean bayNumberEditCarModel;
    private ArriveFinishedCarModel finishedCar;

    public List<ArriveShopQueueInfoModel> getBayNumberInfo() {
        return bayNumberInfo;
    }

    public ArriveShopQueueInfoModel getBayNumberRecord() {
        return bayNumberRecord;
    }

    public List<ArriveShopOptionModel> getBottomOperationButton() {
        return bottomOperationButton;
    }

    public ArriveShopCarInfoModel getCarInfo() {
        // A null car info is replaced by an empty model and kept, so this getter changes state.
        // After setCarInfo(null), the next call creates a fresh empty model again.
        if(carInfo==null){
            carInfo=new ArriveShopCarInfoModel();
        }
        return carInfo;
    }

    public ArriveFinishedCarModel getFinishedCar() {
        return finishedCar;
    }

    public List<ArriveBaoXianPhotoModel> getMaintainImage() {
        return maintainImage;
    }

    public List<ArriveShopOptionModel> getMiddleOperationIcon() {
        return middleOperationIcon;
    }

    public ObdSerialInfo getObdSerialInfo() {
        return obdSerialInfo;
    }

    public OnSiteRecordDetail getOnsiteRecordDetail() {
        return onsiteRecordDetail;
    }

    public List<QuotationSimpleModel> getQuoteList() {
        return quoteList;
    }

    public List<String> getRelationOrderIds() {
        return relationOrderIds;
    }

    public String getSendCarTime() {
        return sendCarTime;
    }

    public ArriveShopMainInfoModel getShopReceiveMain() {
        // Same lazy creation as getCarInfo: the empty receipt main model is stored on first
        // access.
        if(shopReceiveMain==null){
            shopReceiveMain=new ArriveShopMainInfoModel();
        }
        return shopReceiveMain;
    }

    public List<ArriveShopOptionModel> getSpeedyFunctions() {
        return speedyFunctions;
    }

    public ArriveShopUserInfoModel getUserInfo() {
        // Same lazy creation for user info: the first call after a null value stores and returns
        // an empty model.
        if(userInfo==null){
            userInfo=new ArriveShopUserInfoModel();
        }
        return userInfo;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public boolean isBayNumberEditCarModel() {
        return bayNumberEditCarModel;
    }

    public boolean isBayNumberEditOrder() {
        return bayNumberEditOrder;
    }

    public boolean isUseNewCarInfoUrl() {
        return useNewCarInfoUrl;
    }

    public void setBayNumberEditCarModel(boolean bayNumberEditCarModel) {
        this.bayNumberEditCarModel = bayNumberEditCarModel;
    }

    public void setBayNumberEditOrder(boolean bayNumberEditOrder) {
        this.bayNumberEditOrder = bayNumberEditOrder;
    }

    public void setBayNumberInfo(List<ArriveShopQueueInfoModel> bayNumberInfo) {
        this.bayNumberInfo = bayNumberInfo;
    }

    public void setBayNumberRecord(ArriveShopQueueInfoModel bayNumberRecord) {
        this.bayNumberRecord = bayNumberRecord;
    }

    public void setBottomOperationButton(List<ArriveShopOptionModel> bottomOperationButton) {
        this.bottomOperationButton = bottomOperationButton;
    }

    public void setCarInfo(ArriveShopCarInfoModel carInfo) {
        this.carInfo = carInfo;
    }

    public void setFinishedCar(ArriveFinishedCarModel finishedCar) {
        this.finishedCar = finishedCar;
    }

    public void setMaintainImage(List<ArriveBaoXianPhotoModel> maintainImage) {
        this.maintainImage = maintainImage;
    }

    public void setMiddleOperationIcon(List<ArriveShopOptionModel> middleOperationIcon) {
        this.middleOperationIcon = middleOperationIcon;
    }

    public void setObdSerialInfo(ObdSerialInfo obdSerialInfo) {
        this.obdSerialInfo = obdSerialInfo;
    }

    public void setOnsiteRecordDetail(OnSiteRecordDetail onsiteRecordDetail) {
        this.onsiteRecordDetail = onsiteRecordDetail;
    }

    public void setQuoteList(List<QuotationSimpleModel> quoteList) {
        this.quoteList = quoteList;
    }

    public void setRelationOrderIds(List<String> relationOrderIds) {
        this.relationOrderIds = relationOrderIds;
    }

    public void setSendCarTime(String sendCarTime) {
        this.sendCarTime = sendCarTime;
    }

    public void setShopReceiveMain(ArriveShopMainInfoModel shopReceiveMain) {
        this.shopReceiveMain = shopReceiveMain;
    }

    public void setSpeedyFunctions(List<ArriveShopOptionModel> speedyFunctions) {
        this.speedyFunctions = speedyFunctions;
    }

    public void setUseNewCarInfoUrl(boolean useNewCarInfoUrl) {
        this.useNewCarInfoUrl = useNewCarInfoUrl;
    }

    public void setUserInfo(ArriveShopUserInfoModel userInfo) {
        this.userInfo = userInfo;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    /**
     * These three fields are declared after the accessors that use them; Java fields are visible
     * throughout the class, so their position has no effect.
     */
    private ObdSerialInfo obdSerialInfo;

    private List<QuotationSimpleModel> quoteList;

    private List<ArriveBaoXianPhotoModel> maintainImage;
}
