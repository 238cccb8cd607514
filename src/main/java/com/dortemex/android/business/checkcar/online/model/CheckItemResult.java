/*
 * Serializable record of one check result, keyed by a main item id and a sub-item id, carrying a
 * text value, a category number and a list of result words; every accessor reads or writes its
 * field directly.
 */
package com.dortemex.android.business.checkcar.online.model;

import java.io.Serializable;
import java.util.List;

public class CheckItemResult implements Serializable {

    private int checkItemMainId;
    private int checkSubItemId;
    private String textValue;
    private int checkCategory; //逻辑分类
    private List<OnlineCheckResultWordsModel> resultWords;

    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public String getTextValue() {
        return textValue;
    }

    /**
     * Unlike the list getters in CheckResultModel, this has no lazy default and returns null until
     * setResultWords is called, so callers must check before iterating.
     */
    public List<OnlineCheckResultWordsModel> getResultWords() {
        return resultWords;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }

    public int getCheckCategory() {
        return checkCategory;
    }

    public void setCheckCategory(int checkCategory) {
        this.checkCategory = checkCategory;
    }
}
