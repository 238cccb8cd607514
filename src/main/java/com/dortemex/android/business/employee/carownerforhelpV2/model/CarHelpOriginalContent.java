package com.dortemex.android.business.employee.carownerforhelpV2.model;

import java.io.Serializable;

/**
 * One part of a post or reply body: its type (string or image) and its text or image url.
 */
public class CarHelpOriginalContent implements Serializable {

    private String type;
    private String content;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
