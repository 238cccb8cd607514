/*
 * One job role an employee may hold: an id, a name and a checked flag. Every getter and setter is
 * pinned by @JSONField to the capitalised JSON key.
 */
package com.dortemex.android.business.base.model.employee;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class JobRole implements Serializable {
    /**
     * The fields have package access, so code in this package can read or change them directly
     * without going through the accessors.
     */
    boolean IsChecked;
    int RoleID;
    String RoleName;

    @JSONField(name = "IsChecked")
    public boolean getIsChecked() {
        return IsChecked;
    }

    @JSONField(name = "RoleID")
    public int getRoleID() {
        return RoleID;
    }

    @JSONField(name = "RoleName")
    public String getRoleName() {
        return RoleName;
    }

    @JSONField(name = "IsChecked")
    public void setIsChecked(boolean isChecked) {
        IsChecked = isChecked;
    }

    @JSONField(name = "RoleID")
    public void setRoleID(int roleID) {
        RoleID = roleID;
    }

    @JSONField(name = "RoleName")
    public void setRoleName(String roleName) {
        RoleName = roleName;
    }
}
