/*
 * Serializable description of one check item: its category, several ids, a show-style string, a
 * status, an optional route and tooltip, and four style-specific payloads held in separate fields.
 * The nested static classes are those payloads: a text with its colour, three counters, a list of
 * quotation summaries, and spray-paint items; one more nested class, OfferSheets, holds quotation
 * fields of its own. Nothing here ties showStyle or status to which payload is filled, so any
 * payload getter can return null.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class DetailCheckListModel implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 3157662411263923921L;

    /**
     * Boxed Integer, so it is null when never set, unlike the primitive recId below; unboxing it
     * while null throws NullPointerException.
     */
    private Integer categoryId;//分类 Id
    private String categoryName;//分类名称
    private String checkId;//检测项id

    private OfferSheetStyleData offerSheetStyleData; //报价单 检查 对象
    private CommonStyleData commonStyleData; //通用检查 对象
    private ReportStyleData reportStyleData; //话术检查 对象

    private String routeToUrl;//路由到的详情页，可空
    private String showStyle;//显示的样式
    private String snowCheckId;//检测项Id
    private String status;//每个类型的检测状态

    private String tooltipMessage;//检测项气泡 ，可空

    public Integer getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public CommonStyleData getCommonStyleData() {
        return commonStyleData;
    }

    public void setCommonStyleData(CommonStyleData commonStyleData) {
        this.commonStyleData = commonStyleData;
    }

    public OfferSheetStyleData getOfferSheetStyleData() {
        return offerSheetStyleData;
    }

    public void setOfferSheetStyleData(OfferSheetStyleData offerSheetStyleData) {
        this.offerSheetStyleData = offerSheetStyleData;
    }

    public ReportStyleData getReportStyleData() {
        return reportStyleData;
    }

    public void setReportStyleData(ReportStyleData reportStyleData) {
        this.reportStyleData = reportStyleData;
    }

    public String getRouteToUrl() {
        return routeToUrl;
    }

    public void setRouteToUrl(String routeToUrl) {
        this.routeToUrl = routeToUrl;
    }

    public String getShowStyle() {
        return showStyle;
    }

    public void setShowStyle(String showStyle) {
        this.showStyle = showStyle;
    }

    public String getSnowCheckId() {
        return snowCheckId;
    }

    public void setSnowCheckId(String snowCheckId) {
        this.snowCheckId = snowCheckId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTooltipMessage() {
        return tooltipMessage;
    }

    public void setTooltipMessage(String tooltipMessage) {
        this.tooltipMessage = tooltipMessage;
    }

    /**
     * Primitive int that defaults to 0 when never set, so 0 cannot be told apart from a missing
     * value.
     */
    private int recId;//检测项id
    /**
     * Spray-paint payload as a list of the nested item class; null until set.
     */
    private List<MetalSprayStyleSimpleModel> sprayPaintingStyleData;
    /**
     * Defaults to false, so an instance that never had this set reads as not open.
     */
    private boolean v4OnlineCheckOpen;//是否开启V4在线检测 true-开启

    public int getRecId() {
        return recId;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    public boolean isV4OnlineCheckOpen() {
        return v4OnlineCheckOpen;
    }

    public void setV4OnlineCheckOpen(boolean v4OnlineCheckOpen) {
        this.v4OnlineCheckOpen = v4OnlineCheckOpen;
    }

    public List<MetalSprayStyleSimpleModel> getSprayPaintingStyleData() {
        return sprayPaintingStyleData;
    }

    public void setSprayPaintingStyleData(List<MetalSprayStyleSimpleModel> sprayPaintingStyleData) {
        this.sprayPaintingStyleData = sprayPaintingStyleData;
    }

    //通用检查
    public static class CommonStyleData implements Serializable {
        /**
         * Text and its colour for the common-style payload; the colour stays a string and is not
         * parsed here.
         */
        private String showText;//显示文字
        private String textColor;

        public String getShowText() {
            return showText;
        }

        public void setShowText(String showText) {
            this.showText = showText;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }

    //话术检查
    public static class ReportStyleData implements Serializable {
        /**
         * Three plain counts for the report-style payload; each defaults to 0, and no total or
         * check across them is kept.
         */
        private int normal;
        private int abnormal;
        private int noNeed;

        public int getNormal() {
            return normal;
        }

        public void setNormal(int normal) {
            this.normal = normal;
        }

        public int getAbnormal() {
            return abnormal;
        }

        public void setAbnormal(int abnormal) {
            this.abnormal = abnormal;
        }

        public int getNoNeed() {
            return noNeed;
        }

        public void setNoNeed(int noNeed) {
            this.noNeed = noNeed;
        }
    }

    //报价单
    public static class OfferSheetStyleData implements Serializable {
        /**
         * Separate serialization id for this nested class, independent of the outer one.
         */
        private static final long serialVersionUID = 164604736281525832L;

        /**
         * Elements are the Parcelable QuotationSimpleModel, not the nested OfferSheets class
         * below.
         */
        private List<QuotationSimpleModel> offerSheets;

        public List<QuotationSimpleModel> getOfferSheets() {
            return offerSheets;
        }

        public void setOfferSheets(List<QuotationSimpleModel> offerSheets) {
            this.offerSheets = offerSheets;
        }
    }

    /**
     * Quotation fields with totalAmount as an int, whereas QuotationSimpleModel keeps the amount
     * as a String beside a currency.
     */
    public static class OfferSheets implements Serializable {
        private static final long serialVersionUID = -7756371891132038711L;

        private String createdTime;
        private String id;
        /**
         * Status as an int code beside a separate display name; the mapping between the two is not
         * defined here.
         */
        private int offerSheetStatus;
        private String statusName;
        private int totalAmount;

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getOfferSheetStatus() {
            return offerSheetStatus;
        }

        public void setOfferSheetStatus(int offerSheetStatus) {
            this.offerSheetStatus = offerSheetStatus;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }
    }

    /**
     * One spray-paint line: its name, a status text and the colour string used for that status.
     */
    public static class MetalSprayStyleSimpleModel implements Serializable{
        private String itemName;//喷漆名称
        private String itemStatus;//喷漆状态
        private String itemStatusColor;//状态字体颜色

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getItemStatus() {
            return itemStatus;
        }

        public void setItemStatus(String itemStatus) {
            this.itemStatus = itemStatus;
        }

        public String getItemStatusColor() {
            return itemStatusColor;
        }

        public void setItemStatusColor(String itemStatusColor) {
            this.itemStatusColor = itemStatusColor;
        }
    }
}
