/*
 * Serializable alert content: a text body plus one button described by a click URL, a code and a
 * display name.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineCheckBatteryOptionShowConfigAlertMessageModel implements Serializable {
    private BatteryAlertButtonModel button;
    private String content;

    /**
     * Null when no button was set.
     */
    public BatteryAlertButtonModel getButton() {
        return button;
    }

    public String getContent() {
        return content;
    }

    public void setButton(BatteryAlertButtonModel button) {
        this.button = button;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * An inner, non-static class, so each button instance holds a reference to an enclosing alert
     * model, is serialized along with it, and can only be created through an outer instance.
     */
    public class BatteryAlertButtonModel implements Serializable{
        private String clickUrl;
        private String code;
        private String name;

        public String getClickUrl() {
            return clickUrl;
        }

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setClickUrl(String clickUrl) {
            this.clickUrl = clickUrl;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
