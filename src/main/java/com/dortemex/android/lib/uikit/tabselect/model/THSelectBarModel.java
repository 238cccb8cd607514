/*
 * Holds the serializable state of one select-bar item: its label text, icon kind, highlight flag,
 * chosen flag and sort status. The three shorter constructors all delegate to the five-argument
 * one, which is the only place the fields are first assigned. Flags they do not take start as
 * false, and sort status starts as THSelectBar.THSortStatus.DEFAULT. Setters change the fields in
 * place and check nothing, so a null icon type or sort status is stored as given.
 */
package com.dortemex.android.lib.uikit.tabselect.model;

import com.dortemex.android.lib.uikit.tabselect.THSelectBar;
import com.dortemex.android.lib.uikit.tabselect.enumtype.THSelectIconType;

import java.io.Serializable;

/**
 * 筛选栏目的 viewModel
 */
public class THSelectBarModel implements Serializable {

    /** 文字 */
    private String selectText;
    /** icon类型 */
    private THSelectIconType selectIconType;
    /** 是否需要高亮字体 */
    private boolean needHighLight;
    /** 选中状态 */
    private boolean chosen;
    /** 排序筛选状态 */
    private THSelectBar.THSortStatus sortStatus;

    /**
     * Example: new THSelectBarModel("Price", ARROW) yields needHighLight false, chosen false and
     * sortStatus DEFAULT.
     */
    public THSelectBarModel(String selectText, THSelectIconType selectIconType) {
        this(selectText, selectIconType, false, false, THSelectBar.THSortStatus.DEFAULT);
    }

    public THSelectIconType getSelectIconType() {
        return selectIconType;
    }

    public String getSelectText() {
        return selectText;
    }

    public THSelectBar.THSortStatus getSortStatus() {
        return sortStatus;
    }

    public boolean isChosen() {
        return chosen;
    }

    public boolean isNeedHighLight() {
        return needHighLight;
    }

    public void setChosen(boolean chosen) {
        this.chosen = chosen;
    }

    public void setNeedHighLight(boolean needHighLight) {
        this.needHighLight = needHighLight;
    }

    public void setSelectIconType(THSelectIconType selectIconType) {
        this.selectIconType = selectIconType;
    }

    public void setSelectText(String selectText) {
        this.selectText = selectText;
    }

    public void setSortStatus(THSelectBar.THSortStatus sortStatus) {
        this.sortStatus = sortStatus;
    }


    public THSelectBarModel(String selectText, THSelectIconType selectIconType, boolean needHighLight) {
        this(selectText, selectIconType, needHighLight, false, THSelectBar.THSortStatus.DEFAULT);
    }

    /**
     * Takes an explicit sort status but still starts the item unhighlighted and unchosen.
     */
    public THSelectBarModel(String selectText, THSelectIconType selectIconType, THSelectBar.THSortStatus sortStatus) {
        this(selectText, selectIconType, false, false, sortStatus);
    }

    /**
     * The only constructor that can create an item already chosen; every field is set directly
     * from its argument.
     */
    public THSelectBarModel(String selectText, THSelectIconType selectIconType, boolean needHighLight, boolean chosen, THSelectBar.THSortStatus sortStatus) {
        this.selectText = selectText;
        this.selectIconType = selectIconType;
        this.needHighLight = needHighLight;
        this.chosen = chosen;
        this.sortStatus = sortStatus;
    }
}
