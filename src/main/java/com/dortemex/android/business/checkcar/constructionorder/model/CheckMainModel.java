/*
 * Holds one vehicle-check order as a serializable bean: the user's phone in three string forms,
 * dispatch time, car details, technician names, the full and error check-item lists, a
 * work-process id and a receive id. Data only moves in through setters and out through getters,
 * with no logic between fields apart from the two lazily created lists.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckMainModel implements Serializable {

    /**
     * The three phone strings are stored independently; nothing here derives one from another, and
     * each stays null until set.
     */
    private String userTel;
    private String userEncryptTel;
    private String userMaskTel;
    private String dispatchTime;
    private ConstructionCarInfo carInfo;
    private List<String> techList;
    /**
     * Never exposed as null: getCheckItemList creates an empty list on first read if none was set.
     */
    private List<ConstructionCheckItemModel> checkItemList;

    private String workProcessId;
    private List<ConstructionCheckItemModel> errorItemList;
    /**
     * Primitive int, so it reads 0 until setReceiveId is called.
     */
    private int receiveId;

    public ConstructionCarInfo getCarInfo() {
        return carInfo;
    }

    public List<ConstructionCheckItemModel> getCheckItemList() {
        // Stores the new empty list in the field, so items added to the returned list are kept;
        // after setCheckItemList(null) the next read starts a fresh empty list.
        if (checkItemList == null) {
            checkItemList = new ArrayList<>();
        }
        return checkItemList;
    }

    public String getDispatchTime() {
        return dispatchTime;
    }

    public List<ConstructionCheckItemModel> getErrorItemList() {
        // Same lazy rule as the check-item list: the returned list is the stored one, so callers
        // can add error items directly to it.
        if (errorItemList == null) {
            errorItemList = new ArrayList<>();
        }
        return errorItemList;
    }

    public int getReceiveId() {
        return receiveId;
    }

    /**
     * Unlike the two item lists, this can return null when no list was set.
     */
    public List<String> getTechList() {
        return techList;
    }

    public String getUserEncryptTel() {
        return userEncryptTel;
    }

    public String getUserMaskTel() {
        return userMaskTel;
    }

    public String getUserTel() {
        return userTel;
    }

    public String getWorkProcessId() {
        return workProcessId;
    }

    public void setCarInfo(ConstructionCarInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setCheckItemList(List<ConstructionCheckItemModel> checkItemList) {
        this.checkItemList = checkItemList;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public void setErrorItemList(List<ConstructionCheckItemModel> errorItemList) {
        this.errorItemList = errorItemList;
    }

    public void setReceiveId(int receiveId) {
        this.receiveId = receiveId;
    }

    public void setTechList(List<String> techList) {
        this.techList = techList;
    }

    public void setUserEncryptTel(String userEncryptTel) {
        this.userEncryptTel = userEncryptTel;
    }

    public void setUserMaskTel(String userMaskTel) {
        this.userMaskTel = userMaskTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public void setWorkProcessId(String workProcessId) {
        this.workProcessId = workProcessId;
    }
}
