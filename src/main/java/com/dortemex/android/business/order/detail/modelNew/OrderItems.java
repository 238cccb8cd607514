/*
 * Serializable order line item with sku, name, image, price, quantity and totals, all as strings.
 * Lines nest through childOrderItems, a list of this same type, so a line can hold sub-lines to
 * any depth. Stock figures are kept per source as strings, and boolean flags are named for
 * service, star, partial-cancel, delete and package state.
 */
package com.dortemex.android.business.order.detail.modelNew;

import java.io.Serializable;
import java.util.List;

public class OrderItems implements Serializable {
    public String orderItemId;
    public String skuId;
    public String name;
    public String category;
    public String skuImage;
    public boolean isTuHuStar;
    public String price;
    public String num;
    public String remark;
    public String totalPrice;
    /**
     * Null or empty when the line has no sub-lines; callers walking the tree must check each
     * level.
     */
    public List<OrderItems> childOrderItems;
    public boolean isService;
    public boolean isCanPartCancel;
    public String availableTuhuOwnStock;
    public String availableShopOwnStock;
    public String availableWarehouseStock;
    public String availableSmallWarehouseStock;
    public String availableTuhuStock;
    public String serviceSkus;
    public boolean isCanDelete;
    public boolean isPackageProduct;
}
