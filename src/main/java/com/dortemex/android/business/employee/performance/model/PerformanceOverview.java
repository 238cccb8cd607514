package com.dortemex.android.business.employee.performance.model;

/**
 * Holds the performance summary for one view: leader performance, order evaluation, product award,
 * detail sum, product and service commission and salary as strings, plus two flags. The strings
 * are stored as given with no parsing, and none is derived from another, so perDetailSum is
 * whatever the caller set. Both flags start false until set.
 */
public class PerformanceOverview {

    private String leaderPerformance;
    private String orderEvaluate;
    private String performanceProductAward;
    private String perDetailSum;
    private String productCommission;
    /**
     * Set false explicitly; groupLeaderCon below gets the same false from Java's field default, so
     * the two start alike.
     */
    private boolean responsible = false;
    private String salary;
    private String serviceCommission;

    private boolean groupLeaderCon;

    public String getLeaderPerformance() {
        return leaderPerformance;
    }

    public String getOrderEvaluate() {
        return orderEvaluate;
    }

    public String getPerDetailSum() {
        return perDetailSum;
    }

    public String getPerformanceProductAward() {
        return performanceProductAward;
    }

    public String getProductCommission() {
        return productCommission;
    }

    public String getSalary() {
        return salary;
    }

    public String getServiceCommission() {
        return serviceCommission;
    }

    /**
     * Boolean getters use the is prefix, so bean-style tools see these properties as
     * groupLeaderCon and responsible.
     */
    public boolean isGroupLeaderCon() {
        return groupLeaderCon;
    }

    public boolean isResponsible() {
        return responsible;
    }

    public void setGroupLeaderCon(boolean groupLeaderCon) {
        this.groupLeaderCon = groupLeaderCon;
    }

    public void setLeaderPerformance(String leaderPerformance) {
        this.leaderPerformance = leaderPerformance;
    }

    public void setOrderEvaluate(String orderEvaluate) {
        this.orderEvaluate = orderEvaluate;
    }

    public void setPerDetailSum(String perDetailSum) {
        this.perDetailSum = perDetailSum;
    }

    public void setPerformanceProductAward(String performanceProductAward) {
        this.performanceProductAward = performanceProductAward;
    }

    public void setProductCommission(String productCommission) {
        this.productCommission = productCommission;
    }

    public void setResponsible(boolean responsible) {
        this.responsible = responsible;
    }

    public void setSalary(String salary) {
        this.salary = salary;
    }

    public void setServiceCommission(String serviceCommission) {
        this.serviceCommission = serviceCommission;
    }
}
