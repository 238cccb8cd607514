/*
 * Holds a parsed configuration made of one shared "public" product and a list of products, each an
 * EwProduct. parseFromJson fills both fields from a JsonWrapper, toString renders the current
 * state as Gson JSON, and newObject supplies a fresh empty instance.
 */
package cn.DorteMex.bridge.preload.ew;

import cn.DorteMex.ew.bean.ListItem;

import cn.DorteMex.ew.util.JsonWrapper;

import com.google.gson.Gson;

import java.util.List;

public class EwConfigure implements ListItem {

    private List<EwProduct> products;
    private EwProduct pubProduct;

    public List<EwProduct> getProducts() {
        return products;
    }

    public EwProduct getPubProduct() {
        return pubProduct;
    }

    @Override
    public void parseFromJson(JsonWrapper json) {
        // Fills pubProduct from the "public" key and products from the "products" key, handing the
        // wrapper an empty EwProduct with each key.
        setPubProduct(json.getT("public", new EwProduct()));
        setProducts(json.getList("products", new EwProduct()));
    }

    public void setProducts(List<EwProduct> products) {
        this.products = products;
    }

    public void setPubProduct(EwProduct pubProduct) {
        this.pubProduct = pubProduct;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public EwConfigure newObject() {
        return new EwConfigure();
    }
}
