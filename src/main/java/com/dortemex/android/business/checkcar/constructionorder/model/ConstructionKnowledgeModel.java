package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.List;

public class ConstructionKnowledgeModel implements Serializable {
    private String pid;
    private List<ConstructionKnowledgeLabelModel> labelNames;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<ConstructionKnowledgeLabelModel> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<ConstructionKnowledgeLabelModel> labelNames) {
        this.labelNames = labelNames;
    }
}
