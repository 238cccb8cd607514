/*
 * Stand-in for the customer-service chat SDK (com.android.tuhukefu, not served): one button of a
 * dynamic form card: its look and the request or message a click sends.
 */
package com.android.tuhukefu.bean;

public class FormBtn extends BaseBean {
    private String availableStatus;
    private String btnBackgroundColor;
    private String btnBorderColor;
    private String btnDisplayName;
    private String btnFontColor;
    private String btnStyle;
    private String clickedSentMsg;
    private String clickingReqParam;
    private String clickingReqUrl;
    private String reqMethod;
    private String reqType;

    public String getAvailableStatus() {
        return availableStatus;
    }

    public String getBtnBackgroundColor() {
        return btnBackgroundColor;
    }

    public void setBtnBackgroundColor(String btnBackgroundColor) {
        this.btnBackgroundColor = btnBackgroundColor;
    }

    public String getBtnBorderColor() {
        return btnBorderColor;
    }

    public String getBtnDisplayName() {
        return btnDisplayName;
    }

    public void setBtnDisplayName(String btnDisplayName) {
        this.btnDisplayName = btnDisplayName;
    }

    public String getBtnFontColor() {
        return btnFontColor;
    }

    public void setBtnFontColor(String btnFontColor) {
        this.btnFontColor = btnFontColor;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public String getClickedSentMsg() {
        return clickedSentMsg;
    }

    public String getClickingReqParam() {
        return clickingReqParam;
    }

    public String getClickingReqUrl() {
        return clickingReqUrl;
    }

    public void setClickingReqUrl(String clickingReqUrl) {
        this.clickingReqUrl = clickingReqUrl;
    }

    public String getReqMethod() {
        return reqMethod;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
