/*
 * Models one category node of a tree built on BaseTreeNode: a named package with its item and
 * used-item lists, tags, tips, install type choices and display flags such as expanded, edit and
 * urgent. Callers fill it through setters and read it through getters. The only setter with a side
 * effect is setAlternateInstallTypes, which also raises the withAtop and withYSSuit flags. The
 * whole node can be copied through an Android Parcel, where writeToParcel and the Parcel
 * constructor walk the same fixed field sequence, and nested models and lists are rebuilt through
 * their own CREATORs.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.business.adaptation.maintenance.widget.treerecyclerview.base.BaseTreeNode;
import com.dortemex.android.business.base.model.knowledge.KnowledgeTagModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Parceling covers only fields declared in this class; no superclass method is called on write or
 * read, and the Parcel constructor relies on the superclass's no-argument constructor.
 */
public class NewCategoryItem extends BaseTreeNode
        implements Parcelable {

    public NewCategoryItem() {
    }

    private VideoDesciption VideoDescription;
    private String PackageType;
    private String ZhName;
    private String SuggestTip;
    private String InAdapteReason;
    /**
     * IsDefaultExpand and hasExpand below are separate flags with their own setters; neither
     * setter changes the other.
     */
    private boolean IsDefaultExpand;
    private List<KnowledgeTagModel> knowledgeTagModels;
    private boolean IsEdit;
    /**
     * Items and UsedItems are independent lists of the same type; setting one never touches the
     * other.
     */
    private List<NewMaintenanceItem> Items;
    private boolean IsVeryUrgent;
    private List<MaintenanceTag> Tags;
    private String Tips;
    private String recommendText;
    private List<NewMaintenanceItem> UsedItems;
    /**
     * groupName and group are not written to the Parcel, so a node recreated from one has them
     * null and false.
     */
    private String groupName;
    private boolean group;
    private boolean withAtop;
    private boolean withYSSuit;
    private InstallTypesBeen currentInstallType;
    private InstallTypesBeen usedCurrentInstallType;
    private List<InstallTypesBeen> alternateInstallTypes;
    private List<InstallTypesBeen> usedAlternateInstallTypes;
    private boolean fixedPrice;
    /**
     * The field shares its name with its type, which is why the Parcel constructor refers to the
     * class by its fully qualified name.
     */
    private InAdapteReasonModel InAdapteReasonModel;
    private boolean hasExpand;
    private NewMaintenanceExtendedInfoModel extendedInfo;
    private BaoYangAdviseModel baoYangAdvise;

    public List<InstallTypesBeen> getAlternateInstallTypes() {
        return alternateInstallTypes;
    }

    public BaoYangAdviseModel getBaoYangAdvise() {
        return baoYangAdvise;
    }

    public InstallTypesBeen getCurrentInstallType() {
        return currentInstallType;
    }

    public NewMaintenanceExtendedInfoModel getExtendedInfo() {
        return extendedInfo;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getInAdapteReason() {
        return InAdapteReason;
    }

    public InAdapteReasonModel getInAdapteReasonModel() {
        return InAdapteReasonModel;
    }

    /**
     * Returns the same field as isDefaultExpand(); the two accessors always agree because neither
     * keeps its own copy.
     */
    public boolean getIsDefaultExpand() {
        return IsDefaultExpand;
    }

    public List<NewMaintenanceItem> getItems() {
        return Items;
    }

    public List<KnowledgeTagModel> getKnowledgeTagModels() {
        return knowledgeTagModels;
    }

    public String getPackageType() {
        return PackageType;
    }

    public String getRecommendText() {
        return recommendText;
    }

    public String getSuggestTip() {
        return SuggestTip;
    }

    public List<MaintenanceTag> getTags() {
        return Tags;
    }

    public String getTips() {
        return Tips;
    }

    public List<InstallTypesBeen> getUsedAlternateInstallTypes() {
        return usedAlternateInstallTypes;
    }

    public InstallTypesBeen getUsedCurrentInstallType() {
        return usedCurrentInstallType;
    }

    public List<NewMaintenanceItem> getUsedItems() {
        return UsedItems;
    }

    public VideoDesciption getVideoDescription() {
        return VideoDescription;
    }

    public String getZhName() {
        return ZhName;
    }

    public boolean isDefaultExpand() {
        return IsDefaultExpand;
    }

    public boolean isEdit() {
        return IsEdit;
    }

    public boolean isFixedPrice() {
        return fixedPrice;
    }

    public boolean isGroup() {
        return group;
    }

    public boolean isHasExpand() {
        return hasExpand;
    }

    public boolean isVeryUrgent() {
        return IsVeryUrgent;
    }

    public boolean isWithAtop() {
        return withAtop;
    }

    public boolean isWithYSSuit() {
        return withYSSuit;
    }

    /**
     * A non-null, non-empty list sets withAtop and withYSSuit to true before being stored; null or
     * empty is stored too but leaves both flags as they were, so this setter never clears them.
     * For example, passing two entries and then an empty list leaves both flags true. A later
     * setWithAtop(false) can turn one off again, so call order matters.
     */
    public void setAlternateInstallTypes(List<InstallTypesBeen> alternateInstallTypes) {
        if (null != alternateInstallTypes && alternateInstallTypes.size() > 0){
            setWithAtop(true);
            setWithYSSuit(true);
        }
        this.alternateInstallTypes = alternateInstallTypes;
    }

    public void setBaoYangAdvise(BaoYangAdviseModel baoYangAdvise) {
        this.baoYangAdvise = baoYangAdvise;
    }

    public void setCurrentInstallType(InstallTypesBeen currentInstallType) {
        this.currentInstallType = currentInstallType;
    }

    public void setExtendedInfo(NewMaintenanceExtendedInfoModel extendedInfo) {
        this.extendedInfo = extendedInfo;
    }

    public void setFixedPrice(boolean fixedPrice) {
        this.fixedPrice = fixedPrice;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setHasExpand(boolean hasExpand) {
        this.hasExpand = hasExpand;
    }

    public void setInAdapteReason(String inAdapteReason) {
        InAdapteReason = inAdapteReason;
    }

    public void setInAdapteReasonModel(InAdapteReasonModel inAdapteReasonModel) {
        InAdapteReasonModel = inAdapteReasonModel;
    }

    public void setIsDefaultExpand(boolean defaultExpand) {
        IsDefaultExpand = defaultExpand;
    }

    public void setIsEdit(boolean edit) {
        IsEdit = edit;
    }

    public void setIsVeryUrgent(boolean veryUrgent) {
        IsVeryUrgent = veryUrgent;
    }

    public void setItems(List<NewMaintenanceItem> items) {
        Items = items;
    }

    public void setKnowledgeTagModels(List<KnowledgeTagModel> knowledgeTagModels) {
        this.knowledgeTagModels = knowledgeTagModels;
    }

    public void setPackageType(String packageType) {
        PackageType = packageType;
    }

    public void setRecommendText(String recommendText) {
        this.recommendText = recommendText;
    }

    public void setSuggestTip(String suggestTip) {
        SuggestTip = suggestTip;
    }

    public void setTags(List<MaintenanceTag> tags) {
        Tags = tags;
    }

    public void setTips(String tips) {
        Tips = tips;
    }

    /**
     * Unlike setAlternateInstallTypes, storing the used list has no effect on withAtop or
     * withYSSuit.
     */
    public void setUsedAlternateInstallTypes(List<InstallTypesBeen> usedAlternateInstallTypes) {
        this.usedAlternateInstallTypes = usedAlternateInstallTypes;
    }

    public void setUsedCurrentInstallType(InstallTypesBeen usedCurrentInstallType) {
        this.usedCurrentInstallType = usedCurrentInstallType;
    }

    public void setUsedItems(List<NewMaintenanceItem> usedItems) {
        UsedItems = usedItems;
    }

    public void setVideoDescription(VideoDesciption videoDescription) {
        VideoDescription = videoDescription;
    }

    public void setWithAtop(boolean withAtop) {
        this.withAtop = withAtop;
    }

    public void setWithYSSuit(boolean withYSSuit) {
        this.withYSSuit = withYSSuit;
    }

    public void setZhName(String zhName) {
        ZhName = zhName;
    }

    @Override
    public @NotNull String toString() {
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
     * 25 values go out in this order, with booleans as one byte each (1 or 0); the Parcel
     * constructor must read the same kinds in the same order, because a Parcel holds no field
     * names and a single slip shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.VideoDescription, flags);
        dest.writeString(this.PackageType);
        dest.writeString(this.ZhName);
        dest.writeString(this.SuggestTip);
        dest.writeString(this.InAdapteReason);
        dest.writeByte(this.IsDefaultExpand ? (byte) 1 : (byte) 0);
        // writeTypedList writes a null list as -1, which createTypedArrayList turns back into
        // null, so null and empty lists stay distinct across the Parcel.
        dest.writeTypedList(this.knowledgeTagModels);
        dest.writeByte(this.IsEdit ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.Items);
        dest.writeByte(this.IsVeryUrgent ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.Tags);
        dest.writeString(this.Tips);
        dest.writeString(this.recommendText);
        dest.writeTypedList(this.UsedItems);
        dest.writeByte(this.withAtop ? (byte) 1 : (byte) 0);
        dest.writeByte(this.withYSSuit ? (byte) 1 : (byte) 0);
        // Single nested models use writeParcelable, which stores the class name first so null can
        // be written and the object rebuilt through the class loader given on read.
        dest.writeParcelable(this.currentInstallType, flags);
        dest.writeParcelable(this.usedCurrentInstallType, flags);
        dest.writeTypedList(this.alternateInstallTypes);
        dest.writeTypedList(this.usedAlternateInstallTypes);
        dest.writeByte(this.fixedPrice ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.InAdapteReasonModel, flags);
        dest.writeByte(this.hasExpand ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.extendedInfo, flags);
        dest.writeParcelable(this.baoYangAdvise, flags);
    }


    /**
     * Each read mirrors the write at the same position; for example the fifth value is read as a
     * String into InAdapteReason and the sixth, a byte, becomes IsDefaultExpand, so reordering
     * only one side corrupts all later fields.
     */
    protected NewCategoryItem(Parcel in) {
        this.VideoDescription = in.readParcelable(VideoDesciption.class.getClassLoader());
        this.PackageType = in.readString();
        this.ZhName = in.readString();
        this.SuggestTip = in.readString();
        this.InAdapteReason = in.readString();
        // Any non-zero byte reads as true, matching the 1 written for true.
        this.IsDefaultExpand = in.readByte() != 0;
        this.knowledgeTagModels = in.createTypedArrayList(KnowledgeTagModel.CREATOR);
        this.IsEdit = in.readByte() != 0;
        this.Items = in.createTypedArrayList(NewMaintenanceItem.CREATOR);
        this.IsVeryUrgent = in.readByte() != 0;
        this.Tags = in.createTypedArrayList(MaintenanceTag.CREATOR);
        this.Tips = in.readString();
        this.recommendText = in.readString();
        this.UsedItems = in.createTypedArrayList(NewMaintenanceItem.CREATOR);
        this.withAtop = in.readByte() != 0;
        this.withYSSuit = in.readByte() != 0;
        this.currentInstallType = in.readParcelable(InstallTypesBeen.class.getClassLoader());
        this.usedCurrentInstallType = in.readParcelable(InstallTypesBeen.class.getClassLoader());
        this.alternateInstallTypes = in.createTypedArrayList(InstallTypesBeen.CREATOR);
        this.usedAlternateInstallTypes = in.createTypedArrayList(InstallTypesBeen.CREATOR);
        this.fixedPrice = in.readByte() != 0;
        this.InAdapteReasonModel = in.readParcelable(com.dortemex.android.business.adaptation.maintenance.model.InAdapteReasonModel.class.getClassLoader());
        this.hasExpand = in.readByte() != 0;
        this.extendedInfo = in.readParcelable(NewMaintenanceExtendedInfoModel.class.getClassLoader());
        this.baoYangAdvise = in.readParcelable(BaoYangAdviseModel.class.getClassLoader());
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * CREATOR is the entry point Android uses to rebuild instances and arrays from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public final static Creator<NewCategoryItem> CREATOR = new Creator<NewCategoryItem>() {
        @Override
        public NewCategoryItem createFromParcel(Parcel source) {
            return new NewCategoryItem(source);
        }

        @Override
        public NewCategoryItem[] newArray(int size) {
            return new NewCategoryItem[size];
        }
    };
}
