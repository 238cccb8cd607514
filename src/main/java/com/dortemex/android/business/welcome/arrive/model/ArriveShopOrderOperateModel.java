/*
 * A work-order operation choice for a multi-check button dialog. setOperate and setText store the
 * operation code and the label, and they also copy these into the inherited button code and name
 * so that the parent model sees them. setUrl copies nothing into the parent.
 */
package com.dortemex.android.business.welcome.arrive.model;

import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

public class ArriveShopOrderOperateModel extends MultiCheckButtonModel {
    private String operate;
    private String text,url;

    public String getOperate() {
        return operate;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public void setOperate(String operate) {
        this.operate = operate;
        setButtonCode(operate);
    }

    public void setText(String text) {
        this.text = text;
        setButtonName(text);
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
