/*
 * Serializable bean for one selectable answer of a pre-check item, listed in
 * MotorcyclePreCheckItemModel's options. Its getters and setters read and write the fields
 * directly, with no validation or defaults beyond Java's own.
 */
package com.dortemex.android.business.checkcar.motorcycle.model;

import java.io.Serializable;
import java.util.List;

/**
 * Description : 摩托预检选项
 */
public class MotorcycleOptionModel implements Serializable {
    /**
     * chosen and needPhoto are primitives, so both are false until set.
     */
    private boolean chosen;
    private String optionContent;
    /**
     * Serial number and type are kept as plain strings, so callers compare them by text.
     */
    private String optionSerialNumber;
    private String optionType;
    /**
     * Stored by reference: setResultWords keeps the caller's list and getResultWords returns that
     * same list, so a change made through either side is seen by both. It may be null.
     */
    private List<String> resultWords;
    private boolean needPhoto;
    private String textValue;

    public String getOptionContent() {
        return optionContent;
    }

    public String getOptionSerialNumber() {
        return optionSerialNumber;
    }

    public String getOptionType() {
        return optionType;
    }

    public List<String> getResultWords() {
        return resultWords;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isNeedPhoto() {
        return needPhoto;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setOptionSerialNumber(String optionSerialNumber) {
        this.optionSerialNumber = optionSerialNumber;
    }

    public void setOptionType(String optionType) {
        this.optionType = optionType;
    }

    public void setResultWords(List<String> resultWords) {
        this.resultWords = resultWords;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
