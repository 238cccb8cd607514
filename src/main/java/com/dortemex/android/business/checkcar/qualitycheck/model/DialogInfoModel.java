/*
 * Holds a dialog's title, content and button list. The outer model and its nested button type both
 * implement Serializable, so a whole dialog can be written as one object, as
 * QualityCheckProcessModel does when parcelling it.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model;

import java.io.Serializable;
import java.util.List;

public class DialogInfoModel implements Serializable {
    private String title;
    private String content;
    /**
     * Java serialization writes this list too, so it must be a serializable List implementation
     * such as ArrayList, or writing fails with NotSerializableException; null is allowed.
     */
    private List<DialogButton> buttons;

    public List<DialogButton> getButtons() {
        return buttons;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setButtons(List<DialogButton> buttons) {
        this.buttons = buttons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Must stay Serializable, because it is reached through the buttons list whenever the
     * enclosing dialog is serialized.
     */
    public static class DialogButton implements Serializable {
        private String code;
        private String routeUrl;
        private String text;
        private String textColor;

        public String getCode() {
            return code;
        }

        public String getRouteUrl() {
            return routeUrl;
        }

        public String getText() {
            return text;
        }

        public String getTextColor() {
            return textColor;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setRouteUrl(String routeUrl) {
            this.routeUrl = routeUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextColor(String textColor) {
            this.textColor = textColor;
        }
    }
}
