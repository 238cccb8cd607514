/*
 * Serializable row model for one check sub-item shown in a list, holding its ids, its input
 * settings (prefix, suffix, rule id, count, compute and photo flags), example images, documents, a
 * suggestion and the chosen result words. It implements MultiItemEntity so a multi-type list
 * adapter can pick a row layout from getListItemType, which maps optType to a layout number. The
 * example-image and result-word getters create and keep an empty list when the field is null, so
 * they never return null; docs has no such default.
 */
package com.dortemex.android.business.checkcar.online.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.platform.takephoto.model.ExampleImageModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckSubItemModel implements Serializable, MultiItemEntity {


    /**
     * Starts true, so a new sub-item is editable until setEdit(false) is called; every other
     * boolean field starts false.
     */
    private boolean edit = true;
    private int checkSubItemId;
    private String textValue;
    private String ruleId;
    private boolean needCompute;
    private boolean needPhoto;
    private int checkType;
    private String prefix;
    private String suffix;
    private int checkCount;
    private List<ExampleImageModel> exampleImageInfos;
    private String suggestion;
    private List<KnowledgeDocDetail> docs;//示例文档
    private String limitMessage;
    private boolean chosen;//是否被选中

    private String optType;
    private List<OnlineCheckResultWordsModel> resultWords;//检查结果

    /**
     * Kept alongside checkSubItemId; CheckItemResult carries the same pair of ids.
     */
    private int checkItemMainId;
    private boolean cheekItemMain;//是否是ItemMain


    public int getCheckCount() {
        return checkCount;
    }

    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public int getCheckType() {
        return checkType;
    }

    /**
     * Returns null until setDocs is called; it has no empty-list default like the image and
     * result-word getters.
     */
    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public List<ExampleImageModel> getExampleImageInfos() {
        if (exampleImageInfos == null) {
            exampleImageInfos = new ArrayList<>();
        }
        return exampleImageInfos;

    }

    public String getLimitMessage() {
        return limitMessage;
    }

    /**
     * 根据 optType 返回对应的列表项样式
     */
    @Override
    public int getListItemType() {
        // optType must be set first, because a switch on a null String throws
        // NullPointerException. Both input variants share layout 3, plain "checkbox" gets 2, the
        // battery scan variant gets 4, and any other string falls to 1; for example
        // "checkbox-input-txt" gives 3 and an unlisted value gives 1.
        switch (optType) {
            case "checkbox-input-num":
            case "checkbox-input-txt":
                return 3;
            case "checkbox":
                return 2;
            case "checkbox-scancode-battery":
                return 4;

            default:
                return 1;
        }

    }


    public boolean getNeedCompute() {
        return needCompute;
    }

    public String getOptType() {
        return optType;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * Storing the new list means items a caller adds through the returned list persist in the
     * model.
     */
    public List<OnlineCheckResultWordsModel> getResultWords() {
        if (resultWords == null) {
            resultWords = new ArrayList<>();
        }
        return resultWords;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isCheekItemMain() {
        return cheekItemMain;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isEdit() {
        return edit;
    }

    public boolean isNeedPhoto() {
        return needPhoto;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setCheekItemMain(boolean cheekItemMain) {
        this.cheekItemMain = cheekItemMain;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    /**
     * A null set here is replaced by an empty list on the next getExampleImageInfos call.
     */
    public void setExampleImageInfos(List<ExampleImageModel> exampleImageInfos) {
        this.exampleImageInfos = exampleImageInfos;
    }

    public void setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
    }

    public void setNeedCompute(boolean needCompute) {
        this.needCompute = needCompute;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }


}
