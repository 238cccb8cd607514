/*
 * Plain Serializable bean with four String fields, matching getters and setters, and no other
 * logic. Getters return fields as stored, so unset values come back as null rather than "". The
 * report date is kept as text and never parsed here.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class DailyReportBadgeModel implements Serializable {

    /**
     * 经营日报图层名称
     */
    private String name;

    /**
     * 日报日期
     */
    private String reportDate;

    /**
     * 门店id
     */
    private String shopId;

    /**
     * 发布类型
     */
    private String type;

    public String getName() {
        return name;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getShopId() {
        return shopId;
    }

    public String getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
