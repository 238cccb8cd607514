/*
 * Serializable group of knowledge tags attached to one pid, with a group-level feedback flag; each
 * KnowledgeTagModel in the list also carries its own flag.
 */
package com.dortemex.android.business.base.model.knowledge;

import java.io.Serializable;
import java.util.List;

/**
 * @desc pid下的知识库标签模型
 */
public class KnowledgePidLabels implements Serializable {

    private String pid;
    private boolean needFeedBack;
    private List<KnowledgeTagModel> labelNames;

    /**
     * Returns the list as set, or null when none was set; unlike KnowledgeTagModel.getDocs it
     * creates no empty list.
     */
    public List<KnowledgeTagModel> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<KnowledgeTagModel> labelNames) {
        this.labelNames = labelNames;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public boolean isNeedFeedBack() {
        return needFeedBack;
    }

    public void setNeedFeedBack(boolean needFeedBack) {
        this.needFeedBack = needFeedBack;
    }
}
