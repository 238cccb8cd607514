/*
 * Top-level node of an expandable evaluation list: a question id and title plus its child items,
 * reporting level 0 and item type 0. expandIndex records which child is expanded, with -1 meaning
 * none.
 */
package com.dortemex.android.business.purchase.qpl.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluationMultiLevelModel extends AbstractExpandableItem<EvaluationSubItemModel>
        implements
            Serializable,
            MultiItemEntity {
    // id
    private int questionId;

    // 问题描述
    private String title;

    // 子项
    private List<EvaluationSubItemModel> subItems;

    /**
     * 记录当前父节点展开子状态
     */
    private int expandIndex = -1;

    public int getExpandIndex() {
        return expandIndex;
    }

    /**
     * Creates and keeps an empty list on first access when none was set, so items added to the
     * result stay on this node.
     */
    public List<EvaluationSubItemModel> getISubItems() {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        return subItems;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setExpandIndex(int expandIndex) {
            this.expandIndex = expandIndex;
        }

    public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

    /**
     * Stores into this class's own subItems field, which is the list getISubItems returns.
     */
    @Override
    public void setSubItems(List<EvaluationSubItemModel> subItems) {
            this.subItems = subItems;
        }

    public void setTitle(String title) {
            this.title = title;
        }

    @Override
    public int getLevel() {
            return 0;
        }

    @Override
    public int getListItemType() {
            return 0;
        }
}
