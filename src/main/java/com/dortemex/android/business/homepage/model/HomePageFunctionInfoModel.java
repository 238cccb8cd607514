/*
 * Serializable descriptor of one menu entry. It holds a display name, function code, image URL and
 * router string, plus flags for importance, a pre-check switch, and whether car or user info must
 * be completed first. needCompleteWord holds the accompanying word array. Every member is a plain
 * stored value with no validation.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;

/**
 * 菜单
 */
public class HomePageFunctionInfoModel implements Serializable {
    /**
     * displayName : 历史订单
     * functionCode : historicalOrder
     * importance : false
     */

    private String displayName;
    private String functionCode;
    private String imageUrl;

    public boolean isPreCheckMigrateSwitchOpen() {
        return preCheckMigrateSwitchOpen;
    }

    public void setPreCheckMigrateSwitchOpen(boolean preCheckMigrateSwitchOpen) {
        this.preCheckMigrateSwitchOpen = preCheckMigrateSwitchOpen;
    }

    /**
     * Declared after its accessors, which Java allows. It reads false until set.
     */
    private boolean preCheckMigrateSwitchOpen;
    private boolean importance;
    /**
     * Stored exactly as given. Nothing here checks its format or whether it is null before callers
     * use it.
     */
    private String router;
    private boolean needCompleteCarInfo;
    private boolean needCompleteUserInfoNew;

    /**
     * The array is stored and returned by reference with no copy, so element changes made by a
     * caller show up for everyone holding this model.
     */
    private String[]  needCompleteWord;

    public String[] getNeedCompleteWord() {
        return needCompleteWord;
    }

    public void setNeedCompleteWord(String[] needCompleteWord) {
        this.needCompleteWord = needCompleteWord;
    }

    /**
     * Car-info and user-info completion flags are independent booleans. Both default to false.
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

    public boolean isImportance() {
        return importance;
    }

    public void setImportance(boolean importance) {
        this.importance = importance;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

}
