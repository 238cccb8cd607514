/*
 * Holds one product shown inside a product group: display text, image, price and stock strings,
 * tags, operation permissions, unit settings and a quantity chosen on the device. Most fields are
 * plain stored values; only the tag list is created on demand.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.OperationPowerModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 产品Model
 */
public class OilChangeProductModel implements Serializable {
    // 品牌
    private String Brand;
    // 品类名称
    private String Category;
    // 产品数量
    private String DisplayAmount;
    // 产品名称
    private String DisplayName;
    // 展示价格
    private String DisplayPrice;
    // 原厂标签
    private MaintenanceTag FactoryTag;
    // 产品图
    private String Image;
    // 操作权限
    private OperationPowerModel OperationPower;
    private String Pid;
    // 产品提示
    private String ProductTip;
    // 库存情况
    private String ShopStock;
    // 是否缺货
    private boolean Stockout;
    /**
     * Tags in addition to FactoryTag; read them through getTags, which never returns null.
     */
    private List<MaintenanceTag> Tags;
    // 所选产品的单位
    private UnitInfoModel UnitInfo;
    // 选中的数量（本地化参数）
    private double selectNum;

    public String getBrand() {
        return Brand;
    }

    public String getCategory() {
        return Category;
    }

    public String getDisplayAmount() {
        return DisplayAmount;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public String getDisplayPrice() {
        return DisplayPrice;
    }

    public MaintenanceTag getFactoryTag() {
        return FactoryTag;
    }

    public String getImage() {
        return Image;
    }

    public OperationPowerModel getOperationPower() {
        return OperationPower;
    }

    public String getPid() {
        return Pid;
    }

    public String getProductTip() {
        return ProductTip;
    }

    /**
     * Defaults to 0.0 until setSelectNum is called; as a double it can hold fractional quantities.
     */
    public double getSelectNum() {
        return selectNum;
    }

    public String getShopStock() {
        return ShopStock;
    }

    public List<MaintenanceTag> getTags() {
        // Returns a stored empty list when none was set, so callers never see null here.
        if (Tags == null) {
            Tags = new ArrayList<>();
        }
        return Tags;
    }

    /**
     * May be null when no unit configuration was set, so callers should check it before reading
     * its fields.
     */
    public UnitInfoModel getUnitInfo() {
        return UnitInfo;
    }

    /**
     * False unless it was explicitly set.
     */
    public boolean isStockout() {
        return Stockout;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setDisplayAmount(String displayAmount) {
        DisplayAmount = displayAmount;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    public void setDisplayPrice(String displayPrice) {
        DisplayPrice = displayPrice;
    }

    public void setFactoryTag(MaintenanceTag factoryTag) {
        FactoryTag = factoryTag;
    }

    public void setImage(String image) {
        Image = image;
    }

    public void setOperationPower(OperationPowerModel operationPower) {
        OperationPower = operationPower;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public void setProductTip(String productTip) {
        ProductTip = productTip;
    }

    /**
     * Stores the quantity as given; no range check or rounding to the unit's scale happens here.
     */
    public void setSelectNum(double selectNum) {
        this.selectNum = selectNum;
    }

    public void setShopStock(String shopStock) {
        ShopStock = shopStock;
    }

    public void setStockout(boolean stockout) {
        Stockout = stockout;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public void setUnitInfo(UnitInfoModel unitInfo) {
        UnitInfo = unitInfo;
    }
}
