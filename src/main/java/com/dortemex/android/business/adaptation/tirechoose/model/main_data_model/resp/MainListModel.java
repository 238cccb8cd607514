package com.dortemex.android.business.adaptation.tirechoose.model.main_data_model.resp;

import java.io.Serializable;

/**
 * 轮胎列表查询结果
 */
public class MainListModel implements Serializable {

    private int code;
    private MainListData data;

    public int getCode() {
        return code;
    }

    public MainListData getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(MainListData data) {
        this.data = data;
    }
}
