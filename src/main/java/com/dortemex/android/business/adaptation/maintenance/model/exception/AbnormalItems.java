/*
 * Serializable abnormal-item record that holds a display name, a result word, a serial number, a
 * list of image strings and a list of Options. Its only logic, getOptionsCombine, flattens the
 * option texts into one string.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 异常项实体
 */
public class AbnormalItems implements Serializable {

    private String displayName;
    private String resultWord;
    private String serialNumber;
    private List<String> images;
    private List<Options> options;

    public String getDisplayName() {
        return displayName;
    }

    public List<String> getImages() {
        return images;
    }

    public List<Options> getOptions() {
        return options;
    }

    /**
     * Joins the content of all options with ";".
     */
    public String getOptionsCombine() {
        // Skips a null list, null entries and null contents, and appends ";" after each kept
        // content. The final separator is then cut off, so contents "A" and "B" give "A;B". A null
        // list, or a list with no usable content, falls through to an empty string, so the result
        // is never null.
        if (ObjectUtil.checkNotNull(options)) {
            StringBuilder sb = new StringBuilder();
            for (Options item : options) {
                if (ObjectUtil.checkNotNull(item) && ObjectUtil.checkNotNull(item.getOptionContent())) {
                    sb.append(item.getOptionContent()).append(";");
                }
            }
            // The length check avoids subSequence(0, -1) when nothing was appended.
            if (sb.length() > 0) {
                return sb.subSequence(0, sb.length() - 1).toString();
            }
        }
        return "";
    }

    public String getResultWord() {
        return resultWord;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public void setResultWord(String resultWord) {
        this.resultWord = resultWord;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

}
