/*
 * Holds four display strings for a tag's look: background colour, border colour, text colour and
 * the text itself. Each value is stored and returned as given, with no parsing or defaults, so
 * every getter returns null until its setter runs.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;

public class ReservePropertyModel implements Serializable {

    private String BgColor;
    private String BorderColor;
    private String Text;
    private String TextColor;

    public String getBgColor() {
        return BgColor;
    }

    public String getBorderColor() {
        return BorderColor;
    }

    public String getText() {
        return Text;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public void setBorderColor(String borderColor) {
        BorderColor = borderColor;
    }

    public void setText(String text) {
        Text = text;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }
}
