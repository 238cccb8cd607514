/*
 * Bundles one result of recommended products: the NewProduct list, the FilterConditions that apply
 * to it, Pager paging data, the showSpecifiedOil flag and an OilTip. It is a plain Serializable
 * holder with accessors only.
 */
package cn.dortemex.merchant.order_create.maintenance.model;


import com.dortemex.android.business.adaptation.maintenance.model.OilTip;
import java.io.Serializable;
import java.util.List;

/**
 * Function:推荐项目与对应筛选条件
 */

public class ProductCondition implements Serializable {
    private List<FilterCondition> FilterConditions;
    private List<NewProduct> Products;
    private boolean showSpecifiedOil;
    private OilTip tips;

    public OilTip getTips() {
        return tips;
    }

    public void setTips(OilTip tips) {
        this.tips = tips;
    }

    public List<NewProduct> getProducts() {
        return Products;
    }

    public void setProducts(List<NewProduct> products) {
        Products = products;
    }

    public List<FilterCondition> getFilterConditions() {
        return FilterConditions;
    }

    public void setFilterConditions(List<FilterCondition> filterConditions) {
        FilterConditions = filterConditions;
    }

    public PagerBean getPager() {
        return Pager;
    }

    public void setPager(PagerBean pager) {
        Pager = pager;
    }

    /**
     * Paging data for Products; declared after its accessors.
     */
    private PagerBean Pager;//分页

    public boolean isShowSpecifiedOil() {
        return showSpecifiedOil;
    }

    public void setShowSpecifiedOil(boolean showSpecifiedOil) {
        this.showSpecifiedOil = showSpecifiedOil;
    }

    @Override
    public String toString() {
        // Prints only Products and FilterConditions, each through its elements' own toString, so
        // NewProduct entries show their shortened form.
        return "ProductCondition{" +
                "Products=" + Products +
                ", FilterConditions=" + FilterConditions +
                '}';
    }
}
