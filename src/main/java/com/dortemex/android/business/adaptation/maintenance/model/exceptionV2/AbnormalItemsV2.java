/*
 * Holds one abnormal inspection item: a title, a serial number, a result word and its name, a
 * display name, a list of image strings and a list of OptionsV2 entries, each with plain
 * accessors. getOptionsCombine is the one method with logic: it folds the option texts into a
 * single string.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import java.io.Serializable;
import java.util.List;

/**
 * 检测项目--单个异常项
 */
public class AbnormalItemsV2 implements Serializable {

    private String title;
    private String serialNumber;
    private String resultWord;
    private String resultWordName;
    private List<String> images;
    private List<OptionsV2> options;

    public String getTitle() {
        return title;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getResultWordName() {
        return resultWordName;
    }

    public List<String> getImages() {
        return images;
    }

    public List<OptionsV2> getOptions() {
        return options;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setResultWordName(String resultWordName) {
        this.resultWordName = resultWordName;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOptions(List<OptionsV2> options) {
        this.options = options;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Joins the content of all options with ";", skipping options without content; "" when
     * there is none.
     */
    public String getOptionsCombine() {
        // A null option list gives "" instead of a NullPointerException.
        if (options == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (OptionsV2 item : options) {
            // Null entries and entries with null content add nothing, not even a separator; an
            // empty content string still adds ";".
            if (item != null && item.getOptionContent() != null) {
                sb.append(item.getOptionContent()).append(";");
            }
        }
        // Each piece ends with ";", so the last character is cut: contents "A" and "B" build
        // "A;B;" and return "A;B".
        if (sb.length() > 0) {
            return sb.substring(0, sb.length() - 1);
        }
        // Reached for an empty list or when every entry was skipped.
        return "";
    }
}
