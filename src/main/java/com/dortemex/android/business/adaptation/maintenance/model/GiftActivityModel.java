/*
 * Gift activity bean that implements both Parcelable and Serializable, so it can travel in a
 * Parcel or through Java serialization. It holds an activity id, two cover strings, a description,
 * a name, an int position and a list of ProductGift. writeToParcel and the protected Parcel
 * constructor must stay in step field by field.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class GiftActivityModel implements Parcelable, Serializable {

    private String activityId;
    private String columnCover;
    private String contentCover;
    private String description;
    private String name;
    /**
     * Primitive, so it defaults to 0 when never set.
     */
    private int position;
    /**
     * Java serialization of a non-empty list works only if ProductGift is Serializable too; the
     * Parcel path instead uses ProductGift.CREATOR.
     */
    private List<ProductGift> productGifts;

    public String getActivityId() {
        return activityId;
    }

    public String getColumnCover() {
        return columnCover;
    }

    public String getContentCover() {
        return contentCover;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public List<ProductGift> getProductGifts() {
        return productGifts;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setColumnCover(String columnCover) {
        this.columnCover = columnCover;
    }

    public void setContentCover(String contentCover) {
        this.contentCover = contentCover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProductGifts(List<ProductGift> productGifts) {
        this.productGifts = productGifts;
    }

    public GiftActivityModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is five strings, then position, then the gift list. The constructor reads
        // them in exactly this order, so adding a field on one side only would shift every later
        // read.
        dest.writeString(this.activityId);
        dest.writeString(this.columnCover);
        dest.writeString(this.contentCover);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeInt(this.position);
        // A null list is written as size -1 and read back as null.
        dest.writeTypedList(this.productGifts);
    }

    protected GiftActivityModel(Parcel in) {
        this.activityId = in.readString();
        this.columnCover = in.readString();
        this.contentCover = in.readString();
        this.description = in.readString();
        this.name = in.readString();
        this.position = in.readInt();
        // Builds a new ArrayList through ProductGift.CREATOR, so ProductGift must be Parcelable.
        this.productGifts = in.createTypedArrayList(ProductGift.CREATOR);
    }

    /**
     * Android finds this static CREATOR by reflection to rebuild the object from a Parcel.
     */
    public static final Creator<GiftActivityModel> CREATOR = new Creator<GiftActivityModel>() {
        @Override
        public GiftActivityModel createFromParcel(Parcel source) {
            return new GiftActivityModel(source);
        }

        @Override
        public GiftActivityModel[] newArray(int size) {
            return new GiftActivityModel[size];
        }
    };
}
