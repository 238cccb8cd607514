package com.dortemex.android.business.welcome.arrive.model;

import java.io.Serializable;
import java.util.List;

public class ArriveShopBindPromptModel implements Serializable {

    private List<ArriveShopOrderOperateModel> operateList;
    private List<String> text;
    private String title;

    public List<ArriveShopOrderOperateModel> getOperateList() {
        return operateList;
    }

    public void setOperateList(List<ArriveShopOrderOperateModel> operateList) {
        this.operateList = operateList;
    }

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
