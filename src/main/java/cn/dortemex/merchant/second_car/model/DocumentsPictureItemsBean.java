/*
 * Describes a single document photo slot: the file path of the taken or downloaded picture, a
 * guide-image URL, the slot name, whether the slot is required, and a UrlKey string that the class
 * stores and returns unchanged.
 */
package cn.dortemex.merchant.second_car.model;

public class DocumentsPictureItemsBean {


    /**
     * 文件路径 网络 或者 拍照路径
     */
    private String Url;
    /**
     * DefaultUrl 引导图地址
     */
    private String DefaultUrl;

    private String ItemName;
    /**
     * 是否必填
     */
    private boolean IsRequired;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getDefaultUrl() {
        return DefaultUrl;
    }

    public void setDefaultUrl(String defaultUrl) {
        DefaultUrl = defaultUrl;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    /**
     * IsRequired is false until set.
     */
    public boolean isIsRequired() {
        return IsRequired;
    }

    public void setIsRequired(boolean isRequired) {
        IsRequired = isRequired;
    }

    public String getUrlKey() {
        return UrlKey;
    }

    public void setUrlKey(String urlKey) {
        UrlKey = urlKey;
    }

    private String UrlKey;
}
