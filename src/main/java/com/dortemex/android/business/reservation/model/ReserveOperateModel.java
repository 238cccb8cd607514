/*
 * Serializable description of a popup: its type, title, content text, an integer status, and the
 * buttons along its bottom as ReserveOperateButtonModel entries.
 */
package com.dortemex.android.business.reservation.model;

import java.io.Serializable;
import java.util.List;

public class ReserveOperateModel implements Serializable {

    private String popupType;//弹框类型
    private String title;
    private String content;
    /**
     * Defaults to 0 when unset; this class attaches no meaning to the number.
     */
    private int status;//状态
    /**
     * Starts null and is returned as the same list that was set, so callers must handle a popup
     * whose button list was never provided.
     */
    private List<ReserveOperateButtonModel> bottomOperationButtons;

    public List<ReserveOperateButtonModel> getBottomOperationButtons() {
        return bottomOperationButtons;
    }

    public String getContent() {
        return content;
    }

    public String getPopupType() {
        return popupType;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setBottomOperationButtons(List<ReserveOperateButtonModel> bottomOperationButtons) {
        this.bottomOperationButtons = bottomOperationButtons;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
