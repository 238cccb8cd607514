/*
 * Serializable option record of an AbnormalItems entry, holding option content, a result word, a
 * serial number, an error explanation, suggestion text and a list of Parts. It has only plain
 * accessors, with no validation or defaults beyond null.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import java.io.Serializable;
import java.util.List;

public class Options implements Serializable {

    /**
     * Read by AbnormalItems.getOptionsCombine; a null value makes that method skip this option.
     */
    private String optionContent;
    private String resultWord;
    private String serialNumber;
    /**
     * Stored by reference exactly as passed to setParts and may be null.
     */
    private List<Parts> parts;
    private String errorExplanation;
    private String suggestionContent;

    public String getErrorExplanation() {
        return errorExplanation;
    }

    public String getOptionContent() {
        return optionContent;
    }

    public List<Parts> getParts() {
        return parts;
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSuggestionContent() {
        return suggestionContent;
    }

    public void setErrorExplanation(String errorExplanation) {
        this.errorExplanation = errorExplanation;
    }

    public void setOptionContent(String optionContent) {
        this.optionContent = optionContent;
    }

    public void setParts(List<Parts> parts) {
        this.parts = parts;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSuggestionContent(String suggestionContent) {
        this.suggestionContent = suggestionContent;
    }
}
