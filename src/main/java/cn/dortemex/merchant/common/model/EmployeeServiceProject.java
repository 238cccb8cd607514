/*
 * Carries one record linking an employee, a shop and an order to a service project. Each accessor
 * reads or writes a single field with no checks. Times are kept as Strings and never parsed here,
 * and ServicePID is a String while the other identifiers are ints.
 */
package cn.dortemex.merchant.common.model;

/**
 * 服务
 */

public class EmployeeServiceProject {
    private String CreatedTime;
    private int EmployeeID;
    private int OrderID;
    private int PKID;
    /**
     * Stored as text in whatever format the source supplies; nothing here compares or orders it.
     */
    private String ServiceInstallTime;
    private String ServicePID;
    private String ServiceProjectName;
    /**
     * Plain int count, zero until set; no bound or sign is enforced.
     */
    private int ServiceProjectNum;
    private int ShopID;
    /**
     * ShopName sits beside ShopID with no check that the two agree.
     */
    private String ShopName;

    public String getCreatedTime() {
        return CreatedTime;
    }

    public void setCreatedTime(String createdTime) {
        CreatedTime = createdTime;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getOrderID() {
        return OrderID;
    }

    public void setOrderID(int orderID) {
        OrderID = orderID;
    }

    public int getPKID() {
        return PKID;
    }

    public void setPKID(int PKID) {
        this.PKID = PKID;
    }

    public String getServiceInstallTime() {
        return ServiceInstallTime;
    }

    public void setServiceInstallTime(String serviceInstallTime) {
        ServiceInstallTime = serviceInstallTime;
    }

    public String getServicePID() {
        return ServicePID;
    }

    public void setServicePID(String servicePID) {
        ServicePID = servicePID;
    }

    public String getServiceProjectName() {
        return ServiceProjectName;
    }

    public void setServiceProjectName(String serviceProjectName) {
        ServiceProjectName = serviceProjectName;
    }

    public int getServiceProjectNum() {
        return ServiceProjectNum;
    }

    public void setServiceProjectNum(int serviceProjectNum) {
        ServiceProjectNum = serviceProjectNum;
    }

    public int getShopID() {
        return ShopID;
    }

    public void setShopID(int shopID) {
        ShopID = shopID;
    }

    public String getShopName() {
        return ShopName;
    }

    public void setShopName(String shopName) {
        ShopName = shopName;
    }
}
