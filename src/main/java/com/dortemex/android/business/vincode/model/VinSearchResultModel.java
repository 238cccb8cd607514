package com.dortemex.android.business.vincode.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VinSearchResultModel implements Serializable {

    private ArrayList<VinSearchItemModel> data;

    public ArrayList<VinSearchItemModel> getData() {
        return data;
    }

    public void setData(ArrayList<VinSearchItemModel> data) {
        this.data = data;
    }
}
