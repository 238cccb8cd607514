/*
 * Holds a popup tip's title, body text and a URL as plain strings.
 */
package com.dortemex.android.business.order.model;

/**
 * The sample body in the note below carries {insert:...} placeholders; this class stores the text
 * untouched and does no substitution.
 */
public class PopupTipModel {

    /**
     * popupTipValue : 不了解立体更换轮胎，以为只需要换失效的那一只胎，导致一次性更换2只轮胎。 {insert:price} {insert:time}
     * tipTitle : 更换同规格轮胎注意事项
     */

    private String popupTipValue;
    private String tipTitle;
    private String url;

    public String getPopupTipValue() {
        return popupTipValue;
    }

    public String getTipTitle() {
        return tipTitle;
    }

    public String getUrl() {
        return url;
    }

    public void setPopupTipValue(String popupTipValue) {
        this.popupTipValue = popupTipValue;
    }

    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
