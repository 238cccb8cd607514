/*
 * Describes one order channel entry: its type, value, id, input type, service code, source and an
 * example string. It is a serializable bean whose getters and setters do no validation.
 */
package com.dortemex.android.business.order.model;

import java.io.Serializable;

public class OrderChannelModel implements Serializable {

    /**
     * A fixed serial version keeps previously serialized instances readable after compatible field
     * changes; without it, Java derives the id from the class shape, and any change breaks
     * deserialization of stored data.
     */
    private static final long serialVersionUID = -7408307942404350079L;

    /**
     * channelType : 10
     * channelValue : 增值服务
     * example : 0.2
     * id : 1
     * inputType : select
     * serviceCode : ltyOnStar
     */

    private Integer channelType;
    private String channelValue;
    /**
     * Stored as text even when it looks numeric, as with the sample 0.2, so callers must parse it
     * themselves.
     */
    private String example;
    /**
     * The numeric fields are Integer wrappers, so a missing value stays null rather than 0;
     * unboxing getChannelType() or getId() into an int throws NullPointerException when unset.
     */
    private Integer id;
    private String inputType;
    private String serviceCode;
    private String source;

    public Integer getChannelType() {
        return channelType;
    }

    public String getChannelValue() {
        return channelValue;
    }

    public String getExample() {
        return example;
    }

    public Integer getId() {
        return id;
    }

    public String getInputType() {
        return inputType;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getSource() {
        return source;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setChannelValue(String channelValue) {
        this.channelValue = channelValue;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
