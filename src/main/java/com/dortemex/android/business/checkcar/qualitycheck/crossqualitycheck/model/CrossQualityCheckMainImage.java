/*
 * Describes one image entry by its URL and two flags, one marking it as a sample image and one as
 * an add-image entry. It flattens to a Parcel as the URL followed by one byte per flag.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CrossQualityCheckMainImage implements Parcelable {

    private String imageUrl;

    private boolean simpleImage;

    private boolean addImage;

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isAddImage() {
        return addImage;
    }

    public boolean isSimpleImage() {
        return simpleImage;
    }

    public void setAddImage(boolean addImage) {
        this.addImage = addImage;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSimpleImage(boolean simpleImage) {
        this.simpleImage = simpleImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        // The Parcel constructor reads the URL and then the two flag bytes in this same order,
        // turning any nonzero byte into true. Swapping simpleImage and addImage on only one side
        // would swap their values.
        dest.writeByte((byte) (this.simpleImage ? 1 : 0));
        dest.writeByte((byte) (this.addImage ? 1 : 0));
    }

    public CrossQualityCheckMainImage() {
    }

    protected CrossQualityCheckMainImage(Parcel in) {
        this.imageUrl = in.readString();
        this.simpleImage = in.readByte() != 0;
        this.addImage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CrossQualityCheckMainImage> CREATOR = new Parcelable.Creator<CrossQualityCheckMainImage>() {
        @Override
        public CrossQualityCheckMainImage createFromParcel(Parcel source) {
            return new CrossQualityCheckMainImage(source);
        }

        @Override
        public CrossQualityCheckMainImage[] newArray(int size) {
            return new CrossQualityCheckMainImage[size];
        }
    };
}
