/*
 * Serializable recommendation record between DependItem and Items: it owns a list of Items and
 * passes urgency and selection down to them. Urgency is always copied to every child, while
 * selection reaches the children only when power is true. Either way the selection flag is stored
 * and logged, and each child selection change sends its own click event.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

import logging.Logger2;

public class RecItems implements Serializable {

    private String cancelContent;
    private String content;
    private List<String> highlights;
    private List<Items> items;
    /**
     * Gates the selection cascade in setSelectOrCancel. setPower does not re-apply the stored
     * selection, so changing power alone leaves the children as they were.
     */
    private boolean power;
    private boolean isUrgency;
    private boolean selectOrCancel;

    /**
     * Calls setSelected on each child by index, which sends one click event per child; a null list
     * is skipped.
     */
    private void setCancelOrSelected(List<Items> items) {
        if (ObjectUtil.checkNull(items)) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(selectOrCancel);
        }
    }

    private void setParentLevel(List<Items> items) {
        if (items == null) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setUrgency(isUrgency);
        }
    }

    public String getCancelContent() {
        return cancelContent;
    }

    public String getContent() {
        return content;
    }

    public List<String> getHighlights() {
        return highlights;
    }

    public List<Items> getItems() {
        return items;
    }

    public boolean getPower() {
        return power;
    }

    public boolean isUrgency() {
        return isUrgency;
    }

    public void setCancelContent(String cancelContent) {
        this.cancelContent = cancelContent;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHighlights(List<String> highlights) {
        this.highlights = highlights;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public void setPower(boolean power) {
        this.power = power;
    }

    /**
     * Example: with power false and three items, the flag is stored and logged but no child
     * changes and no events are sent. With power true, all three children are set and three events
     * go out.
     */
    public void setSelectOrCancel(boolean selectOrCancel) {
        this.selectOrCancel = selectOrCancel;
        if (power) {
            setCancelOrSelected(items);
        }
        Logger2.e("RecItems", "showCancel状态 is " + selectOrCancel + "power is " + power);
    }

    /**
     * Unlike selection, urgency cascades regardless of power.
     */
    public void setUrgency(boolean urgency) {
        isUrgency = urgency;
        setParentLevel(items);
    }
}
