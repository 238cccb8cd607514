/*
 * Wraps a list of knowledge models under one field for serialization.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.List;

public class ConstructionKnowledgeDataModel implements Serializable {

    private List<ConstructionKnowledgeModel> detailInfo;

    /**
     * Can return null, since no default list is created.
     */
    public List<ConstructionKnowledgeModel> getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(List<ConstructionKnowledgeModel> detailInfo) {
        this.detailInfo = detailInfo;
    }
}
