/*
 * Carries one answered check sub-item as plain data: the int ids that place it by category, main
 * item and sub-item, plus the chosen result words and any free text. It holds no logic and sets no
 * defaults, so an unset id reads 0 and an unset list or text reads null.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import java.io.Serializable;
import java.util.List;

public class CheckItemResult implements Serializable {

    private int checkCategory;
    private int checkItemMainId;
    private int checkSubItemId;
    private List<OnlineCheckResultWordsModel> resultWords;
    private String textValue;

    public int getCheckCategory() {
        return checkCategory;
    }

    public void setCheckCategory(int checkCategory) {
        this.checkCategory = checkCategory;
    }

    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    /**
     * Unlike CheckSubItemModel.getResultWords, this getter does not create a list, so callers must
     * handle a null return when nothing was set.
     */
    public List<OnlineCheckResultWordsModel> getResultWords() {
        return resultWords;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }


}
