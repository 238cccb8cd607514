/*
 * Holds one tip as plain data: a type, a title, a single text and a list of texts, a condition
 * code, a display flag, a sort value with its own top text, and two capture sample objects. Every
 * method only reads or writes its own field, so no member depends on another and calls may come in
 * any order. Fields never set stay null, false or 0.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckTipModel implements Serializable {

    private String tipType;

    private String tipTitle;

    private String tipText;

    /**
     * Stored as passed in, so the getter hands back the caller's own list and later changes to
     * that list show through; null when never set.
     */
    private List<String> tipTexts;

    private String displayConditionCode;

    /**
     * False until setDisplay is called; nothing in this class ties it to displayConditionCode.
     */
    private boolean display;

    /**
     * Defaults to 0 when not set, so an unset sort and an explicit 0 look the same.
     */
    private int topTipSort;

    private String topTipText;

    private OnlineCheckCaptureSampleInfoModel captureSampleInfo;

    /**
     * Same type as captureSampleInfo but held apart from it; either may be null on its own.
     */
    private OnlineCheckCaptureSampleInfoModel extendCaptureSampleInfo;

    public OnlineCheckCaptureSampleInfoModel getCaptureSampleInfo() {
        return captureSampleInfo;
    }


    public String getDisplayConditionCode() {
        return displayConditionCode;
    }


    public OnlineCheckCaptureSampleInfoModel getExtendCaptureSampleInfo() {
        return extendCaptureSampleInfo;
    }


    public String getTipText() {
        return tipText;
    }


    public List<String> getTipTexts() {
        return tipTexts;
    }


    public String getTipTitle() {
        return tipTitle;
    }


    public String getTipType() {
        return tipType;
    }


    public int getTopTipSort() {
        return topTipSort;
    }


    public String getTopTipText() {
        return topTipText;
    }


    public boolean isDisplay() {
        return display;
    }


    public void setCaptureSampleInfo(OnlineCheckCaptureSampleInfoModel captureSampleInfo) {
        this.captureSampleInfo = captureSampleInfo;
    }


    public void setDisplay(boolean display) {
        this.display = display;
    }


    public void setDisplayConditionCode(String displayConditionCode) {
        this.displayConditionCode = displayConditionCode;
    }


    public void setExtendCaptureSampleInfo(OnlineCheckCaptureSampleInfoModel extendCaptureSampleInfo) {
        this.extendCaptureSampleInfo = extendCaptureSampleInfo;
    }


    public void setTipText(String tipText) {
        this.tipText = tipText;
    }


    public void setTipTexts(List<String> tipTexts) {
        this.tipTexts = tipTexts;
    }


    public void setTipTitle(String tipTitle) {
        this.tipTitle = tipTitle;
    }


    public void setTipType(String tipType) {
        this.tipType = tipType;
    }


    public void setTopTipSort(int topTipSort) {
        this.topTipSort = topTipSort;
    }


    public void setTopTipText(String topTipText) {
        this.topTipText = topTipText;
    }
}
