/*
 * Carries the capture settings for one check item: maximum and minimum capture counts, a capture
 * type string, a flag for whether capture is needed, and minimum and maximum video lengths in
 * seconds. CrossQualityCheckData.isDone reads captureMinSize to decide whether enough resources
 * were captured. All fields travel through a Parcel in declaration order.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityPhotographConfigModel implements Parcelable {

    private int captureMaxSize;

    /**
     * Compared with the resource count in CrossQualityCheckData.isDone, so a value of 0 or below
     * makes an item count as done even with no resources.
     */
    private int captureMinSize;

    private String captureType;

    private boolean needCapture;

    private int videoMaxSeconds;

    private int videoMinSeconds;

    public int getCaptureMaxSize() {
        return captureMaxSize;
    }

    public int getCaptureMinSize() {
        return captureMinSize;
    }

    public String getCaptureType() {
        return captureType;
    }

    public int getVideoMaxSeconds() {
        return videoMaxSeconds;
    }

    public int getVideoMinSeconds() {
        return videoMinSeconds;
    }

    public boolean isNeedCapture() {
        return needCapture;
    }

    public void setCaptureMaxSize(int captureMaxSize) {
        this.captureMaxSize = captureMaxSize;
    }

    public void setCaptureMinSize(int captureMinSize) {
        this.captureMinSize = captureMinSize;
    }

    public void setCaptureType(String captureType) {
        this.captureType = captureType;
    }

    public void setNeedCapture(boolean needCapture) {
        this.needCapture = needCapture;
    }

    public void setVideoMaxSeconds(int videoMaxSeconds) {
        this.videoMaxSeconds = videoMaxSeconds;
    }

    public void setVideoMinSeconds(int videoMinSeconds) {
        this.videoMinSeconds = videoMinSeconds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints and the string are written directly, and needCapture takes one byte; the Parcel
        // constructor reads them back in this same order, so reordering one side alone corrupts
        // every later field.
        dest.writeInt(this.captureMaxSize);
        dest.writeInt(this.captureMinSize);
        dest.writeString(this.captureType);
        dest.writeByte((byte) (this.needCapture ? 1 : 0));
        dest.writeInt(this.videoMaxSeconds);
        dest.writeInt(this.videoMinSeconds);
    }

    public QualityPhotographConfigModel() {
    }

    protected QualityPhotographConfigModel(Parcel in) {
        this.captureMaxSize = in.readInt();
        this.captureMinSize = in.readInt();
        this.captureType = in.readString();
        // Any nonzero byte becomes true, matching the 1 that writeToParcel writes for true.
        this.needCapture = in.readByte() != 0;
        this.videoMaxSeconds = in.readInt();
        this.videoMinSeconds = in.readInt();
    }

    public static final Parcelable.Creator<QualityPhotographConfigModel> CREATOR = new Parcelable.Creator<QualityPhotographConfigModel>() {
        @Override
        public QualityPhotographConfigModel createFromParcel(Parcel source) {
            return new QualityPhotographConfigModel(source);
        }

        @Override
        public QualityPhotographConfigModel[] newArray(int size) {
            return new QualityPhotographConfigModel[size];
        }
    };
}
