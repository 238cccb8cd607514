/*
 * Describes one employee offered for dispatch, with identity, status, display colour and tip,
 * selection and edit flags, tags, driver licence and verification flags, and a popup type code.
 * Identity rests on employeeId alone: equals and hashCode use only that field. As a result, lists
 * and hashed collections treat two entries with the same id as the same employee even when their
 * checked state, tags or names differ. getAllTags turns the tag list into one comma-joined string
 * for display. Java serialization of an instance also needs the tags and receiveIds lists, and the
 * DispatchEmployeeTags entries in them, to be serializable.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 安装技师/维修技师
 */
public class DispatchEmploee implements Serializable {

    /**
     * Sole key used by equals and hashCode.
     */
    private int    employeeId;  //操作员ID
    private String employeeName;//操作员名称
    private int    employeeStatus;//操作工状态

    private String color;//主题颜色
    private String tips;//主题颜色提示

    /**
     * The getter and setter for this field are isCanSelect() and setCanSelect(), which drop the
     * extra "is" from the field name.
     */
    private boolean isCanSelect; // 判断是否可选
    private boolean    editable;//判断用户是否有编辑权限(接单专员使用)

    private String    offDutyTime;// 最近下班时间
    private boolean    reserveTech;// 预约技师
    private String mobile;//员工手机号
    private List<DispatchEmployeeTags> tags;//员工标签
    /**
     * Mutable selection state that is not part of equality, so toggling it never changes how the
     * entry is matched in a collection.
     */
    private boolean checked;//是否选中
    private String medalUrl;//勋章URL

    private List<Integer> receiveIds;//员工可接单项目

    private boolean hasDriverLicence;          //员工是否持有驾照
    private boolean showJumpDriverLicence; //是否显示去添加驾照，false:不显示去添加驾照 true:显示去添加驾照
    private boolean    verified;//实名制认证
    private String    workStatusName;//休假工作状态   item.workStatusName
    private int popupType; //接车单弹框显示类型  1:技师   2:接单专员  3:安装技师  4:( 服务经理 - 接单专员) 安装流程 5:( 服务经理 - 接单专员) 保养维修/洗美钣流程

    /**
     * Returns true only for a non-null object of exactly the same runtime class with an equal
     * employeeId. Every other field is ignored, so list.contains or list.remove finds an employee
     * whose checked or tags fields differ from the stored one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Compares classes directly rather than with instanceof, so an instance of a subclass
        // never equals a DispatchEmploee, and the reverse also holds.
        if (getClass() == obj.getClass()) {
            DispatchEmploee other = (DispatchEmploee) obj;
            if (this.getEmployeeId() == other.getEmployeeId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the id itself as the hash, which keeps it consistent with equals. If employeeId changes
     * after the object is put into a HashSet or used as a HashMap key, the entry can no longer be
     * found.
     */
    @Override
    public int hashCode() {
        return employeeId;
    }

    /**
     * 派工=>接车单，获取员工的所有标签，包括技师和接单专员，使用逗号分割，最后返回一个String对象
     */
    public String getAllTags() {
        // Returns null when tags is null and "" for an empty list. Otherwise it joins the names
        // with commas and no spaces, so tags named A, B and C give "A,B,C".
        String returnString = null;
        if (tags != null) {
            int length = tags.size();
            if (length == 0) {
                returnString = "";
            } else if (length == 1) {
                // A single tag returns its name unchanged, so a null name gives null here. In the
                // multi-tag branch, string concatenation turns a null name into the text "null",
                // so A followed by null gives "A,null".
                returnString = tags.get(0).name;
            } else {
                // The first pass seeds the result so no leading comma appears, and each later pass
                // appends a comma and then the next name.
                for (int i = 0; i < length; i++) {
                    if (i == 0) {
                        returnString = tags.get(0).name;
                    } else {
                        returnString = returnString + "," + tags.get(i).name;
                    }
                }
            }
        }
        return returnString;
    }

    public String getColor() {
        return color;
    }

    public int getEmployeeId() {
        return employeeId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public int getEmployeeStatus() {
        return employeeStatus;
    }

    public String getMedalUrl() {
        return medalUrl;
    }


    public String getMobile() {
        return mobile;
    }

    public String getOffDutyTime() {
        return offDutyTime;
    }

    public int getPopupType() {
        return popupType;
    }

    public List<Integer> getReceiveIds() {
        return receiveIds;
    }

    public List<DispatchEmployeeTags> getTags() {
        return tags;
    }

    public String getTips() {
        return tips;
    }

    public String getWorkStatusName() {
        return workStatusName;
    }

    public boolean isCanSelect() {
        return isCanSelect;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEditable() {
        return editable;
    }

    public boolean isHasDriverLicence() {
        return hasDriverLicence;
    }

    public boolean isReserveTech() {
        return reserveTech;
    }

    public boolean isShowJumpDriverLicence() {
        return showJumpDriverLicence;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setCanSelect(boolean canSelect) {
        isCanSelect = canSelect;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setEmployeeId(int employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public void setEmployeeStatus(int employeeStatus) {
        this.employeeStatus = employeeStatus;
    }

    public void setHasDriverLicence(boolean hasDriverLicence) {
        this.hasDriverLicence = hasDriverLicence;
    }

    public void setMedalUrl(String medalUrl) {
        this.medalUrl = medalUrl;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOffDutyTime(String offDutyTime) {
        this.offDutyTime = offDutyTime;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }

    public void setReceiveIds(List<Integer> receiveIds) {
        this.receiveIds = receiveIds;
    }

    public void setReserveTech(boolean reserveTech) {
        this.reserveTech = reserveTech;
    }

    public void setShowJumpDriverLicence(boolean showJumpDriverLicence) {
        this.showJumpDriverLicence = showJumpDriverLicence;
    }

    public void setTags(List<DispatchEmployeeTags> tags) {
        this.tags = tags;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setWorkStatusName(String workStatusName) {
        this.workStatusName = workStatusName;
    }
}
