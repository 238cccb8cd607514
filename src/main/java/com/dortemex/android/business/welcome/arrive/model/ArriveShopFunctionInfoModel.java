/*
 * Describes one function entry offered for an arrival: display name, function code, image URL,
 * prompt, router string, option status, four boolean switches and an array of needCompleteWord
 * strings. The flags are primitives that read false when never set. Nothing in this class acts on
 * the flags or on the router value.
 */
package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;

public class ArriveShopFunctionInfoModel implements Serializable {
    private String displayName;
    private String functionCode;
    private String imageUrl;
    private boolean needCompleteCarInfo;
    private boolean needCompleteUserInfoNew;
    private String[] needCompleteWord;
    private boolean nextCanDispatch;
    private String optionStatus;
    private boolean preCheckMigrateSwitchOpen;
    private String prompt;
    private String router;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Each is-prefixed getter exposes a bean property without the is prefix; for example,
     * isNeedCompleteCarInfo gives needCompleteCarInfo. That matches the field name, so
     * property-based and field-based mappings agree for these flags.
     */
    public boolean isNeedCompleteCarInfo() {
        return needCompleteCarInfo;
    }

    public void setNeedCompleteCarInfo(boolean needCompleteCarInfo) {
        this.needCompleteCarInfo = needCompleteCarInfo;
    }

    public boolean isNeedCompleteUserInfoNew() {
        return needCompleteUserInfoNew;
    }

    public void setNeedCompleteUserInfoNew(boolean needCompleteUserInfoNew) {
        this.needCompleteUserInfoNew = needCompleteUserInfoNew;
    }

    /**
     * Returns the stored array itself, not a copy, and the result may be null. Writing an element
     * through it changes this object. setNeedCompleteWord likewise keeps a reference to the
     * caller's array.
     */
    public String[] getNeedCompleteWord() {
        return needCompleteWord;
    }

    public void setNeedCompleteWord(String[] needCompleteWord) {
        this.needCompleteWord = needCompleteWord;
    }

    public boolean isNextCanDispatch() {
        return nextCanDispatch;
    }

    public void setNextCanDispatch(boolean nextCanDispatch) {
        this.nextCanDispatch = nextCanDispatch;
    }

    public String getOptionStatus() {
        return optionStatus;
    }

    public void setOptionStatus(String optionStatus) {
        this.optionStatus = optionStatus;
    }

    public boolean isPreCheckMigrateSwitchOpen() {
        return preCheckMigrateSwitchOpen;
    }

    public void setPreCheckMigrateSwitchOpen(boolean preCheckMigrateSwitchOpen) {
        this.preCheckMigrateSwitchOpen = preCheckMigrateSwitchOpen;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

}
