/*
 * Tree node for a maintenance list. It carries product data (a product list, a single product, an
 * old product and a product list), descriptive strings and an inadaptation-reason model. It also
 * reports an item type so a multi-type list adapter can display it. Like the extended-info model,
 * it round-trips through Parcel: writeToParcel writes its thirteen fields in a fixed order, and
 * the protected Parcel constructor, reached through CREATOR, reads them back in exactly that
 * order. writeToParcel writes none of the state that BaseTreeNode may hold.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeNode;

import java.util.List;

public class NewMaintenanceItem extends BaseTreeNode implements Parcelable, MultiItemEntity {

    private ProductList productList;//商品列表
    private String baoYangType;
    private String zhName;
    private String dataTip;
    private String resultType;
    private PropertyBeen property;
    private String inAdapteReason;
    private List<NewProduct> products;
    private NewProduct product;
    private NewProduct oldProduct;
    private String tips;//提示语
    private int itemType;
    private InAdapteReasonModel inAdapteReasonModel;

    public String getBaoYangType() {
        return baoYangType;
    }

    public String getDataTip() {
        return dataTip;
    }

    public String getInAdapteReason() {
        return inAdapteReason;
    }

    public InAdapteReasonModel getInAdapteReasonModel() {
        return inAdapteReasonModel;
    }

    /**
     * itemType is whatever callers set through setItemType. It is parceled, but getListItemType
     * below does not use it.
     */
    public int getItemType() {
        return itemType;
    }

    @Override
    public int getListItemType() {
        // The result depends only on whether productList is present. A node with a product list
        // returns 1, and every other node returns 0, whatever itemType holds.
        if (getProductList() != null) {
            return 1;
        } else {
            return 0;
        }
    }

    public NewProduct getOldProduct() {
        return oldProduct;
    }

    public NewProduct getProduct() {
        return product;
    }

    public ProductList getProductList() {
        return productList;
    }

    public List<NewProduct> getProducts() {
        return products;
    }

    public PropertyBeen getProperty() {
        return property;
    }

    public String getResultType() {
        return resultType;
    }

    public String getTips() {
        return tips;
    }

    public String getZhName() {
        return zhName;
    }

    public void setBaoYangType(String baoYangType) {
        this.baoYangType = baoYangType;
    }

    public void setDataTip(String dataTip) {
        this.dataTip = dataTip;
    }

    public void setInAdapteReason(String inAdapteReason) {
        this.inAdapteReason = inAdapteReason;
    }

    public void setInAdapteReasonModel(InAdapteReasonModel inAdapteReasonModel) {
        this.inAdapteReasonModel = inAdapteReasonModel;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setOldProduct(NewProduct oldProduct) {
        this.oldProduct = oldProduct;
    }

    public void setProduct(NewProduct product) {
        this.product = product;
    }

    public void setProductList(ProductList productList) {
        this.productList = productList;
    }

    public void setProducts(List<NewProduct> products) {
        this.products = products;
    }

    public void setProperty(PropertyBeen property) {
        this.property = property;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    @Override
    public String toString() {
        // Each call builds a new Gson and serialises the object's fields to JSON by reflection, so
        // the output grows with the nested products and lists.
        return new Gson().toJson(this);
    }

    public NewMaintenanceItem() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // productList uses Java serialisation instead of Parcelable, and the constructor casts the
        // result back to ProductList. A null value is written and read back as null.
        dest.writeSerializable(this.productList);
        dest.writeString(this.baoYangType);
        dest.writeString(this.zhName);
        dest.writeString(this.dataTip);
        dest.writeString(this.resultType);
        dest.writeParcelable(this.property, flags);
        dest.writeString(this.inAdapteReason);
        // writeTypedList pairs with createTypedArrayList(NewProduct.CREATOR) on the read side, and
        // a null list comes back as null.
        dest.writeTypedList(this.products);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.oldProduct, flags);
        dest.writeString(this.tips);
        dest.writeInt(this.itemType);
        dest.writeParcelable(this.inAdapteReasonModel, flags);
    }

    /**
     * Each read matches one write in the same position. Adding, removing or reordering a field in
     * only one of the two methods shifts every later value and can break the cast or the reads.
     */
    protected NewMaintenanceItem(Parcel in) {
        this.productList = (ProductList) in.readSerializable();
        this.baoYangType = in.readString();
        this.zhName = in.readString();
        this.dataTip = in.readString();
        this.resultType = in.readString();
        this.property = in.readParcelable(PropertyBeen.class.getClassLoader());
        this.inAdapteReason = in.readString();
        this.products = in.createTypedArrayList(NewProduct.CREATOR);
        // product and oldProduct use the same class loader because both are NewProduct. Their read
        // order must still follow the write order, or the two would be swapped.
        this.product = in.readParcelable(NewProduct.class.getClassLoader());
        this.oldProduct = in.readParcelable(NewProduct.class.getClassLoader());
        this.tips = in.readString();
        this.itemType = in.readInt();
        this.inAdapteReasonModel = in.readParcelable(InAdapteReasonModel.class.getClassLoader());
    }

    public static final Creator<NewMaintenanceItem> CREATOR = new Creator<NewMaintenanceItem>() {
        @Override
        public NewMaintenanceItem createFromParcel(Parcel source) {
            return new NewMaintenanceItem(source);
        }

        @Override
        public NewMaintenanceItem[] newArray(int size) {
            return new NewMaintenanceItem[size];
        }
    };
}
