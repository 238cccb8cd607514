/*
 * Groups result words under a type and a word-group string, with the word list created on first
 * read.
 */
package com.dortemex.android.business.checkcar.constructionorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检测单结果bean
 */
public class ConstructionResultGroupModel implements Serializable {

    private String type;
    private String wordGroup;
    private List<ResultWordModel> resultWordList;

    /**
     * Creates and stores an empty list, so callers never get null and their additions persist;
     * setResultWordList(null) brings back the lazy case.
     */
    public List<ResultWordModel> getResultWordList() {
        if (resultWordList == null) {
            resultWordList = new ArrayList<>();
        }
        return resultWordList;
    }

    public String getType() {
        return type;
    }

    public String getWordGroup() {
        return wordGroup;
    }

    public void setResultWordList(List<ResultWordModel> resultWordList) {
        this.resultWordList = resultWordList;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWordGroup(String wordGroup) {
        this.wordGroup = wordGroup;
    }
}
