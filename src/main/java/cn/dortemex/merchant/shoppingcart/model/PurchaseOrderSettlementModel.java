/*
 * Represents a whole-order settlement. It adds notification text, product and payable totals, and
 * the list of per-warehouse shop models to the shared base fields. Setting its local-more-delivery
 * flag also writes the flag onto each non-null shop already in the list.
 */
package cn.dortemex.merchant.shoppingcart.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseOrderSettlementModel extends PurchaseOrderSettlementBaseModel implements Serializable {

    private String notifyText;
    //商品总价
    private String productTotalPrice;
    //应付总金额
    private String payTotalPrice;

    private boolean hasLocalMoreDelivery;

    private List<PurchaseOrderSettlementShopModel> products;

    public String getNotifyText() {
        return notifyText;
    }

    public void setNotifyText(String notifyText) {
        this.notifyText = notifyText;
    }

    public String getPayTotalPrice() {
        return payTotalPrice;
    }

    public void setPayTotalPrice(String payTotalPrice) {
        this.payTotalPrice = payTotalPrice;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public List<PurchaseOrderSettlementShopModel> getProducts() {
        return products;
    }

    public void setProducts(List<PurchaseOrderSettlementShopModel> products) {
        this.products = products;
    }

    /**
     * Collects each non-null shop's small-warehouse ID in list order. IDs are not deduplicated,
     * and a null ID is added as is. A null products list gives an empty list rather than null.
     */
    public List<String> getSmallHouseIds() {
        List<String> warehouseIds = new ArrayList<>();
        if (products != null) {
            for (PurchaseOrderSettlementShopModel product : products) {
                if (product != null) {
                    warehouseIds.add(product.getSmallWareHouseID());
                }
            }
        }
        return warehouseIds;
    }

    public boolean getHasLocalMoreDelivery() {
        return hasLocalMoreDelivery;
    }

    /**
     * Only shops already in products receive the flag, so setProducts must come first. Shops set
     * afterward keep their own value until this is called again.
     */
    public void setHasLocalMoreDelivery(boolean hasLocalMoreDelivery) {
        this.hasLocalMoreDelivery = hasLocalMoreDelivery;
        if (products != null) {
            for (PurchaseOrderSettlementShopModel product : products) {
                if (product != null) {
                    product.setHasLocalMoreDelivery(hasLocalMoreDelivery);
                }
            }
        }
    }
}
