/*
 * Serializable dependency record that owns a list of RecItems and pushes two flags down to them.
 * setSelectOrCancel hands the selection state to each child and logs it, and setUrgency copies the
 * urgency flag to each child. Both flags reach only the list held at call time, so a list set
 * afterwards keeps its children's own values until a flag setter runs again.
 */
package com.dortemex.android.business.adaptation.maintenance.model.exception;

import com.dortemex.android.lib.util.ObjectUtil;

import java.io.Serializable;
import java.util.List;

import logging.Logger2;

/**
 * Description: 依赖关系实体
 */
public class DependItem implements Serializable {

    private String cancelContent;
    private String content;
    private List<String> highlights;
    private List<RecItems> items;
    /**
     * Exposed through isUrgency(); its only writer is setUrgency, which also cascades it.
     */
    private boolean isUrgency;
    private boolean selectOrCancel;

    /**
     * Iterates by index and calls each child's setSelectOrCancel, which may go on to its Items. A
     * null list is skipped, and elements are assumed non-null.
     */
    private void setCancelOrSelected(List<RecItems> items) {
        if (ObjectUtil.checkNull(items)) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelectOrCancel(selectOrCancel);
        }
    }

    private void setParentLevel(List<RecItems> items) {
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

    public List<RecItems> getItems() {
        return items;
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

    public void setItems(List<RecItems> items) {
        this.items = items;
    }

    /**
     * The field is assigned before the cascade because setCancelOrSelected reads the field, not
     * this argument.
     */
    public void setSelectOrCancel(boolean selectOrCancel) {
        this.selectOrCancel = selectOrCancel;
        setCancelOrSelected(items);
        Logger2.e("DependItem", "showCancel状态 is " + selectOrCancel);
    }

    /**
     * Same order as setSelectOrCancel: store first, then copy to each child through
     * setParentLevel.
     */
    public void setUrgency(boolean urgency) {
        isUrgency = urgency;
        setParentLevel(items);
    }
}
