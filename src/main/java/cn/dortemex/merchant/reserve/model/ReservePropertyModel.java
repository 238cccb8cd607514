/*
 * Holds the visual style of a tag: its text and its background, text and border colors, all kept
 * as strings.
 */
package cn.dortemex.merchant.reserve.model;

import java.io.Serializable;

public class ReservePropertyModel implements Serializable {
    private String Text;
    /**
     * Color values are plain strings; this class does not check their format.
     */
    private String BgColor;
    private String TextColor;
    private String BorderColor;

    public String getBgColor() {
        return BgColor;
    }

    public void setBgColor(String bgColor) {
        BgColor = bgColor;
    }

    public String getText() {
        return Text;
    }

    public void setText(String text) {
        Text = text;
    }

    public String getTextColor() {
        return TextColor;
    }

    public void setTextColor(String textColor) {
        TextColor = textColor;
    }

    public String getBorderColor() {
        return BorderColor;
    }

    public void setBorderColor(String borderColor) {
        BorderColor = borderColor;
    }
}
