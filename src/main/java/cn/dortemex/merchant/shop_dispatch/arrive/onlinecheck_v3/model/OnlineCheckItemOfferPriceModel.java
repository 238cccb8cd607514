/*
 * Holds one line of a price offer, with its item and sub-item ids, selected and user-defined
 * flags, display name, error descriptions, error image names, price, image base URL and fix
 * suggestion. It is a plain Serializable holder with no defaults and no logic. None of its getters
 * replaces a null list with an empty one.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.List;

/**
 * 报价单项目model
 */
public class OnlineCheckItemOfferPriceModel implements Serializable {
    //子项目id
    private int subItemId;
    //项目是否选中
    private boolean check;
    //项目id
    private int itemId;
    //项目是否自定义
    private boolean userDefined;
    //项目名称
    private String displayName;
    //项目错误列表
    private List<OnlineCheckErrorDesListModel> errorDesList;
    //项目错误图片
    private List<String> errorImages;
    //项目价格
    private String price;
    //图片的base url和图片名称合在一起就是图片的地址
    private String imageBaseUrl;
    //修复建议
    private String fixSuggestion;


    public int getSubItemId() {
        return subItemId;
    }

    public void setSubItemId(int subItemId) {
        this.subItemId = subItemId;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public boolean isUserDefined() {
        return userDefined;
    }

    public void setUserDefined(boolean userDefined) {
        this.userDefined = userDefined;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns null when no list was set, so callers iterating this or getErrorImages must check
     * for null first.
     */
    public List<OnlineCheckErrorDesListModel> getErrorDesList() {
        return errorDesList;
    }

    public void setErrorDesList(List<OnlineCheckErrorDesListModel> errorDesList) {
        this.errorDesList = errorDesList;
    }

    public List<String> getErrorImages() {
        return errorImages;
    }

    public void setErrorImages(List<String> errorImages) {
        this.errorImages = errorImages;
    }

    /**
     * Price is kept as a String and is never parsed or checked in this class, so any number format
     * or validation belongs to the code that reads it.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }

    public String getFixSuggestion() {
        return fixSuggestion;
    }

    public void setFixSuggestion(String fixSuggestion) {
        this.fixSuggestion = fixSuggestion;
    }
}
