/*
 * A top-level expandable entry for a multi-level list, holding a question id, a title and a list
 * of EvaluationSubItemModel children. getItemType and getLevel both return 0, so every instance
 * uses the same view type and sits at the top level.
 */
package cn.dortemex.merchant.qipeilongv3.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EvaluationMultiLevelModel extends AbstractExpandableItem<EvaluationSubItemModel> implements MultiItemEntity,
        Serializable {

    /**
     * Set through setSubItems. getISubItems creates an empty list on first read when this is null,
     * and keeps it, so items added to the returned list stay on the model.
     */
    private List<EvaluationSubItemModel> subItems;

    private int questionId;
    private String  title;
    /**
     * Stays -1 until setExpandIndex is called.
     */
    private int expandIndex = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getExpandIndex() {
        return expandIndex;
    }

    public void setExpandIndex(int expandIndex) {
        this.expandIndex = expandIndex;
    }

    public List<EvaluationSubItemModel> getISubItems() {
        // Calling setSubItems(null) and then reading here yields a new empty list, not null.
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        return subItems;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    @Override
    public void setSubItems(List<EvaluationSubItemModel> subItems) {
        this.subItems = subItems;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
