/*
 * Wraps the list of CommonTagList entries that a result carries, and Results reaches its tags
 * through it.
 */
package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;
import java.util.ArrayList;

public class TagInfo implements Serializable {
    private ArrayList<CommonTagList> commonTagList;

    public ArrayList<CommonTagList> getCommonTagList() {
        return commonTagList;
    }

    /**
     * Stores the given list by reference, and that reference may be null.
     */
    public void setCommonTagList(ArrayList<CommonTagList> commonTagList) {
        this.commonTagList = commonTagList;
    }
}
