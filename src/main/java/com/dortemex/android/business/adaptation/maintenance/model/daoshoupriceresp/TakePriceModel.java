package com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp;

import java.io.Serializable;
import java.util.List;

/**
 * 到手价查询结果
 */
public class TakePriceModel implements Serializable {

    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

}
