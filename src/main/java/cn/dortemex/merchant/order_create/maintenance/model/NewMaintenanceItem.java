/*
 * Holds one maintenance item (it extends BaseItemData) with its display strings, a PropertyBeen
 * block, a list of NewProduct entries, and two single NewProduct slots, product and oldProduct.
 * Instances cross Android component boundaries as Parcelables. writeToParcel and the Parcel
 * constructor must visit the same eleven fields in the same order, and the framework rebuilds
 * objects through CREATOR. toString renders the object as JSON through Gson.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.base.BaseItemData;

import com.google.gson.Gson;

import java.util.List;

public class NewMaintenanceItem extends BaseItemData implements Parcelable {
    private String BaoYangType;
    private String ZhName;
    private String DataTip;
    private String ResultType;
    private PropertyBeen Property;
    private String InAdapteReason;
    private List<NewProduct> Products;
    /**
     * Differs from Products only by case: Products is the list and product is a single entry. Both
     * are parcelled separately, so after unparcelling, product and a matching element of Products
     * are distinct objects even if they were the same object before.
     */
    private NewProduct product;
    private NewProduct oldProduct;
    private String Tips;
    private InAdapteReasonModel InAdapteReasonModel;

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    public cn.dortemex.merchant.order_create.maintenance.model.InAdapteReasonModel getInAdapteReasonModel() {
        return InAdapteReasonModel;
    }

    public void setInAdapteReasonModel(cn.dortemex.merchant.order_create.maintenance.model.InAdapteReasonModel inAdapteReasonModel) {
        InAdapteReasonModel = inAdapteReasonModel;
    }

    public String getBaoYangType() {
        return BaoYangType;
    }

    public void setBaoYangType(String baoYangType) {
        BaoYangType = baoYangType;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }

    public String getDataTip() {
        return DataTip;
    }

    public void setDataTip(String dataTip) {
        DataTip = dataTip;
    }

    public String getResultType() {
        return ResultType;
    }

    public void setResultType(String resultType) {
        ResultType = resultType;
    }

    public PropertyBeen getProperty() {
        return Property;
    }

    public void setProperty(PropertyBeen property) {
        Property = property;
    }

    public String getInAdapteReason() {
        return InAdapteReason;
    }

    public void setInAdapteReason(String inAdapteReason) {
        InAdapteReason = inAdapteReason;
    }

    public List<NewProduct> getProducts() {
        return Products;
    }

    public void setProducts(List<NewProduct> products) {
        Products = products;
    }

    public NewProduct getProduct() {
        return product;
    }

    public void setProduct(NewProduct product) {
        this.product = product;
    }

    public NewProduct getOldProduct() {
        return oldProduct;
    }

    public void setOldProduct(NewProduct oldProduct) {
        this.oldProduct = oldProduct;
    }

    @Override
    public String toString() {
        // Creates a new Gson on each call; nested fields such as Property and the products are
        // serialized reflectively into the same JSON string.
        return new Gson().toJson(this);
    }

    @Override
    public int describeContents() {
        // 0 means the parcelled content carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence of writes is the wire format: a field added here must be read at the same
        // position in the Parcel constructor, or every later field is read from the wrong slot.
        dest.writeString(this.BaoYangType);
        dest.writeString(this.ZhName);
        dest.writeString(this.DataTip);
        dest.writeString(this.ResultType);
        dest.writeParcelable(this.Property, flags);
        dest.writeString(this.InAdapteReason);
        // writeTypedList writes a length, or -1 for a null list, and then each element through its
        // own writeToParcel, so a null Products comes back null rather than empty.
        dest.writeTypedList(this.Products);
        // writeParcelable records the class name before the contents; a null product writes only a
        // null marker and reads back as null.
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.oldProduct, flags);
        dest.writeString(this.Tips);
        dest.writeParcelable(this.InAdapteReasonModel, flags);
    }

    public NewMaintenanceItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected NewMaintenanceItem(Parcel in) {
        this.BaoYangType = in.readString();
        this.ZhName = in.readString();
        this.DataTip = in.readString();
        this.ResultType = in.readString();
        // The class loader lets the class name recorded by writeParcelable be resolved while
        // unmarshalling.
        this.Property = in.readParcelable(PropertyBeen.class.getClassLoader());
        this.InAdapteReason = in.readString();
        // Uses NewProduct.CREATOR directly, matching writeTypedList, which records no class names
        // for the elements.
        this.Products = in.createTypedArrayList(NewProduct.CREATOR);
        this.product = in.readParcelable(NewProduct.class.getClassLoader());
        this.oldProduct = in.readParcelable(NewProduct.class.getClassLoader());
        this.Tips = in.readString();
        this.InAdapteReasonModel = in.readParcelable(InAdapteReasonModel.class.getClassLoader());
    }

    /**
     * Android looks up this public static field named CREATOR when it rebuilds the object from a
     * Parcel, for example from readParcelable.
     */
    public static final Parcelable.Creator<NewMaintenanceItem> CREATOR = new Parcelable.Creator<NewMaintenanceItem>() {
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
