/*
 * Route path constants naming employee screens: work role settings, punishment history and adding
 * to it, work history and adding a technician id number.
 */
package com.dortemex.android.business.employee.initConfig;

public class RouteConstants {
    //岗位和工种设置
    public static final String ROUTE_WORK_ROLE = "/tech/employeeWorkRole";
    //员工惩罚记录
    public static final String ROUTE_PUNISH_HISTORY = "/tech/new_employeePunishHistoryVC";
    //新增员工惩罚记录
    public static final String ROUTE_ADD_PUNISH_HISTORY = "/tech/new_AddEmployeePunishHistoryVC";
    //员工工作记录
    public static final String ROUTE_WORK_HISTORY = "/tech/new_employeeWorkHistoryVC";
    //添加员工工号
    public static final String ROUTE_ADD_TECH_ID_NUMBER = "/tech/addTechIdNumberVC";
}
