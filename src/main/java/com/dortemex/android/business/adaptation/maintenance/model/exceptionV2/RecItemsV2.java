/*
 * One recommended entry: a power flag, a selection flag, a main text and a cancel text,
 * highlights, and a nested list of ItemsV2 packages. MaintenancesV2.setSelected reads power and
 * writes select.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exceptionV2;

import java.io.Serializable;
import java.util.List;

/**
 * 关联推荐项 -- 列表
 */
public class RecItemsV2 implements Serializable {

    private boolean power;
    private boolean isSelect;
    private String content;
    private String cancelContent;
    private List<String> highlights;
    private List<ItemsV2> items;

    /**
     * getPower and isPower both return the same field.
     */
    public boolean getPower() {
        return power;
    }

    public boolean isPower() {
        return power;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Changing this flag leaves the nested ItemsV2 flags alone, so their tracking events are not
     * sent.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getContent() {
        return content;
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public List<ItemsV2> getItems() {
        return items;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public void setItems(List<ItemsV2> items) {
        this.items = items;
    }

}
