package com.dortemex.android.business.quotation.quotationv3.model;

import java.io.Serializable;

/**
 * 待处理（拆单/转采购）的商品：名称与图片
 */
public class HandleProductModel implements Serializable {

    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }
}
