/*
 * Employee page paths. The interface is package-private, so other packages use them via AllRoutes,
 * and all of them require login.
 */
package com.dortemex.android.business.base.router.constant;

interface EmployeeRoutes {

    /**
     * 小费提现
     */
    String employeeCash = "/employee/cash";
    /**
     * 绑定团员云账户
     */
    String employeeCashSetting = "/employee/cashSetting";
    /**
     * 组班信息
     */
    String employeePacketLine = "/employee/packetLine";
}
