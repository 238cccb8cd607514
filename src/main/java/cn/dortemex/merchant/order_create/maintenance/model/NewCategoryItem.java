/*
 * Models one maintenance category: its package type, names and tips, its candidate and used item
 * lists, its install-type choices, tags, flags and attached extended info and advice. It extends
 * BaseItemData from the tree recycler widget package, and on top of that is a plain data holder
 * with one rule in its setters. Setting a non-empty alternate install-type list also switches on
 * the isWithAtop and isWithYSSuit flags. The whole state moves between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor form an ordered pair of 24 values,
 * including nested Parcelables from the sibling model classes, and the two must stay in lockstep.
 */
package cn.dortemex.merchant.order_create.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.dortemex.merchant.order_create.maintenance.widget.treerecyclerview.base.BaseItemData;

import com.dortemex.android.thbase.lanhu.model.knowledge.KnowledgeTagModel;

import java.util.List;

public class NewCategoryItem extends BaseItemData implements Parcelable {

    private String PackageType;
    private String ZhName;
    private String SuggestTip;
    private String InAdapteReason;
    private boolean IsDefaultExpand;
    private boolean IsEdit;
    /**
     * Items and UsedItems are separate lists. Nothing in this class copies one into the other or
     * checks them against each other, so callers decide which list is in effect.
     */
    private List<NewMaintenanceItem> Items;
    private boolean IsVeryUrgent;
    private List<MaintenanceTag> Tags;
    private String Tips;
    private String RecommendText;
    private List<NewMaintenanceItem> UsedItems;
    /**
     * These two flags have their own setters but are also set to true by setAlternateInstallTypes.
     * Whichever call runs last decides their value.
     */
    private boolean isWithAtop;
    private boolean isWithYSSuit;
    /**
     * Each install-type field has a "Used" twin, as with Items and UsedItems. Like the item lists,
     * the twins are kept independently.
     */
    private InstallTypesBeen CurrentInstallType;
    private InstallTypesBeen UsedCurrentInstallType;
    private List<InstallTypesBeen> AlternateInstallTypes;
    private List<InstallTypesBeen> UsedAlternateInstallTypes;
    private boolean IsFixedPrice;
    private InAdapteReasonModel InAdapteReasonModel;
    private List<KnowledgeTagModel> mKnowledgeTagModels;
    /**
     * hasExpand is separate from IsDefaultExpand. Both are parcelled, and neither setter touches
     * the other.
     */
    private boolean hasExpand;
    private NewMaintenanceExtendedInfoModel extendedInfo;
    private BaoYangAdviseModel baoYangAdvise;// 保养建议

    public NewCategoryItem() {
    }

    public boolean isFixedPrice() {
        return IsFixedPrice;
    }

    public void setFixedPrice(boolean fixedPrice) {
        IsFixedPrice = fixedPrice;
    }

    public String getRecommendText() {
        return RecommendText;
    }

    public void setRecommendText(String recommendText) {
        RecommendText = recommendText;
    }

    public boolean isWithYSSuit() {
        return isWithYSSuit;
    }

    public void setWithYSSuit(boolean withYSSuit) {
        isWithYSSuit = withYSSuit;
    }

    public boolean isWithAtop() {
        return isWithAtop;
    }

    public void setWithAtop(boolean withAtop) {
        isWithAtop = withAtop;
    }

    public InAdapteReasonModel getInAdapteReasonModel() {
        return InAdapteReasonModel;
    }

    public void setInAdapteReasonModel(InAdapteReasonModel inAdapteReasonModel) {
        InAdapteReasonModel = inAdapteReasonModel;
    }

    public List<MaintenanceTag> getTags() {
        return Tags;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public String getTips() {
        return Tips;
    }

    public void setTips(String tips) {
        Tips = tips;
    }


    public boolean isVeryUrgent() {
        return IsVeryUrgent;
    }

    public void setIsVeryUrgent(boolean veryUrgent) {
        IsVeryUrgent = veryUrgent;
    }

    public String getInAdapteReason() {
        return InAdapteReason;
    }

    public void setInAdapteReason(String inAdapteReason) {
        InAdapteReason = inAdapteReason;
    }

    public String getPackageType() {
        return PackageType;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public String getSuggestTip() {
        return SuggestTip;
    }

    public void setSuggestTip(String suggestTip) {
        SuggestTip = suggestTip;
    }

    public String getZhName() {
        return ZhName;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }

    public boolean isDefaultExpand() {
        return IsDefaultExpand;
    }

    public void setIsDefaultExpand(boolean defaultExpand) {
        IsDefaultExpand = defaultExpand;
    }

    public List<KnowledgeTagModel> getKnowledgeTagModels() {
        return mKnowledgeTagModels;
    }

    public void setKnowledgeTagModels(List<KnowledgeTagModel> knowledgeTagModels) {
        mKnowledgeTagModels = knowledgeTagModels;
    }

    public List<NewMaintenanceItem> getItems() {
        return Items;
    }

    public void setItems(List<NewMaintenanceItem> items) {
        Items = items;
    }


    public List<NewMaintenanceItem> getUsedItems() {
        return UsedItems;
    }

    public void setUsedItems(List<NewMaintenanceItem> usedItems) {
        UsedItems = usedItems;
    }

    public boolean isEdit() {
        return IsEdit;
    }

    public void setIsEdit(boolean edit) {
        IsEdit = edit;
    }


    public InstallTypesBeen getCurrentInstallType() {
        return CurrentInstallType;
    }

    public void setCurrentInstallType(InstallTypesBeen currentInstallType) {
        CurrentInstallType = currentInstallType;
    }

    public InstallTypesBeen getUsedCurrentInstallType() {
        return UsedCurrentInstallType;
    }

    public void setUsedCurrentInstallType(InstallTypesBeen usedCurrentInstallType) {
        UsedCurrentInstallType = usedCurrentInstallType;
    }

    public List<InstallTypesBeen> getAlternateInstallTypes() {
        return AlternateInstallTypes;
    }

    public void setAlternateInstallTypes(List<InstallTypesBeen> AlternateInstallTypes) {
        // A non-null, non-empty list turns both flags on. A null or empty list leaves them as they
        // were, so this method never switches them back off. For example, calling it with a
        // one-element list and then with null leaves the list null but both flags still true.
        if (AlternateInstallTypes != null && AlternateInstallTypes.size() > 0) {
            setWithAtop(true);
            setWithYSSuit(true);
        }
        // The list reference is stored as passed, not copied, so later changes the caller makes to
        // that list show through the getter.
        this.AlternateInstallTypes = AlternateInstallTypes;
    }


    public List<InstallTypesBeen> getUsedAlternateInstallTypes() {
        return UsedAlternateInstallTypes;
    }

    public void setUsedAlternateInstallTypes(List<InstallTypesBeen> usedAlternateInstallTypes) {
        UsedAlternateInstallTypes = usedAlternateInstallTypes;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    public BaoYangAdviseModel getBaoYangAdvise() {
        return baoYangAdvise;
    }

    public void setBaoYangAdvise(BaoYangAdviseModel baoYangAdvise) {
        this.baoYangAdvise = baoYangAdvise;
    }

    public NewMaintenanceExtendedInfoModel getExtendedInfo() {
        return extendedInfo;
    }

    public void setExtendedInfo(NewMaintenanceExtendedInfoModel extendedInfo) {
        this.extendedInfo = extendedInfo;
    }

    /**
     * Prints only some of the fields: install types, flags other than expand/edit/urgent,
     * knowledge tags, extended info and advice are left out. Do not rely on it to compare full
     * state.
     */
    @Override
    public String toString() {
        return "NewCategoryItem{" +
                "PackageType='" + PackageType + '\'' +
                ", ZhName='" + ZhName + '\'' +
                ", SuggestTip='" + SuggestTip + '\'' +
                ", InAdapteReason='" + InAdapteReason + '\'' +
                ", IsDefaultExpand=" + IsDefaultExpand +
                ", IsEdit=" + IsEdit +
                ", Items=" + Items +
                ", IsVeryUrgent=" + IsVeryUrgent +
                ", Tags=" + Tags +
                ", Tips='" + Tips + '\'' +
                ", UsedItems=" + UsedItems +
                ", InAdapteReasonModel=" + InAdapteReasonModel +
                '}';
    }

    /**
     * Writes 24 values in a fixed order that the Parcel constructor reads back one for one. A new
     * field must be added at the same position on both sides, or every value after it is read into
     * the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.PackageType);
        dest.writeString(this.ZhName);
        dest.writeString(this.SuggestTip);
        dest.writeString(this.InAdapteReason);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.IsDefaultExpand ? (byte) 1 : (byte) 0);
        // writeTypedList records the element count and then each element. A null list is written
        // as count -1 and comes back as null from createTypedArrayList, not as an empty list.
        dest.writeTypedList(this.mKnowledgeTagModels);
        dest.writeByte(this.IsEdit ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.Items);
        dest.writeByte(this.IsVeryUrgent ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.Tags);
        dest.writeString(this.Tips);
        dest.writeString(this.RecommendText);
        dest.writeTypedList(this.UsedItems);
        dest.writeByte(this.isWithAtop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isWithYSSuit ? (byte) 1 : (byte) 0);
        // writeParcelable stores the object's class name with its data, so the reader needs a
        // class loader that can find that class. A null object is written as null and read back as
        // null.
        dest.writeParcelable(this.CurrentInstallType, flags);
        dest.writeParcelable(this.UsedCurrentInstallType, flags);
        dest.writeTypedList(this.AlternateInstallTypes);
        dest.writeTypedList(this.UsedAlternateInstallTypes);
        dest.writeByte(this.IsFixedPrice ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.InAdapteReasonModel, flags);
        dest.writeByte(this.hasExpand ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.extendedInfo,flags);
        dest.writeParcelable(this.baoYangAdvise, flags);
    }

    /**
     * Reads in exactly the writeToParcel order. The fields inherited from BaseItemData are not
     * part of this parcel, so they come back at their defaults.
     */
    protected NewCategoryItem(Parcel in) {
        this.PackageType = in.readString();
        this.ZhName = in.readString();
        this.SuggestTip = in.readString();
        this.InAdapteReason = in.readString();
        // Any nonzero byte reads as true, which matches the 1/0 encoding used when writing.
        this.IsDefaultExpand = in.readByte() != 0;
        // Each typed list is rebuilt through its element type's own CREATOR, so those element
        // classes must read back exactly what they wrote.
        this.mKnowledgeTagModels = in.createTypedArrayList(KnowledgeTagModel.CREATOR);
        this.IsEdit = in.readByte() != 0;
        this.Items = in.createTypedArrayList(NewMaintenanceItem.CREATOR);
        this.IsVeryUrgent = in.readByte() != 0;
        this.Tags = in.createTypedArrayList(MaintenanceTag.CREATOR);
        this.Tips = in.readString();
        this.RecommendText = in.readString();
        this.UsedItems = in.createTypedArrayList(NewMaintenanceItem.CREATOR);
        this.isWithAtop = in.readByte() != 0;
        this.isWithYSSuit = in.readByte() != 0;
        this.CurrentInstallType = in.readParcelable(InstallTypesBeen.class.getClassLoader());
        this.UsedCurrentInstallType = in.readParcelable(InstallTypesBeen.class.getClassLoader());
        this.AlternateInstallTypes = in.createTypedArrayList(InstallTypesBeen.CREATOR);
        this.UsedAlternateInstallTypes = in.createTypedArrayList(InstallTypesBeen.CREATOR);
        this.IsFixedPrice = in.readByte() != 0;
        this.InAdapteReasonModel = in.readParcelable(InAdapteReasonModel.class.getClassLoader());
        this.hasExpand = in.readByte() != 0;
        this.extendedInfo = in.readParcelable(NewMaintenanceExtendedInfoModel.class.getClassLoader());
        this.baoYangAdvise = in.readParcelable(BaoYangAdviseModel.class.getClassLoader());

    }

    /**
     * Static factory the Parcelable framework uses to rebuild a category, or an array of them,
     * from a parcel.
     */
    public static final Parcelable.Creator<NewCategoryItem> CREATOR = new Parcelable.Creator<NewCategoryItem>() {
        @Override
        public NewCategoryItem createFromParcel(Parcel source) {
            return new NewCategoryItem(source);
        }

        @Override
        public NewCategoryItem[] newArray(int size) {
            return new NewCategoryItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so this returns 0.
        return 0;
    }
}
