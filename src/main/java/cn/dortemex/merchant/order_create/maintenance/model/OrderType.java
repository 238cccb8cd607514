/*
 * Groups a list of OrderProductNew entries under one BaoYangType code and its BaoYangTypeName, as
 * a Serializable value whose toString gives its Gson JSON form.
 */
package cn.dortemex.merchant.order_create.maintenance.model;


import com.dortemex.android.business.adaptation.maintenance.model.OrderProductNew;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class OrderType implements Serializable {
    private String BaoYangType;
    private List<OrderProductNew> Products;
    private String BaoYangTypeName;

    public String getBaoYangType() {
        return BaoYangType;
    }

    public void setBaoYangType(String BaoYangType) {
        this.BaoYangType = BaoYangType;
    }

    public List<OrderProductNew> getProducts() {
        return Products;
    }

    public void setProducts(List<OrderProductNew> Products) {
        this.Products = Products;
    }

    public String getBaoYangTypeName() {
        return BaoYangTypeName;
    }

    public void setBaoYangTypeName(String BaoYangTypeName) {
        this.BaoYangTypeName = BaoYangTypeName;
    }

    @Override
    public String toString() {
        // Gson writes the fields under their declared names, such as "BaoYangType" and "Products".
        // By default it omits null fields from the JSON.
        return new Gson().toJson(this);
    }
}
