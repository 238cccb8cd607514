/*
 * Serializable response wrapper holding one list of RoleMode entries; the list is null until set
 * and is returned without copying.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

public class EmployeeOptRoleResponseModel implements Serializable {
    /**
     * 可以操作的角色列表
     */
    private List<RoleMode> roleInfos;

    public List<RoleMode> getRoleInfos() {
        return roleInfos;
    }

    public void setRoleInfos(List<RoleMode> roleInfos) {
        this.roleInfos = roleInfos;
    }
}
