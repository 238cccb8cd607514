/*
 * Serializable bean for one button in the dispatch dialog. It holds the operate type, the text
 * shown on the button and the URL it links to. Each field is read and written only through its
 * getter and setter.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;

public class AutoDispatchOrderDialogButtonModel implements Serializable {

    /**
     *  派单弹框按钮 操作类型
     */
    private String operate;
    /**
     *  派单弹框按钮 显示文本
     */
    private String text;
    /**
     *  派单弹框按钮 跳转链接
     */
    private String url;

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
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
