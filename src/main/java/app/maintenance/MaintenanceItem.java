/*
 * Models one maintenance part row for a data-bound list: identity, display data, price and count,
 * several stock figures, tags, permission flags and local UI state. The count, local remark,
 * delete, selected and editing properties are observable, each setter storing the value and then
 * notifying its BR field; all other setters change fields without notifying. Derived getters
 * format prices, read permission flags, pick the list row type from productList, and decide
 * whether to offer an inquiry.
 */
package app.maintenance;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dortemex.android.business.adaptation.BR;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.OperationPowerModel;
import com.dortemex.android.business.adaptation.maintenance.model.ProductList;
import com.dortemex.android.business.adaptation.maintenance.model.daoshoupriceresp.TakePriceModel;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * getListItemType supplies the row type that MultiItemEntity asks for.
 */
public class MaintenanceItem extends BaseObservable implements MultiItemEntity {

    /**
     * 是否被删除
     */
    private boolean delete;
    /**
     * 是否被选中
     */
    private boolean selected;

    private String pid;

    private String displayName;


    private String image;

    /**
     * Boxed, so it can be null; both price display getters unbox it.
     */
    private Float price;

    private int orderLevel;

    private String unit;

    /**
     * Multiplies price in getShowTotalPrice.
     */
    private int count;

    /**
     * Kept as a string; showInquiry compares it to "0" as text, not as a number.
     */
    private String capitalStock;

    private String warehouseStock;

    private List<MaintenanceTag> tags;

    private int shopTuhuStock;

    private int shopWcStock;

    private String brand;

    private String shopStock;

    /**
     * Source of the replace and delete permission flags; when it is null, neither operation is
     * offered.
     */
    private OperationPowerModel operationPower;

    /**
     * When true, showInquiry returns false regardless of stock.
     */
    private boolean showCart;

    private String partTypeName;

    private int adaptationFlag;

    private String partType;

    /**
     * 本地备注字段
     */
    private String localRemark = "";

    private boolean editing;


    /**
     * A non-null productList is what switches getListItemType from 0 to 1.
     */
    private ProductList productList;
    private TakePriceModel takePriceModel;

    public int getAdaptationFlag() {
        return adaptationFlag;
    }

    public String getBrand() {
        return brand;
    }

    public String getCapitalStock() {
        return capitalStock;
    }

    @Bindable
    public int getCount() {
        return count;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Returns false when ObjectUtil.checkNotNull rejects operationPower; otherwise the model's
     * replace flag decides. getHasDeleteOperate below does the same with the delete flag.
     */
    public boolean getHasChangeOperate() {
        return ObjectUtil.checkNotNull(operationPower) ? operationPower.isReplace() : false;
    }

    public boolean getHasDeleteOperate() {
        return ObjectUtil.checkNotNull(operationPower) ? operationPower.isDelete() : false;
    }

    public String getImage() {
        return image;
    }

    /**
     * Type 1 marks items carrying a ProductList and type 0 all others; no other field affects the
     * result.
     */
    @Override
    public int getListItemType() {
        if (getProductList() != null) {
            return 1;
        }
        return 0;
    }

    @Bindable
    public String getLocalRemark() {
        return localRemark;
    }

    public OperationPowerModel getOperationPower() {
        return operationPower;
    }

    public int getOrderLevel() {
        return orderLevel;
    }

    public String getPartType() {
        return partType;
    }

    public String getPartTypeName() {
        return partTypeName;
    }

    public String getPid() {
        return pid;
    }

    public Float getPrice() {
        return price;
    }

    public ProductList getProductList() {
        return productList;
    }

    public String getShopStock() {
        return shopStock;
    }

    public int getShopTuhuStock() {
        return shopTuhuStock;
    }

    public int getShopWcStock() {
        return shopWcStock;
    }

    /**
     * Requires price to be set: a null Float throws NullPointerException on unboxing before any
     * formatting happens.
     */
    public String getShowPrice() {
        return FormatUtils.formatPriceWithoutMark(price.floatValue());
    }

    /**
     * Unboxes price under the same null rule and multiplies it by count in float arithmetic, e.g.
     * price 12.5 with count 3 passes 37.5 to the formatter, and count 0 passes 0.
     */
    public String getShowTotalPrice() {
        return FormatUtils.formatPriceWithoutMark(price * count);
    }

    public List<MaintenanceTag> getTags() {
        return tags;
    }

    public TakePriceModel getTakePriceModel() {
        return takePriceModel;
    }

    public String getUnit() {
        return unit;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    /**
     * Delegates to ObjectUtil.checkNotNull, so what counts as having a name follows that helper.
     */
    public boolean hasPartTypeName() {
        return ObjectUtil.checkNotNull(partTypeName);
    }

    @Bindable
    public boolean isDelete() {
        return delete;
    }

    @Bindable
    public boolean isEditing() {
        return editing;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public boolean isShowCart() {
        return showCart;
    }

    public void setAdaptationFlag(int adaptationFlag) {
        this.adaptationFlag = adaptationFlag;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCapitalStock(String capitalStock) {
        this.capitalStock = capitalStock;
    }

    @Bindable
    public void setCount(int count) {
        this.count = count;
        notifyPropertyChanged(BR.count);
    }

    @Bindable
    public void setDelete(boolean delete) {
        this.delete = delete;
        notifyPropertyChanged(BR.delete);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Bindable
    public void setEditing(boolean editing) {
        this.editing = editing;
        notifyPropertyChanged(BR.editing);
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Bindable
    public void setLocalRemark(String localRemark) {
        this.localRemark = localRemark;
        notifyPropertyChanged(BR.localRemark);
    }

    public void setOperationPower(OperationPowerModel operationPower) {
        this.operationPower = operationPower;
    }

    public void setOrderLevel(int orderLevel) {
        this.orderLevel = orderLevel;
    }

    public void setPartType(String partType) {
        this.partType = partType;
    }

    public void setPartTypeName(String partTypeName) {
        this.partTypeName = partTypeName;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }

    @Bindable
    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    public void setShopStock(String shopStock) {
        this.shopStock = shopStock;
    }

    public void setShopTuhuStock(int shopTuhuStock) {
        this.shopTuhuStock = shopTuhuStock;
    }

    public void setShopWcStock(int shopWcStock) {
        this.shopWcStock = shopWcStock;
    }

    public void setShowCart(boolean showCart) {
        this.showCart = showCart;
    }

    public void setTags(List<MaintenanceTag> tags) {
        this.tags = tags;
    }

    public void setTakePriceModel(TakePriceModel takePriceModel) {
        this.takePriceModel = takePriceModel;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }

    /**
     * Trace: showCart false with capitalStock "0" gives true; "0.0", " 0" or null gives false
     * because TextUtils.equals compares exact strings, and showCart true gives false whatever the
     * stock.
     */
    public boolean showInquiry() {
        // 仅在capitalStock为0且不显示购物车时显示
        return !showCart && ObjectUtil.checkNotNull(capitalStock) && TextUtils.equals("0", capitalStock);

    }
}
