/*
 * Holds one option of an abnormal item: a serial number, the option text, an error explanation, a
 * result word and its name, a suggestion, and two separate image lists. It has only plain getters
 * and setters, and every field is null until set. AbnormalItemsV2.getOptionsCombine reads
 * optionContent from each of these entries.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import java.io.Serializable;
import java.util.List;

/**
 * options
 */
public class OptionsV2 implements Serializable {
    /**
     * serialNumber : 1
     * optionContent : 卡顿1
     * errorExplanation : 异常说明111
     * resultWord : 0
     * resultWordName : 卡顿
     * suggestionContent : 检修处理
     */

    private String serialNumber;
    /**
     * The only field read elsewhere among these models: AbnormalItemsV2 joins it with ";" and
     * skips the option when it is null.
     */
    private String optionContent;
    private String errorExplanation;
    private String resultWord;
    private String resultWordName;
    private String suggestionContent;
    /**
     * Distinct from sampleImages below; nothing here fills one from the other.
     */
    private List<String> images;
    private List<String> sampleImages;

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public String getErrorExplanation() {
        return errorExplanation;
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getResultWordName() {
        return resultWordName;
    }

    public String getSuggestionContent() {
        return suggestionContent;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getSampleImages() {
        return sampleImages;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setErrorExplanation(String errorExplanation) {
        this.errorExplanation = errorExplanation;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setResultWordName(String resultWordName) {
        this.resultWordName = resultWordName;
    }

    public void setSuggestionContent(String suggestionContent) {
        this.suggestionContent = suggestionContent;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setSampleImages(List<String> sampleImages) {
        this.sampleImages = sampleImages;
    }

}
