/*
 * Serializable bean describing the dispatch dialog: a title, a description text and the list of
 * buttons to show, each being an AutoDispatchOrderDialogButtonModel. The class only stores these
 * values and applies no defaults, so the list stays null unless setOperateList is called.
 */
package com.dortemex.android.business.order.service.model;

import java.io.Serializable;
import java.util.List;

public class AutoDispatchOrderDialogModel implements Serializable {
    /**
     * 派单弹框按钮
     */
    private List<AutoDispatchOrderDialogButtonModel> operateList;
    /**
     * 派单弹框 描述信息
     */
    private String text;
    /**
     * 派单弹框 标题
     */
    private String title;

    public List<AutoDispatchOrderDialogButtonModel> getOperateList() {
        return operateList;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public void setOperateList(List<AutoDispatchOrderDialogButtonModel> operateList) {
        this.operateList = operateList;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
