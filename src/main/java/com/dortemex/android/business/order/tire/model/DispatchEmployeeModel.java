/*
 * Carries the employee list for a dispatch together with the flags returned with it: the operation
 * codes and dialog title used when an employee is on leave, the driver licence check, automatic
 * confirmation, the single or multiple selection mode and which receive endpoint to call. The
 * class only stores these values and applies no rules of its own. The last two flags are marked as
 * meaningful only when changing an assigned repair.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;
import java.util.List;

public class DispatchEmployeeModel implements Serializable {
    /**
     * Elements compare by employeeId only, so contains and indexOf on this list match an employee
     * by id.
     */
    private List<DispatchEmploee> employeeList;

    private String  tips;             //操作工状态为休假时请求操作为列表中的operation时，会弹一个dialog，此处表示dialog的标题文案
    /**
     * Stays null until set, because nothing here defaults it to an empty list, so a contains check
     * on it needs a null guard first.
     */
    private List<Integer> operationList;// 操作为列表 工单操作员 1 ，安装技工 2，维修技工 3 调用sp_GetEmployeeListByTire
    private boolean firstLogin;
    private boolean checkDriverLicence;//是否需要判断司机驾照
    private boolean autoConfirmUI; //是否自动确认品牌轮胎，如果为车次滴不需要弹出UI
    // ---------------------------------只在指派维修更改时有效start---------------------------------------
    private boolean signalSelect;    //true : 保养维修与钣喷 ,工单操作员与钣喷技师单选 ;    false :工单操作员与保养多选 ① 没有钣喷老员工 保养单选 多选服务项目 。 ② 有钣喷老员工 保养多选 单选服务项目
    /**
     * Defaults to false, so unless the value is set, the flag selects the old endpoint, as the
     * comment on this field describes.
     */
    private boolean useNewReceiveUrl; //是否调用新《工单指派员工接口》 true:调用  false:调用旧接口(自走车时为false)
    // ---------------------------------只在指派维修更改时有效end---------------------------------------

    public boolean isUseNewReceiveUrl() {
        return useNewReceiveUrl;
    }

    public void setUseNewReceiveUrl(boolean useNewReceiveUrl) {
        this.useNewReceiveUrl = useNewReceiveUrl;
    }

    public List<DispatchEmploee> getEmployeeList() {
        return employeeList;
    }

    public List<Integer> getOperationList() {
        return operationList;
    }

    public String getTips() {
        return tips;
    }

    public boolean isAutoConfirmUI() {
        return autoConfirmUI;
    }

    public boolean isCheckDriverLicence() {
        return checkDriverLicence;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public boolean isSignalSelect() {
        return signalSelect;
    }

    public void setAutoConfirmUI(boolean autoConfirmUI) {
        this.autoConfirmUI = autoConfirmUI;
    }

    public void setCheckDriverLicence(boolean checkDriverLicence) {
        this.checkDriverLicence = checkDriverLicence;
    }

    public void setEmployeeList(List<DispatchEmploee> employeeList) {
        this.employeeList = employeeList;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setOperationList(List<Integer> operationList) {
        this.operationList = operationList;
    }

    public void setSignalSelect(boolean signalSelect) {
        this.signalSelect = signalSelect;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
