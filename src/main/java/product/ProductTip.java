/*
 * Holds one product tip: its type, style, pid, description and a nested ToastContent. It is filled
 * through setters or from a JSON object.
 */
package product;

import org.json.JSONObject;

/**
 * 功能：产品Tip信息
 */

public class ProductTip {
    private String description;
    private String pid;
    private String styleType;
    private ToastContent toastContent;
    private String type;

    public ProductTip() {
    }

    /**
     * Each string is read with optString, which returns a default for a missing key instead of
     * throwing.
     */
    public ProductTip(JSONObject productTipJsonObject) {
        styleType = productTipJsonObject.optString("styleType");
        // The input must contain toastContent as an object. optJSONObject returns null otherwise,
        // and the ToastContent constructor calls methods on the object it receives.
        toastContent = new ToastContent(productTipJsonObject.optJSONObject("toastContent"));
        description = productTipJsonObject.optString("description");
        pid = productTipJsonObject.optString("pid");
        type = productTipJsonObject.optString("type");
    }

    public String getDescription() {
        return description;
    }

    public String getPid() {
        return pid;
    }

    public String getStyleType() {
        return styleType;
    }

    /**
     * Null only for an instance made with the no-argument constructor and never given a
     * ToastContent.
     */
    public ToastContent getToastContent() {
        return toastContent;
    }

    public String getType() {
        return type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public void setToastContent(ToastContent toastContent) {
        this.toastContent = toastContent;
    }

    public void setType(String type) {
        this.type = type;
    }
}
