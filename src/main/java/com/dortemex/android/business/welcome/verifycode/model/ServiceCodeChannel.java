/*
 * Deprecated serializable channel entry holding example text, an integer data type, source, input
 * type and data value. The no-argument constructor leaves every string null and the type 0.
 * ServiceCodeChannelJava carries similar fields as public members.
 */
package com.dortemex.android.business.welcome.verifycode.model;

import java.io.Serializable;

@Deprecated
public class ServiceCodeChannel implements Serializable {
    private String DataExample;
    private int DataType;
    private String Source;
    private String InputType;
    private String DataValue;

    public String getDataExample() {
        return DataExample;
    }

    public void setDataExample(String dataExample) {
        DataExample = dataExample;
    }

    public int getDataType() {
        return DataType;
    }

    public void setDataType(int dataType) {
        DataType = dataType;
    }

    public String getDataValue() {
        return DataValue;
    }

    public void setDataValue(String dataValue) {
        DataValue = dataValue;
    }

    public String getInputType() {
        return InputType;
    }

    public void setInputType(String inputType) {
        InputType = inputType;
    }

    public String getSource() {
        return Source;
    }

    public void setSource(String source) {
        Source = source;
    }

    /**
     * Only InputType and DataValue are filled; DataType stays 0 and the other strings stay null.
     */
    public ServiceCodeChannel(String inputType, String dataValue) {
        InputType = inputType;
        DataValue = dataValue;
    }

    public ServiceCodeChannel() {
    }
}
