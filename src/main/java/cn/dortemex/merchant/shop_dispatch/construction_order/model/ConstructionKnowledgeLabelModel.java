/*
 * Pairs a label name with a list of KnowledgeDocDetail documents; both are stored as given.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order.model;

import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeDocDetail;

import java.io.Serializable;
import java.util.List;

public class ConstructionKnowledgeLabelModel implements Serializable {

    private String labelName;
    private List<KnowledgeDocDetail> docs;

    /**
     * docs has no initial value here, so this returns null until setDocs is called.
     */
    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
