/*
 * Holds a named standard with a Name and a Detail string. It implements Serializable so instances
 * can pass through Java object streams.
 */
package cn.dortemex.merchant.common.model;

import java.io.Serializable;

public class ShopStandardModel implements Serializable {

    private String Name;
    private String Detail;

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getDetail() {
        return Detail;
    }

    public void setDetail(String Detail) {
        this.Detail = Detail;
    }
}
