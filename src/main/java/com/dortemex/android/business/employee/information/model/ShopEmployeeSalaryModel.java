/*
 * Serializable holder for a technician's pay settings: base salary, commission rate on tire
 * income, commission rate on non-tire income and the limit tied to that non-tire rate. All four
 * are kept as strings exactly as set, and the getters return them unchanged, so no rounding or
 * number parsing happens in this class.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;

//  技师收入费率
public class ShopEmployeeSalaryModel implements Serializable {

    //底薪
    private String basicSalary;

    //轮胎收入提成
    private String tireCommissionRate;

    //非轮胎收入提成
    private String unTireCommissionRate;

    //非轮胎收入提成额度
    private String unTireCommissionRateLimit;

    /**
     * 获取 底薪
     *
     * @return 底薪
     */
    public String getBasicSalary() {
        return basicSalary;
    }

    /**
     * 获取 轮胎收入提成
     *
     * @return 轮胎收入提成
     */
    public String getTireCommissionRate() {
        return tireCommissionRate;
    }

    /**
     * 获取 非轮胎收入提成
     *
     * @return 非轮胎收入提成
     */
    public String getUnTireCommissionRate() {
        return unTireCommissionRate;
    }

    /**
     * 获取 非轮胎收入提成额度
     *
     * @return 非轮胎收入提成额度
     */
    public String getUnTireCommissionRateLimit() {
        // Returns null until set; nothing here checks this limit against the non-tire rate.
        return unTireCommissionRateLimit;
    }

    public void setBasicSalary(String basicSalary) {
        this.basicSalary = basicSalary;
    }

    public void setTireCommissionRate(String tireCommissionRate) {
        this.tireCommissionRate = tireCommissionRate;
    }

    public void setUnTireCommissionRate(String unTireCommissionRate) {
        this.unTireCommissionRate = unTireCommissionRate;
    }

    public void setUnTireCommissionRateLimit(String unTireCommissionRateLimit) {
        this.unTireCommissionRateLimit = unTireCommissionRateLimit;
    }
}
