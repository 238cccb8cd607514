/*
 * Describes one captured media item: its URL, media type, name, item type, the URL of a video's
 * first image, and a video length in seconds. It is Parcelable so the check data model can write
 * lists of these items with writeTypedList and rebuild them through CREATOR.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityMediaResourceModel implements Parcelable {

    private String url;

    private String mediaType;

    private String name;

    private String itemType;

    private String videoFirstImageUrl;

    /**
     * Defaults to 0 when never set, and travels through the Parcel as a plain int with no range
     * check.
     */
    private int videoSeconds;

    /**
     * Reads in the same order writeToParcel writes: url, mediaType, name, itemType, videoFirstImageUrl,
     * then videoSeconds.
     */
    public QualityMediaResourceModel(Parcel in) {
        this.url = in.readString();
        this.mediaType = in.readString();
        this.name = in.readString();
        this.itemType = in.readString();
        this.videoFirstImageUrl = in.readString();
        this.videoSeconds = in.readInt();
    }

    public String getItemType() {
        return itemType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoFirstImageUrl() {
        return videoFirstImageUrl;
    }

    public int getVideoSeconds() {
        return videoSeconds;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideoFirstImageUrl(String videoFirstImageUrl) {
        this.videoFirstImageUrl = videoFirstImageUrl;
    }

    public void setVideoSeconds(int videoSeconds) {
        this.videoSeconds = videoSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must stay identical to the Parcel constructor's reads. A mismatch shifts
        // every later string and leaves videoSeconds read from the wrong position.
        dest.writeString(url);
        dest.writeString(mediaType);
        dest.writeString(name);
        dest.writeString(itemType);
        dest.writeString(videoFirstImageUrl);
        dest.writeInt(videoSeconds);
    }

    public QualityMediaResourceModel() {
    }

    public static final Parcelable.Creator<QualityMediaResourceModel> CREATOR = new Parcelable.Creator<QualityMediaResourceModel>() {
        @Override
        public QualityMediaResourceModel createFromParcel(Parcel source) {
            // Delegates to the public Parcel constructor; CrossQualityCheckData passes this
            // CREATOR to createTypedArrayList to rebuild both its resources and its
            // simpleResources lists.
            return new QualityMediaResourceModel(source);
        }

        @Override
        public QualityMediaResourceModel[] newArray(int size) {
            return new QualityMediaResourceModel[size];
        }
    };
}
