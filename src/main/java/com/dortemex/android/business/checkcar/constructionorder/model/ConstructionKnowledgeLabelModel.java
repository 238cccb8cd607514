/*
 * Pairs a label name with its list of knowledge documents in a serializable bean.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.List;

/**
 * 工单养车知识标签
 */
public class ConstructionKnowledgeLabelModel implements Serializable {

    private String labelName;
    private List<KnowledgeDocDetail> docs;

    /**
     * Returns the stored list or null; nothing here creates a default.
     */
    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    /**
     * Stored without trimming or a null check.
     */
    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
