/*
 * Holds the data for one construction check: a ConstructionCarInfo, a dispatch time and user phone
 * as strings, a list of technician strings, two lists of ConstructionCheckItemModel, and two int
 * ids. It is a plain Serializable bean, and only the two item-list getters do any work.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckMainModel implements Serializable {

    private ConstructionCarInfo carInfo;
    private String dispatchTime;
    private String userTel;
    /**
     * Unlike the two item lists, this list is not created on read, so getTechList returns null
     * until setTechList is called.
     */
    private List<String> techList;
    private List<ConstructionCheckItemModel> checkItemList;
    private List<ConstructionCheckItemModel> errorItemList;
    /**
     * Both ids are primitives, so an id that was never set reads as 0 rather than null.
     */
    private int receiveId;
    private int workProcessId;

    public ConstructionCarInfo getCarInfo() {
        return carInfo;
    }

    public void setCarInfo(ConstructionCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public String getDispatchTime() {
        return dispatchTime;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public List<String> getTechList() {
        return techList;
    }

    public void setTechList(List<String> techList) {
        this.techList = techList;
    }

    public List<ConstructionCheckItemModel> getCheckItemList() {
        // A null list is replaced by a new empty ArrayList and kept in the field. Items added to
        // the returned list therefore stay in this object. After setCheckItemList(null), the next
        // read creates a fresh empty list. getErrorItemList works the same way.
        if (checkItemList == null) {
            checkItemList = new ArrayList<>();
        }
        return checkItemList;
    }

    public void setCheckItemList(List<ConstructionCheckItemModel> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public List<ConstructionCheckItemModel> getErrorItemList() {
        if (errorItemList == null) {
            errorItemList = new ArrayList<>();
        }
        return errorItemList;
    }

    public void setErrorItemList(List<ConstructionCheckItemModel> errorItemList) {
        this.errorItemList = errorItemList;
    }

    public int getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public int getWorkProcessId() {
        return workProcessId;
    }

    public void setWorkProcessId(int workProcessId) {
        this.workProcessId = workProcessId;
    }
}
