/*
 * Gathers the report-level data of an inspection: the list of remaining CheckProjectItem entries,
 * the composite rating and its rules text, the car number, a publish status and a report status
 * held as ints, and a report price and description held as Strings. It is a plain bean whose
 * accessors only read and write the fields, with no validation or defaults beyond Java's own.
 */
package cn.dortemex.merchant.second_car.model;

import java.util.List;

public class CheckProjectItemTotal {

    /**
     * 其余检测项 数组
     */
    private List<CheckProjectItem> CheckProjectItems;
    /**
     * 综合评级
     */
    private String CompositeRate;
    /**
     * 规则
     */
    private String CompositeRateRules;
    /**
     * 是否发布
     */
    private int consumerPublishStatus;
    /**
     * 报告状态
     */
    private int ReportStatus;

    public String getCarNo() {
        return CarNo;
    }

    public void setCarNo(String carNo) {
        CarNo = carNo;
    }

    private String CarNo;

    /**
     * 报告价值
     */
    private String consumerPrice;
    /**
     * 报告简介
     */
    private String consumerDescription;

    /**
     * Returns the stored list reference, so changes made through it show in this object; passing
     * it to CheckProjectItem.exchangeDataIndex reorders this same list by SortId.
     */
    public List<CheckProjectItem> getCheckProjectItems() {
        return CheckProjectItems;
    }

    public void setCheckProjectItems(List<CheckProjectItem> checkProjectItems) {
        CheckProjectItems = checkProjectItems;
    }

    /**
     * Publish and report statuses are plain ints that start at 0, and no allowed range is enforced
     * here.
     */
    public int getConsumerPublishStatus() {
        return consumerPublishStatus;
    }

    public void setConsumerPublishStatus(int consumerPublishStatus) {
        this.consumerPublishStatus = consumerPublishStatus;
    }

    public String getConsumerPrice() {
        return consumerPrice;
    }

    public void setConsumerPrice(String consumerPrice) {
        this.consumerPrice = consumerPrice;
    }

    public String getConsumerDescription() {
        return consumerDescription;
    }

    public void setConsumerDescription(String consumerDescription) {
        this.consumerDescription = consumerDescription;
    }

    public String getCompositeRate() {
        return CompositeRate;
    }

    public void setCompositeRate(String compositeRate) {
        CompositeRate = compositeRate;
    }

    public String getCompositeRateRules() {
        return CompositeRateRules;
    }

    public void setCompositeRateRules(String compositeRateRules) {
        CompositeRateRules = compositeRateRules;
    }

    public int getReportStatus() {
        return ReportStatus;
    }

    public void setReportStatus(int reportStatus) {
        ReportStatus = reportStatus;
    }
}
