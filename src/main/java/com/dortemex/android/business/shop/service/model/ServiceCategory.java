/*
 * Data holder for one category of shop services. It holds the large-category and category names, a
 * flag for showing prices, and the ShopServiceItem entries in the category.
 */
package com.dortemex.android.business.shop.service.model;

import java.util.List;

public class ServiceCategory {
    /**
     * 服务大类
     */
    String serviceLargeCategory;
    /**
     * 分类名称
     */
    String serviceCategoryName;
    /**
     * Defaults to false, so prices stay hidden unless the flag is set.
     */
    boolean showPrice;

    public String getServiceCategoryName() {
        return serviceCategoryName;
    }

    public String getServiceLargeCategory() {
        return serviceLargeCategory;
    }

    public List<ShopServiceItem> getShopServiceList() {
        return shopServiceList;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setServiceCategoryName(String serviceCategoryName) {
        this.serviceCategoryName = serviceCategoryName;
    }

    public void setServiceLargeCategory(String serviceLargeCategory) {
        this.serviceLargeCategory = serviceLargeCategory;
    }

    public void setShopServiceList(List<ShopServiceItem> shopServiceList) {
        this.shopServiceList = shopServiceList;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

    /**
     * Backing field for the list accessors above. It is null until set.
     */
    List<ShopServiceItem> shopServiceList;


}
