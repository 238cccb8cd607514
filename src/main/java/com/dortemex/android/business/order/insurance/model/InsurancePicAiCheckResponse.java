/*
 * Serializable holder for a popup's title and content and a flag saying whether to show it. It has
 * plain getters and setters only, with no validation or defaults beyond Java's.
 */
package com.dortemex.android.business.order.insurance.model;

import java.io.Serializable;

public class InsurancePicAiCheckResponse implements Serializable {

    private String popupContent;
    private String popupTitle;
    /**
     * A primitive, so it reads false until it is set, and no popup is requested by default.
     */
    private boolean showPopup;

    public String getPopupContent() {
        return popupContent;
    }

    public void setPopupContent(String popupContent) {
        this.popupContent = popupContent;
    }

    public String getPopupTitle() {
        return popupTitle;
    }

    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }
}
