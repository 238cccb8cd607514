/*
 * Name and detail text of one standard. ShopStandardFragment parses a JSON array into these
 * objects and splits each detail on newlines.
 */
package com.dortemex.android.business.shop.service.model;

import java.io.Serializable;

public class ShopStandardModel implements Serializable {
    private String Detail;
    private String Name;

    public String getDetail() {
        return Detail;
    }

    public String getName() {
        return Name;
    }

    public void setDetail(String detail) {
        Detail = detail;
    }

    public void setName(String name) {
        Name = name;
    }
}
