package com.android.tuhukefu.bean;

import java.io.Serializable;

public class FormBtn implements Serializable {

    private String btnDisplayName;
    private String btnStyle;
    private String btnFontColor;
    private String btnBackgroundColor;
    private String btnBorderColor;
    private String availableStatus;
    private String clickedSentMsg;
    private String clickingReqUrl;
    private String clickingReqParam;
    private String reqMethod;
    private String reqType;

    public String getBtnDisplayName() {
        return btnDisplayName;
    }

    public void setBtnDisplayName(String btnDisplayName) {
        this.btnDisplayName = btnDisplayName;
    }

    public String getBtnStyle() {
        return btnStyle;
    }

    public void setBtnStyle(String btnStyle) {
        this.btnStyle = btnStyle;
    }

    public String getBtnFontColor() {
        return btnFontColor;
    }

    public void setBtnFontColor(String btnFontColor) {
        this.btnFontColor = btnFontColor;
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

    public void setBtnBorderColor(String btnBorderColor) {
        this.btnBorderColor = btnBorderColor;
    }

    public String getAvailableStatus() {
        return availableStatus;
    }

    public void setAvailableStatus(String availableStatus) {
        this.availableStatus = availableStatus;
    }

    public String getClickedSentMsg() {
        return clickedSentMsg;
    }

    public void setClickedSentMsg(String clickedSentMsg) {
        this.clickedSentMsg = clickedSentMsg;
    }

    public String getClickingReqUrl() {
        return clickingReqUrl;
    }

    public void setClickingReqUrl(String clickingReqUrl) {
        this.clickingReqUrl = clickingReqUrl;
    }

    public String getClickingReqParam() {
        return clickingReqParam;
    }

    public void setClickingReqParam(String clickingReqParam) {
        this.clickingReqParam = clickingReqParam;
    }

    public String getReqMethod() {
        return reqMethod;
    }

    public void setReqMethod(String reqMethod) {
        this.reqMethod = reqMethod;
    }

    public String getReqType() {
        return reqType;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }
}
