/*
 * Serializable response holding a hot name, a list of KnowledgeDocDetail documents and a list of
 * screen wiper names. Its getters return the stored references unchanged, so lists that were never
 * set come back as null rather than empty.
 */
package com.dortemex.android.thbase.lanhu.model.knowledge;

import java.io.Serializable;
import java.util.List;

public class KnowledgeWiperResponse implements Serializable {

    private String hotName;
    private List<KnowledgeDocDetail> docs;
    private List<String> screenWiperName;

    public String getHotName() {
        return hotName;
    }

    public void setHotName(String hotName) {
        this.hotName = hotName;
    }

    public List<KnowledgeDocDetail> getDocs() {
        return docs;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public List<String> getScreenWiperName() {
        return screenWiperName;
    }

    public void setScreenWiperName(List<String> screenWiperName) {
        this.screenWiperName = screenWiperName;
    }
}
