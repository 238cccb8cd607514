/*
 * Serializable top level of the knowledge tree: a detailInfo list of ConstructionKnowledgeModel
 * entries, which stays null until set, unlike the lazily created labelNames below it.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;
import java.util.List;

public class ConstructionKnowledgeDataModel implements Serializable {
    private List<ConstructionKnowledgeModel> detailInfo;

    public List<ConstructionKnowledgeModel> getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(List<ConstructionKnowledgeModel> detailInfo) {
        this.detailInfo = detailInfo;
    }
}
