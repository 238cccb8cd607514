package com.dortemex.android.business.purchase.qpl.model;

import java.io.Serializable;

/**
 * 评价详情中的一行：标题与描述
 */
public class EvaluationDetailItemModel implements Serializable {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
