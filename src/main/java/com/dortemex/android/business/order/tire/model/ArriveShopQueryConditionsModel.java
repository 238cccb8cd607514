/*
 * Holds the query conditions for a shop arrival: a queue key and name, a tag key and name, a popup
 * tip text and a flag for whether an operator is present. It is a plain Serializable bean with no
 * logic, and it can be built in one of two ways.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;

/**
 * 类描述 到店 - 查询条件
 */
public class ArriveShopQueryConditionsModel implements Serializable {

    private String queueKey;// 队列标识
    private String queueName;// 队列名
    private String tagKey;// 标签标识
    private String tagName;// 标签名
    private String tips;//弹框提示

    private boolean containOperator;//是否有操作员

    /**
     * Leaves every string null and containOperator false until the setters run.
     */
    public ArriveShopQueryConditionsModel() {
    }

    public String getQueueKey() {
        return queueKey;
    }

    public String getQueueName() {
        return queueName;
    }

    public String getTagKey() {
        return tagKey;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTips() {
        return tips;
    }

    public boolean isContainOperator() {
        return containOperator;
    }

    public void setContainOperator(boolean containOperator) {
        this.containOperator = containOperator;
    }

    public void setQueueKey(String queueKey) {
        this.queueKey = queueKey;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Sets only the queue and tag pairs. The tips field stays null and containOperator stays
     * false, so a caller that needs them must also call setTips or setContainOperator.
     */
    public ArriveShopQueryConditionsModel(String queueKey, String queueName, String tagKey, String tagName) {
        this.queueKey = queueKey;
        this.queueName = queueName;
        this.tagKey = tagKey;
        this.tagName = tagName;
    }

}
