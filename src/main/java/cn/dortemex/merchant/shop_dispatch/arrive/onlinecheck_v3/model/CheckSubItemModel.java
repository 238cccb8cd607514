/*
 * Models one sub-item of a check and tells the list adapter which row layout to use. optType holds
 * one of the string constants, and getItemType maps it to a small int view type. The other fields
 * are data for that row, such as prefix and suffix text, chosen state, result words, example
 * images, docs and limits. Two list getters create an empty list on first read so rows can add to
 * them directly. edit starts true, unlike the other booleans here.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model;

import cn.dortemex.merchant.second_car.photo.model.ExampleImageModel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 子检查项(文本或数字输入、多选、多选输入、扫码查电量)，
 * 作为MultiItemEntity按optType区分显示类型。
 */
public class CheckSubItemModel implements MultiItemEntity, Serializable {

    private int checkSubItemId;
    /**
     * 检查项的类型
     */
    public static final String INPUT_TXT = "input-txt";
    /**
     * These strings are matched exactly and case-sensitively against optType in getItemType; a
     * value with different case or spacing falls through to the default view type.
     */
    public static final String INPUT_NUM = "input-num";
    public static final String CHECK_BOX = "checkbox";
    public static final String CHECK_BOX_INPUT_NUM = "checkbox-input-num";
    public static final String CHECK_BOX_INPUT_TXT = "checkbox-input-txt";
    public static final String CHECKBOX_SCANCODE_BATTERY = "checkbox-scancode-battery";

    /**
     * 前面文字
     */
    private String prefix;
    /**
     * 后面文字
     */
    private String suffix;
    /**
     * 检查项类型，单多选还是文本
     */
    private String optType;
    /**
     * 是否选中
     */
    private boolean chosen;
    /**
     * 是否显示拍照入口
     */
    private boolean needPhoto;

    /**
     * Spelled cheekItemMain as it stands; the getter and setter use the same spelling, so a rename
     * changes the bean property name too.
     */
    private boolean cheekItemMain;

    private List<OnlineCheckResultWordsModel> resultWords;
    /**
     * 是否需要后台计算
     */
    private boolean needCompute;
    private String ruleId;

    private String textValue;

    private int checkItemMainId;

    private List<ExampleImageModel> exampleImageInfos;

    private int checkCount;

    private int checkType;

    private String limitMessage;

    private List<KnowledgeDocDetail> docs;

    private String suggestion;

    /**
     * Defaults to true, so isEdit returns true until setEdit(false) is called. The edit field in
     * OnlineCheckRoutineItemModel defaults to false.
     */
    private boolean edit = true;

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public int getCheckSubItemId() {
        return checkSubItemId;
    }

    public void setCheckSubItemId(int checkSubItemId) {
        this.checkSubItemId = checkSubItemId;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getOptType() {
        return optType;
    }

    public void setOptType(String optType) {
        this.optType = optType;
    }

    public boolean isNeedPhoto() {
        return needPhoto;
    }

    public void setNeedPhoto(boolean needPhoto) {
        this.needPhoto = needPhoto;
    }

    public boolean isCheekItemMain() {
        return cheekItemMain;
    }

    public void setCheekItemMain(boolean cheekItemMain) {
        this.cheekItemMain = cheekItemMain;
    }

    /**
     * Creates and stores an empty list on first read, so this never returns null and additions
     * made through the returned list are kept.
     */
    public List<OnlineCheckResultWordsModel> getResultWords() {
        if (resultWords == null) {
            resultWords = new ArrayList<>();
        }
        return resultWords;
    }

    public void setResultWords(List<OnlineCheckResultWordsModel> resultWords) {
        this.resultWords = resultWords;
    }

    public boolean isChosen() {
        return chosen;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    /**
     * Exposed as getNeedCompute rather than isNeedCompute, so any bean-style lookup sees the
     * property through a get-prefixed name.
     */
    public boolean getNeedCompute() {
        return needCompute;
    }

    public void setNeedCompute(boolean needCompute) {
        this.needCompute = needCompute;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public int getCheckItemMainId() {
        return checkItemMainId;
    }

    public void setCheckItemMainId(int checkItemMainId) {
        this.checkItemMainId = checkItemMainId;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public String getLimitMessage() {
        return limitMessage;
    }

    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public void setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
    }

    /**
     * Uses the same lazy-creation rule as getResultWords, so it never returns null.
     */
    public List<ExampleImageModel> getExampleImageInfos() {
        if (exampleImageInfos == null) {
            exampleImageInfos = new ArrayList<>();
        }
        return exampleImageInfos;
    }

    public void setExampleImageInfos(List<ExampleImageModel> exampleImageInfos) {
        this.exampleImageInfos = exampleImageInfos;
    }

    @Override
    public int getItemType() {
        // Works in two passes. The switch maps each optType constant to a raw code from 0 to 4,
        // and the if-chain then folds those codes into the view types the adapter uses.
        int result = -1;
        // A switch on a String calls hashCode on it, so a null optType throws NullPointerException
        // here; optType must be set before the adapter asks for the type.
        switch (optType) {
            case INPUT_TXT:
                result = 0;
                break;
            case INPUT_NUM:
                result = 1;
                break;
            case CHECK_BOX:
                result = 2;
                break;
            // Both checkbox-with-input variants share code 3, so number and text input under a
            // checkbox use one layout.
            case CHECK_BOX_INPUT_NUM:
                result = 3;
                break;
            case CHECK_BOX_INPUT_TXT:
                result = 3;
                break;
            case CHECKBOX_SCANCODE_BATTERY:
                result = 4;
                break;
        }
        //输入框
        if (result == 0 || result == 1) {
            result = 1;
        }
        //多选
        else if (result == 2) {
            result = 2;
        }
        //多选输入框
        else if (result == 3) {
            result = 3;
        }
        //扫码查电量
        else if (result == 4) {
            result = 4;
        } else {
            // Any optType not listed, which leaves result at -1, also becomes 1. So the method
            // only returns 1, 2, 3 or 4, and an unknown type shows as an input row.
            result = 1;
        }
        return result;
    }
}
