/*
 * Innermost level of the knowledge tree, pairing a labelName with its list of KnowledgeDocDetail
 * documents.
 */
package com.dortemex.android.business.document.model;

import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.List;

public class ConstructionKnowledgeLabelModel implements Serializable {
    /**
     * Not lazily created: getDocs returns null until setDocs is called, so readers must check for
     * null.
     */
    private List<KnowledgeDocDetail> docs;
    private String labelName;

    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
