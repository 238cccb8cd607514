package com.dortemex.android.business.adaptation.tirechoose.model.tire_filter_model.resp;

import java.io.Serializable;

/**
 * 轮胎筛选条件查询结果
 */
public class GalroMexResp implements Serializable {

    private GalroMexData data;

    public GalroMexData getData() {
        return data;
    }

    public void setData(GalroMexData data) {
        this.data = data;
    }
}
