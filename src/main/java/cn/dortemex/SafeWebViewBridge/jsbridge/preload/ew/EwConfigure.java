/*
 * Holds one shared EwProduct and a list of EwProduct entries read from JSON. praseFromJson fills
 * both through JsonUtil, and newObject gives a fresh empty instance for ListItem-based parsing.
 */
package cn.DorteMex.SafeWebViewBridge.jsbridge.preload.ew;

import cn.dortemex.baseutility.bean.ListItem;
import cn.dortemex.baseutility.util.JsonUtil;

import com.google.gson.Gson;

import java.util.List;

public class EwConfigure implements ListItem {
    // 通用配置，对应json中的public
    private EwProduct pubProduct;
    // 配置列表
    private List<EwProduct> products;

    public EwProduct getPubProduct() {
        return pubProduct;
    }

    public void setPubProduct(EwProduct pubProduct) {
        this.pubProduct = pubProduct;
    }

    public List<EwProduct> getProducts() {
        return products;
    }

    public void setProducts(List<EwProduct> products) {
        this.products = products;
    }

    @Override
    public EwConfigure newObject() {
        return new EwConfigure();
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    @Override
    public void praseFromJson(JsonUtil json) {
        // The JSON key "public" fills pubProduct and "products" fills the list; each lookup is
        // passed a new EwProduct instance.
        setPubProduct(json.getT("public", new EwProduct()));
        setProducts(json.getList("products", new EwProduct()));
    }
}
