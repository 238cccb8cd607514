/*
 * Pairs the text shown in the recommendation list with a second string, trueText.
 * THKeyboardRecommendAdapter displays only showText.
 */
package com.dortemex.android.lib.uikit.keyboard.model;

import java.io.Serializable;

public class THKeyboardRecommendInputModel implements Serializable {
    private String showText;
    private String trueText;

    public THKeyboardRecommendInputModel(String showText, String trueText) {
        this.showText = showText;
        this.trueText = trueText;
    }

    public String getShowText() {
        return showText;
    }

    public String getTrueText() {
        return trueText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public void setTrueText(String trueText) {
        this.trueText = trueText;
    }
}
