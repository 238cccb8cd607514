/*
 * Describes one item line of an order: naming, category, display price, number and unit, flags for
 * service, package, deletion and partial cancel, stock counts from several sources, tag documents
 * and image. childOrderItems holds nested lines of the same type, so items form a tree of any
 * depth. Every value is stored and returned unchanged, and OrderInfoModel groups these lines under
 * one order.
 */
package com.dortemex.android.business.order.model;

import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;

import java.io.Serializable;
import java.util.List;

public class OrderItemModel implements Serializable {
    private String Category;
    /**
     * Nesting is neither bounded nor checked; code that walks the tree must handle null child
     * lists and cannot assume a fixed depth.
     */
    private List<OrderItemModel> childOrderItems;
    private String DisplayNum;
    /**
     * Price and number are preformatted strings; displayPriceV2 is a separate string, and nothing
     * here keeps it in step with DisplayPrice.
     */
    private String DisplayPrice;
    private String displayPriceV2;
    private String DisplayUnit;
    private String Fupid;
    private String Id;
    private boolean IsCanDelete;
    /**
     * This flag uses the isCanPartCancel/setCanPartCancel pair, while the other flags use
     * getIsX/setIsX, so code that matches accessors by name treats them differently.
     */
    private boolean isCanPartCancel;
    private boolean IsPackageProduct;
    private boolean IsService;
    private boolean IsTuHuStar;
    /**
     * Java serialization of an item whose list is non-null requires every element to be
     * serializable, or writeObject throws NotSerializableException.
     */
    private List<KnowledgeTagModel> knowledgeTagDocs;
    private String Name;
    private String Num;
    /**
     * Declared as Number, so the value can be any numeric subclass; callers read it through
     * intValue() or doubleValue() and must handle null.
     */
    private Number originalPrice;
    private String PName;
    private String Pid;
    private String ProductImage;
    /**
     * The stock counts are strings, so comparing them with Num needs parsing, and an empty or
     * non-numeric value fails the parse.
     */
    private String ShopOwnAvaliableStockCount;
    private String ShowGiftTypeName;
    private String SmallWarehouseAvaliableStockCount;
    private String TuhuAvaliableStockCount;
    private String TuhuOwnAvaliableStockCount;
    private String warehouseStock;

    public String getCategory() {
        return Category;
    }

    public List<OrderItemModel> getChildOrderItems() {
        return childOrderItems;
    }

    public String getDisplayNum() {
        return DisplayNum;
    }

    public String getDisplayPrice() {
        return DisplayPrice;
    }

    public String getDisplayPriceV2() {
        return displayPriceV2;
    }

    public String getDisplayUnit() {
        return DisplayUnit;
    }

    public String getFupid() {
        return Fupid;
    }

    public String getId() {
        return Id;
    }

    public boolean getIsCanDelete() {
        return IsCanDelete;
    }

    public boolean getIsPackageProduct() {
        return IsPackageProduct;
    }

    public boolean getIsService() {
        return IsService;
    }

    public boolean getIsTuHuStar() {
        return IsTuHuStar;
    }

    public List<KnowledgeTagModel> getKnowledgeTagDocs() {
        return knowledgeTagDocs;
    }

    public String getName() {
        return Name;
    }

    public String getNum() {
        return Num;
    }

    public Number getOriginalPrice() {
        return originalPrice;
    }

    public String getPName() {
        return PName;
    }

    public String getPid() {
        return Pid;
    }

    public String getProductImage() {
        return ProductImage;
    }

    public String getShopOwnAvaliableStockCount() {
        return ShopOwnAvaliableStockCount;
    }

    public String getShowGiftTypeName() {
        return ShowGiftTypeName;
    }

    public String getSmallWarehouseAvaliableStockCount() {
        return SmallWarehouseAvaliableStockCount;
    }

    public String getTuhuAvaliableStockCount() {
        return TuhuAvaliableStockCount;
    }

    public String getTuhuOwnAvaliableStockCount() {
        return TuhuOwnAvaliableStockCount;
    }

    public String getWarehouseStock() {
        return warehouseStock;
    }

    public boolean isCanPartCancel() {
        return isCanPartCancel;
    }

    /**
     * Writes the same field that isCanPartCancel reads; the parameter name drops the is prefix of
     * the field.
     */
    public void setCanPartCancel(boolean canPartCancel) {
        isCanPartCancel = canPartCancel;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public void setChildOrderItems(List<OrderItemModel> childOrderItems) {
        this.childOrderItems = childOrderItems;
    }

    public void setDisplayNum(String displayNum) {
        DisplayNum = displayNum;
    }

    public void setDisplayPrice(String displayPrice) {
        DisplayPrice = displayPrice;
    }

    public void setDisplayPriceV2(String displayPriceV2) {
        this.displayPriceV2 = displayPriceV2;
    }

    public void setDisplayUnit(String displayUnit) {
        DisplayUnit = displayUnit;
    }

    public void setFupid(String fupid) {
        Fupid = fupid;
    }

    public void setId(String id) {
        Id = id;
    }

    public void setIsCanDelete(boolean isCanDelete) {
        IsCanDelete = isCanDelete;
    }

    public void setIsPackageProduct(boolean isPackageProduct) {
        IsPackageProduct = isPackageProduct;
    }

    public void setIsService(boolean isService) {
        IsService = isService;
    }

    public void setIsTuHuStar(boolean isTuHuStar) {
        IsTuHuStar = isTuHuStar;
    }

    public void setKnowledgeTagDocs(List<KnowledgeTagModel> knowledgeTagDocs) {
        this.knowledgeTagDocs = knowledgeTagDocs;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNum(String num) {
        Num = num;
    }

    public void setOriginalPrice(Number originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setPName(String PName) {
        this.PName = PName;
    }

    public void setPid(String pid) {
        Pid = pid;
    }

    public void setProductImage(String productImage) {
        ProductImage = productImage;
    }

    public void setShopOwnAvaliableStockCount(String shopOwnAvaliableStockCount) {
        ShopOwnAvaliableStockCount = shopOwnAvaliableStockCount;
    }

    public void setShowGiftTypeName(String showGiftTypeName) {
        ShowGiftTypeName = showGiftTypeName;
    }

    public void setSmallWarehouseAvaliableStockCount(String smallWarehouseAvaliableStockCount) {
        SmallWarehouseAvaliableStockCount = smallWarehouseAvaliableStockCount;
    }

    public void setTuhuAvaliableStockCount(String tuhuAvaliableStockCount) {
        TuhuAvaliableStockCount = tuhuAvaliableStockCount;
    }

    public void setTuhuOwnAvaliableStockCount(String tuhuOwnAvaliableStockCount) {
        TuhuOwnAvaliableStockCount = tuhuOwnAvaliableStockCount;
    }

    public void setWarehouseStock(String warehouseStock) {
        this.warehouseStock = warehouseStock;
    }
}
