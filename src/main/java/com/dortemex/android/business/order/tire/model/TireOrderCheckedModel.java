/*
 * Holds the result of a tire order check: whether the page shows an expected completion time at
 * its bottom, whether a button and a message are shown, and the message text itself.
 */
package com.dortemex.android.business.order.tire.model;

import java.io.Serializable;

public class TireOrderCheckedModel implements Serializable {
    private boolean generateDate;//是否返回日期字段，如果true，则页面底部跳出预计完成时间
    private boolean disPlayButtonAndMsg;//是否显示按钮和提示字段的标记 true为显示，false不显示
    /**
     * Nothing here ties this text to disPlayButtonAndMsg, so it stays null until setDisplayMsg
     * runs, even when the flag is true.
     */
    private String displayMsg;//提示文案

    public String getDisplayMsg() {
        return displayMsg;
    }

    public boolean isDisPlayButtonAndMsg() {
        return disPlayButtonAndMsg;
    }

    public boolean isGenerateDate() {
        return generateDate;
    }

    public void setDisPlayButtonAndMsg(boolean disPlayButtonAndMsg) {
        this.disPlayButtonAndMsg = disPlayButtonAndMsg;
    }

    public void setDisplayMsg(String displayMsg) {
        this.displayMsg = displayMsg;
    }

    public void setGenerateDate(boolean generateDate) {
        this.generateDate = generateDate;
    }
}
