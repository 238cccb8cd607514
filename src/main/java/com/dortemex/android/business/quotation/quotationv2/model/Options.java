/*
 * Holds one inspection item of a quotation: the checked content, its result and fault text, a
 * suggestion, picture data and the linked parts. It is a plain Serializable bean with getters and
 * setters and no logic. Any class that carries it as Serializable needs every field type to be
 * serializable too, and Parts is.
 */
package com.dortemex.android.business.quotation.quotationv2.model;

import com.dortemex.android.platform.tool.model.ViewPicCommonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Options implements Serializable {
    /**
     * 检查项
     */
    private String optionContent;
    /**
     * 图片
     */
    private ArrayList<String> images;
    /**
     *  编号
     */
    private String serialNumber;
    /**
     * 检测结果 正常 || 异常 ||需要关注
     */
    private String resultWord;
    /**
     * 若为异常，故障描述
     */
    private String errorExplanation;
    /**
     * 建议处理方案描述
     */
    private String suggestionContent;
    /**
     * 该检查项，关联的配件信息对象
     */
    private List<Parts> parts;
    /**
     * 图片信息
     */
    private ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList=new ArrayList<>();
    /**
     * The no-argument constructor leaves images, parts and the text fields null. Only the
     * picture-info list starts as an empty list, because of its field initializer.
     */
    public Options() {
    }
    public String getErrorExplanation() {
        return errorExplanation;
    }
    /**
     * Returns the stored list itself, not a copy, so changes the caller makes also change this
     * object. The getter for parts works the same way, and both return null until their setter is
     * called.
     */
    public ArrayList<String> getImages() {
        return images;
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
    /**
     * Non-null by default because of the field initializer, but calling
     * setViewPicCommonModelArrayList(null) makes this return null.
     */
    public ArrayList<ViewPicCommonModel> getViewPicCommonModelArrayList() {
        return viewPicCommonModelArrayList;
    }
    public void setErrorExplanation(String errorExplanation) {
        this.errorExplanation = errorExplanation;
    }
    public void setImages(ArrayList<String> images) {
        this.images = images;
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
    public void setViewPicCommonModelArrayList(ArrayList<ViewPicCommonModel> viewPicCommonModelArrayList) {
        this.viewPicCommonModelArrayList = viewPicCommonModelArrayList;
    }
}
