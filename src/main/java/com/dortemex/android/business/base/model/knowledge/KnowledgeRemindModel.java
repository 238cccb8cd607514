package com.dortemex.android.business.base.model.knowledge;

import java.io.Serializable;

/**
 * A knowledge document to remind of when an order is served: its id, captions, picture and popup type (1 can be closed).
 */
public class KnowledgeRemindModel implements Serializable {

    private String docId;
    private String displayName;
    private String title;
    private String titlePic;
    private int popupType;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public int getPopupType() {
        return popupType;
    }

    public void setPopupType(int popupType) {
        this.popupType = popupType;
    }
}
