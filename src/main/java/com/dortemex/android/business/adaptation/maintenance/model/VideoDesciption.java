/*
 * Holds a video url and its cover image url, and can travel as either a Parcelable or a
 * Serializable. writeToParcel writes techVideoFirstImage then techVideoUrl, and the Parcel
 * constructor reads them in that order. Swapping either side would put the cover url into the
 * video field. Both fields are plain strings and may be null.
 */
package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class VideoDesciption implements Serializable, Parcelable {

    private String techVideoFirstImage;
    private String techVideoUrl;

    public String getTechVideoFirstImage() {
        return techVideoFirstImage;
    }

    public String getTechVideoUrl() {
        return techVideoUrl;
    }

    public void setTechVideoFirstImage(String techVideoFirstImage) {
        this.techVideoFirstImage = techVideoFirstImage;
    }

    public void setTechVideoUrl(String techVideoUrl) {
        this.techVideoUrl = techVideoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as strings, so a null field survives the round trip as null.
        dest.writeString(this.techVideoFirstImage);
        dest.writeString(this.techVideoUrl);
    }

    public VideoDesciption() {
    }

    protected VideoDesciption(Parcel in) {
        this.techVideoFirstImage = in.readString();
        this.techVideoUrl = in.readString();
    }

    /**
     * The platform finds this static field by name to rebuild instances; newArray fills the
     * requested size with nulls.
     */
    public static final Parcelable.Creator<VideoDesciption> CREATOR = new Parcelable.Creator<VideoDesciption>() {
        @Override
        public VideoDesciption createFromParcel(Parcel source) {
            return new VideoDesciption(source);
        }

        @Override
        public VideoDesciption[] newArray(int size) {
            return new VideoDesciption[size];
        }
    };
}
