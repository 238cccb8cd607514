/*
 * Describes one selectable oil-change product as serializable data: identity and display strings,
 * a stock-out flag, a factory tag and a list of tags, stock, amount and price strings, unit info,
 * operation permissions and a tip. selectNum is the only number apart from those inside
 * UnitInfoModel. Only the Tags getter supplies a default; every other reference field is returned
 * exactly as it was set, null included.
 */
package cn.dortemex.merchant.order_create.oil_change.model;

import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养产品
 */
public class OilChangeProductModel implements Serializable {

    private String Pid;
    private String Category;
    private String Brand;
    private String DisplayName;
    private String Image;
    /**
     * A boolean kept apart from the ShopStock string; this class does nothing to keep the two
     * consistent.
     */
    private boolean Stockout;
    /**
     * A single tag held apart from the Tags list; it is not added to or looked up in that list
     * here.
     */
    private MaintenanceTag FactoryTag;
    private List<MaintenanceTag> Tags;
    /**
     * ShopStock, DisplayAmount and DisplayPrice are kept as display strings and are never parsed
     * in this class.
     */
    private String ShopStock;
    private String DisplayAmount;
    private String DisplayPrice;
    private UnitInfoModel UnitInfo;
    private OperationPowerModel OperationPower;
    private String ProductTip;

    /**
     * Stored as a double rather than an int, so it can hold fractional quantities; its default is
     * 0.0.
     */
    private double selectNum;

    public String getPid() {
        return Pid;
    }

    public void setPid(String Pid) {
        this.Pid = Pid;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String Category) {
        this.Category = Category;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String Brand) {
        this.Brand = Brand;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }

    public boolean isStockout() {
        return Stockout;
    }

    public void setStockout(boolean Stockout) {
        this.Stockout = Stockout;
    }

    public MaintenanceTag getFactoryTag() {
        return FactoryTag;
    }

    public void setFactoryTag(MaintenanceTag FactoryTag) {
        this.FactoryTag = FactoryTag;
    }

    public List<MaintenanceTag> getTags() {
        // Lazily replaces a null Tags field with a stored empty list, so callers can add tags
        // directly to the returned list.
        if (Tags == null)
            Tags = new ArrayList<>();
        return Tags;
    }

    public void setTags(List<MaintenanceTag> Tags) {
        this.Tags = Tags;
    }

    public String getShopStock() {
        return ShopStock;
    }

    public void setShopStock(String ShopStock) {
        this.ShopStock = ShopStock;
    }

    public String getDisplayAmount() {
        return DisplayAmount;
    }

    public void setDisplayAmount(String DisplayAmount) {
        this.DisplayAmount = DisplayAmount;
    }

    public String getDisplayPrice() {
        return DisplayPrice;
    }

    public void setDisplayPrice(String DisplayPrice) {
        this.DisplayPrice = DisplayPrice;
    }

    public UnitInfoModel getUnitInfo() {
        // Returns null when no unit info was set; unlike getTags, no default object is created.
        return UnitInfo;
    }

    public void setUnitInfo(UnitInfoModel UnitInfo) {
        this.UnitInfo = UnitInfo;
    }

    public OperationPowerModel getOperationPower() {
        // May return null in the same way; callers need to check it before reading any of the
        // three flags.
        return OperationPower;
    }

    public void setOperationPower(OperationPowerModel OperationPower) {
        this.OperationPower = OperationPower;
    }

    public String getProductTip() {
        return ProductTip;
    }

    public void setProductTip(String ProductTip) {
        this.ProductTip = ProductTip;
    }

    public double getSelectNum() {
        return selectNum;
    }

    public void setSelectNum(double selectNum) {
        this.selectNum = selectNum;
    }

}
