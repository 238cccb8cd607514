package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class StarRecommendAdSpaceSellingDescModel implements Serializable {

    private String color;
    private String text;

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
