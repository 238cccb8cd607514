package com.dortemex.android.business.order.detail.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class InstallationGuideListModel implements Serializable, MultiItemEntity {
    private String title;
    private List<String> keyContentList;
    private String displayName;
    private String content;
    private String titlePic;
    private int listItemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getKeyContentList() {
        return keyContentList;
    }

    public void setKeyContentList(List<String> keyContentList) {
        this.keyContentList = keyContentList;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    @Override
    public int getListItemType() {
        return listItemType;
    }

    public void setListItemType(int listItemType) {
        this.listItemType = listItemType;
    }
}
