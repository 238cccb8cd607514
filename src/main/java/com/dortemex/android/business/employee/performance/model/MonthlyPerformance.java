/*
 * Holds one month's performance figures: a month label, a performance date, a performance sum and
 * separate service and product commissions, all as strings. Nothing here adds the commissions up
 * or ties performanceSum to them.
 */
package com.dortemex.android.business.employee.performance.model;

public class MonthlyPerformance {
    private String month;
    /**
     * Kept as text beside month with no link between the two enforced; the setters accept any
     * value, null included.
     */
    private String performanceDate;
    private String performanceSum;

    private String serviceCommission;
    private String productCommission;

    public String getMonth() {
        return month;
    }

    public String getPerformanceDate() {
        return performanceDate;
    }

    public String getPerformanceSum() {
        return performanceSum;
    }

    public String getProductCommission() {
        return productCommission;
    }

    public String getServiceCommission() {
        return serviceCommission;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public void setPerformanceDate(String performanceDate) {
        this.performanceDate = performanceDate;
    }

    public void setPerformanceSum(String performanceSum) {
        this.performanceSum = performanceSum;
    }

    public void setProductCommission(String productCommission) {
        this.productCommission = productCommission;
    }

    public void setServiceCommission(String serviceCommission) {
        this.serviceCommission = serviceCommission;
    }
}
