/*
 * Serializable record of one standard work item: its name, a status string, and the list of photo
 * nodes. Those nodes are the items that StandardCheckTakePhotoAdapter renders as rows.
 */
package com.dortemex.android.business.checkcar.takephoto.model;

import java.io.Serializable;
import java.util.List;

public class CheckCarStandardWorkInfoModel implements Serializable {
    private String itemName;
    /**
     * This list is null until set, and the getter returns the stored list itself, so changes made
     * through it are seen here too.
     */
    private List<ItemResultListModel> itemResultList;
    private String status;


    public String getItemName() {
        return itemName;
    }

    public List<ItemResultListModel> getItemResultList() {
        return itemResultList;
    }

    public String getStatus() {
        return status;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemResultList(List<ItemResultListModel> itemResultList) {
        this.itemResultList = itemResultList;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
