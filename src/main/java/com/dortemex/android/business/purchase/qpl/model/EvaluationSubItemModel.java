package com.dortemex.android.business.purchase.qpl.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An answer under an EvaluationMultiLevelModel question. It may carry its own sub answers
 * (check boxes or one "input" item whose reason is the typed text). Level and item type are 1.
 */
public class EvaluationSubItemModel extends AbstractExpandableItem<EvaluationSubItemModel>
        implements
            Serializable,
            MultiItemEntity {

    private String answerId;

    private String name;

    // 答案类型，"input" 为文本输入
    private String type;

    // 输入的原因
    private String reason;

    private boolean select;

    private List<EvaluationSubItemModel> subItems;

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * Never null: the list is created on first use and the stored list is returned.
     */
    public List<EvaluationSubItemModel> getISubItems() {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        return subItems;
    }

    @Override
    public void setSubItems(List<EvaluationSubItemModel> subItems) {
        this.subItems = subItems;
    }

    @Override
    public int getLevel() {
        return 1;
    }

    @Override
    public int getListItemType() {
        return 1;
    }
}
