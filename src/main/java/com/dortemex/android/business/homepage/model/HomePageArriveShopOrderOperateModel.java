/*
 * Button model whose operate and text setters also copy their values into the inherited button
 * code and name, so the MultiCheckButtonModel fields stay in step; url is stored only here.
 */
package com.dortemex.android.business.homepage.model;

import com.dortemex.android.platform.dialog.model.MultiCheckButtonModel;

/**
 * @类描述: 到店用车下方的按钮
 */

public class HomePageArriveShopOrderOperateModel extends MultiCheckButtonModel {
    private String operate;

    private String text;

    private String url;

    public String getOperate() {
        return operate;
    }

    /**
     * Each write also updates the inherited button code; assigning the field alone would leave the
     * two out of step.
     */
    public void setOperate(String operate) {
        this.operate = operate;
        setButtonCode(operate);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        setButtonName(text);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
