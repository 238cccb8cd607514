package com.dortemex.android.business.document.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One installation-guide document of an order: its knowledge-doc id, title, picture and name.
 * The item type picks the row layout in the construction-standard dialog.
 */
public class InstallationGuideListModel implements Serializable, MultiItemEntity {
    private String docId;
    private String title;
    private String titlePic;
    private String displayName;
    private int itemType;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getListItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
