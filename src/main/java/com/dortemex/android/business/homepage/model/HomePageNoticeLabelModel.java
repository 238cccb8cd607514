/*
 * Plain Serializable bean holding a label's name and its style object, with getters that return
 * fields as stored, null included. Serializing it with a non-null style requires the style class
 * to be serializable too.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

public class HomePageNoticeLabelModel implements Serializable {

    /**
     * 标签名
     */
    private String name;

    /**
     * 标签样式
     */
    private HomePageNoticeLabelStyleModel style;

    public String getName() {
        return name;
    }

    public HomePageNoticeLabelStyleModel getStyle() {
        return style;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(HomePageNoticeLabelStyleModel style) {
        this.style = style;
    }
}
