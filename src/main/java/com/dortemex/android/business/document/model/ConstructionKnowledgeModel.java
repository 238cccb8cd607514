/*
 * Middle level of the knowledge tree, grouping label entries under a single pid.
 */
package com.dortemex.android.business.document.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConstructionKnowledgeModel implements Serializable {
    private List<ConstructionKnowledgeLabelModel> labelNames;
    private String pid;

    public List<ConstructionKnowledgeLabelModel> getLabelNames() {
        // A null list is replaced by a stored empty ArrayList, so callers can iterate without a
        // null check and items they add persist in this object.
        if (labelNames == null) {
            labelNames = new ArrayList<>();
        }
        return labelNames;
    }

    public String getPid() {
        return pid;
    }

    public void setLabelNames(List<ConstructionKnowledgeLabelModel> labelNames) {
        this.labelNames = labelNames;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
