/*
 * Holds a tab's business type number, its description and a tag message. itemCode maps the type
 * number to an item code string.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 全部tab下的 扩展信息
 */
public class OrderListTabsModel implements Serializable {

    private int businessType;
    private String businessTypeDesc;
    private String tagMessage;

    public int getBusinessType() {
        return businessType;
    }

    public String getBusinessTypeDesc() {
        return businessTypeDesc;
    }

    public String getTagMessage() {
        return tagMessage;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setBusinessTypeDesc(String businessTypeDesc) {
        this.businessTypeDesc = businessTypeDesc;
    }

    public void setTagMessage(String tagMessage) {
        this.tagMessage = tagMessage;
    }

    //业务类型对应的条目编码
    public String itemCode() {
        // Only types 1, 2, 5, 6, 13, 18, 19 and 42 have codes. For example, businessType 18 gives
        // "waitInstallNew", while 3 or the unset default 0 gives an empty string.
        if (businessType == 1) {
            return "waitSent";//待发货
        } else if (businessType == 2) {
            return "waitRecept";//待收货
        } else if (businessType == 5) {
            return "installed";//已安装
        } else if (businessType == 6) {
            return "canceled";//已取消
        } else if (businessType == 13) {
            return "depositing";//定金处理中
        } else if (businessType == 18) {
            return "waitInstallNew";//待安装-new
        } else if (businessType == 19) {
            return "installing";//安装中
        } else if (businessType == 42) {
            return "waitSend";//待发送
        } else {
            // Unmapped types get an empty string, never null.
            return "";
        }
    }
}
