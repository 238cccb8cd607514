/*
 * Serializable holder that ties one pid to its list of KnowledgeTagModel labels plus a
 * needFeedBack flag, with plain read/write properties, where getLabelNames returns null until
 * setLabelNames is called.
 */
package com.dortemex.android.thbase.lanhu.model.knowledge;

import java.io.Serializable;
import java.util.List;

public class KnowledgePidLabels implements Serializable {

    private String pid;
    private List<KnowledgeTagModel> labelNames;
    private boolean needFeedBack;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public List<KnowledgeTagModel> getLabelNames() {
        return labelNames;
    }

    public void setLabelNames(List<KnowledgeTagModel> labelNames) {
        this.labelNames = labelNames;
    }

    public boolean isNeedFeedBack() {
        return needFeedBack;
    }

    public void setNeedFeedBack(boolean needFeedBack) {
        this.needFeedBack = needFeedBack;
    }
}
