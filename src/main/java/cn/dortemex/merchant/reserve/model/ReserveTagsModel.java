/*
 * Describes a tag attached to reservations and orders: a code, a name, a ReservePropertyModel
 * holding its style, and a uiType string.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReserveTagsModel implements Serializable {
    /**
     * Code starts as an empty string rather than null, so getCode returns a non-null value unless
     * setCode(null) is called.
     */
    private String Code = "";
    private String Name;
    private ReservePropertyModel properties;
    private String uiType;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * The properties field is null until it is set, so callers that read the style must handle a
     * missing value.
     */
    public ReservePropertyModel getProperties() {
        return properties;
    }

    public void setProperties(ReservePropertyModel properties) {
        this.properties = properties;
    }

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }
}
