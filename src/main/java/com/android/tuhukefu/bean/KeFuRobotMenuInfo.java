package com.android.tuhukefu.bean;

import java.io.Serializable;

public class KeFuRobotMenuInfo implements Serializable {

    private String title;
    private java.util.List<RobotMenuBean> contentList;
    private int curIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public java.util.List<RobotMenuBean> getContentList() {
        return contentList;
    }

    public void setContentList(java.util.List<RobotMenuBean> contentList) {
        this.contentList = contentList;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }
}
