/*
 * Serializable response for a knowledge-center filter, holding a hot name, the matched document
 * entries and a list of filter names. The class only stores and returns them.
 */
package com.dortemex.android.business.base.model.knowledge;

import java.io.Serializable;
import java.util.List;

/**
 * @desc 知识中心雨刷筛选响应实体
 */
public class KnowledgeWiperResponse implements Serializable {
    /**
     * docs : [{"displayName":"str","isVideo":true,"labelName":"str","showType":"str","title":"str"}]
     * hotName : str
     * screenWiperName : ["str"]
     */

    private String hotName;
    /**
     * No getter here substitutes defaults, so a response that omitted docs or screenWiperName
     * returns null, not an empty list.
     */
    private List<KnowledgeDocDetail> docs;
    private List<String> screenWiperName;

    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public String getHotName() {
        return hotName;
    }

    public List<String> getScreenWiperName() {
        return screenWiperName;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public void setScreenWiperName(List<String> screenWiperName) {
        this.screenWiperName = screenWiperName;
    }
}
