package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.List;

public class ConstructionErrorDetailModel implements Serializable {
    private String checkTitle;
    private String checkResult;
    private String suggestion;
    private List<ConstructionImgVideoModel> imageList;
    private List<ConstructionResultGroupModel> resultWordGroupList;

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
    }

    public List<ConstructionImgVideoModel> getImageList() {
        return imageList;
    }

    public void setImageList(List<ConstructionImgVideoModel> imageList) {
        this.imageList = imageList;
    }

    public List<ConstructionResultGroupModel> getResultWordGroupList() {
        return resultWordGroupList;
    }

    public void setResultWordGroupList(List<ConstructionResultGroupModel> resultWordGroupList) {
        this.resultWordGroupList = resultWordGroupList;
    }
}
