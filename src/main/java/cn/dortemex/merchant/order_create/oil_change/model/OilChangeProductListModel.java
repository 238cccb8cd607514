/*
 * Describes one product group inside an oil-change package: a type string, a display name, an
 * InAdapteReasonModel and the list of products in the group. It is serializable along with the
 * package that holds it.
 */
package cn.dortemex.merchant.order_create.oil_change.model;

import cn.dortemex.merchant.order_create.maintenance.model.InAdapteReasonModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养产品列表
 */
public class OilChangeProductListModel implements Serializable {

    private String BaoYangType;
    private String ZhName;
    private InAdapteReasonModel InAdapteReasonModel;
    private List<OilChangeProductModel> Products;

    public String getBaoYangType() {
        return BaoYangType;
    }

    public void setBaoYangType(String BaoYangType) {
        this.BaoYangType = BaoYangType;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setZhName(String ZhName) {
        this.ZhName = ZhName;
    }

    public InAdapteReasonModel getInAdapteReasonModel() {
        return InAdapteReasonModel;
    }

    public void setInAdapteReasonModel(InAdapteReasonModel InAdapteReasonModel) {
        this.InAdapteReasonModel = InAdapteReasonModel;
    }

    public List<OilChangeProductModel> getProducts() {
        // A null product list is replaced by a stored empty one, so loops over getProducts() need
        // no null check. InAdapteReasonModel has no such default and may still be null.
        if (Products == null)
            Products = new ArrayList<>();
        return Products;
    }

    public void setProducts(List<OilChangeProductModel> Products) {
        this.Products = Products;
    }

}
