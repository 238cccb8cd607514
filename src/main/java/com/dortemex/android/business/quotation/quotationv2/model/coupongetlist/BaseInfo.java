/*
 * Describes a coupon batch with eight String fields: template and batch ids, batch name, coupon
 * type and type name, description, channel and version. The class only stores and returns these
 * values; none are parsed, checked or tied to each other.
 */
package com.dortemex.android.business.quotation.quotationv2.model.coupongetlist;

import java.io.Serializable;

public class BaseInfo implements Serializable {

    private String templateId;
    private String batchId;
    private String batchName;
    /**
     * couponType and couponTypeName are set separately, and nothing here keeps the two in step.
     */
    private String couponType;
    private String couponTypeName;
    private String description;
    private String channel;
    /**
     * Kept as a String like the rest; no format is checked.
     */
    private String version;

    public String getTemplateId() {
        return templateId;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCouponTypeName() {
        return couponTypeName;
    }

    public String getDescription() {
        return description;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public void setCouponTypeName(String couponTypeName) {
        this.couponTypeName = couponTypeName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
