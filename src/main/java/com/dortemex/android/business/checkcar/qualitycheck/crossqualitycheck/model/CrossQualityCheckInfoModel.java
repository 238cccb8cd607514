package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import java.io.Serializable;
import java.util.List;

/**
 * One quality-check remind popup: title, text, picture and its answer buttons. The key and type
 * are sent back with the chosen button's value.
 */
public class CrossQualityCheckInfoModel implements Serializable {
    private String key;
    private String type;
    private String title;
    private String desc;
    private String imageUrl;
    private boolean canClose;
    private List<ButtonInfo> buttons;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isCanClose() {
        return canClose;
    }

    public void setCanClose(boolean canClose) {
        this.canClose = canClose;
    }

    public List<ButtonInfo> getButtons() {
        return buttons;
    }

    public void setButtons(List<ButtonInfo> buttons) {
        this.buttons = buttons;
    }

    /** A popup button: the text shown and the value submitted when it is pressed. */
    public static class ButtonInfo implements Serializable {
        private String text;
        private String value;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
