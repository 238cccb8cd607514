/*
 * Serializable model for one routine check item: its id and name, an edit flag, a need-user-agree
 * flag with the message to show for that agreement, and two nested lists, direct sub-items and
 * child groups of SubCheckItemModel. Both booleans start false, and neither list getter supplies a
 * default.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckRoutineItemModel implements Serializable {


    private String agreeDialogShowMsg;
    private String checkItemName;
    private boolean edit;
    private boolean needUserAgree;
    private int pkId;
    private List<CheckSubItemModel> checkSubItems;
    private List<SubCheckItemModel> children;

    public String getAgreeDialogShowMsg() {
        return agreeDialogShowMsg;
    }

    public String getCheckItemName() {
        return checkItemName;
    }

    /**
     * Returns null until set, unlike SubCheckItemModel.getCheckSubItems, which creates an empty
     * list; check before iterating.
     */
    public List<CheckSubItemModel> getCheckSubItems() {
        return checkSubItems;
    }

    /**
     * Also null until set; each child SubCheckItemModel may hold further children of its own.
     */
    public List<SubCheckItemModel> getChildren() {
        return children;
    }

    public int getPkId() {
        return pkId;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isNeedUserAgree() {
        return needUserAgree;
    }

    public void setAgreeDialogShowMsg(String agreeDialogShowMsg) {
        this.agreeDialogShowMsg = agreeDialogShowMsg;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public void setCheckSubItems(List<CheckSubItemModel> checkSubItems) {
        this.checkSubItems = checkSubItems;
    }

    public void setChildren(List<SubCheckItemModel> children) {
        this.children = children;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public void setNeedUserAgree(boolean needUserAgree) {
        this.needUserAgree = needUserAgree;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

}
