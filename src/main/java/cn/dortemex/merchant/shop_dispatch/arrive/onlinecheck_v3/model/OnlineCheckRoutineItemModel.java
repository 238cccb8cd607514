/*
 * Holds one routine check item: its pkId and name, two child lists of different element types, an
 * edit flag, and a user-agree flag with its dialog text. Both child lists are returned as set and
 * are never created on demand, so either one can be null.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckRoutineItemModel implements Serializable {
    private int pkId;
    //检查项名称
    private String checkItemName;
    //子检查子项目列表
    private List<CheckSubItemModel> checkSubItems;
    //子检查项目列表
    private List<SubCheckItemModel> children;

    /**
     * Defaults to false, the opposite of CheckSubItemModel.edit, which starts true.
     */
    private boolean edit;

    private boolean needUserAgree;

    /**
     * Stored independently of needUserAgree; nothing in this class requires the message to be set
     * when the flag is true.
     */
    private String agreeDialogShowMsg;

    public String getCheckItemName() {
        return checkItemName;
    }

    public void setCheckItemName(String checkItemName) {
        this.checkItemName = checkItemName;
    }

    public List<CheckSubItemModel> getCheckSubItems() {
        return checkSubItems;
    }

    public void setCheckSubItems(List<CheckSubItemModel> checkSubItems) {
        this.checkSubItems = checkSubItems;
    }

    public List<SubCheckItemModel> getChildren() {
        return children;
    }

    public void setChildren(List<SubCheckItemModel> children) {
        this.children = children;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }


    public boolean isNeedUserAgree() {
        return needUserAgree;
    }

    public void setNeedUserAgree(boolean needUserAgree) {
        this.needUserAgree = needUserAgree;
    }

    public String getAgreeDialogShowMsg() {
        return agreeDialogShowMsg;
    }

    public void setAgreeDialogShowMsg(String agreeDialogShowMsg) {
        this.agreeDialogShowMsg = agreeDialogShowMsg;
    }
}
