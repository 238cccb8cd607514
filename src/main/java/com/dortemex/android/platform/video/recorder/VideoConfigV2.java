/*
 * Holds the settings for a video recording (time limits, output size, bit rate, frame rate,
 * compression and storage folders) as an Android Parcelable, so one instance can be passed between
 * components through a Parcel. The nested Builder carries the defaults and chained setters, and
 * build() copies every value into a new instance through the private Builder constructor. Once
 * built, only the file folder, the temp folder and the minimum time can still be changed.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, because a
 * Parcel is read back by position.
 */
package com.dortemex.android.platform.video.recorder;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoConfigV2 implements Parcelable {

    /**
     * Fresh builders start at 60 max and 0 min time, an empty cache path, compression and keeping
     * the original both on, and 640x480 output.
     */
    public static class Builder {
        private int recordMaxTime = 60;
        private int recordMinTime = 0;
        private String cachePath = "";
        private boolean needCompress = true;
        private boolean saveOriginalResource = true;
        private int outWidth = 640;
        private int outHeight = 480;
        /**
         * Evaluates to 3 * 1024 * 1024 = 3,145,728.
         */
        private int bitRate = 3 * 1024 * 1024;
        private int frameRate = 18;
        /**
         * These two folders have no default, so they stay null unless set; the null is carried
         * into the built config.
         */
        private String filePathFolder;
        private String tempFilePathFolder;

        /**
         * Each call makes an independent instance from the current values, so the builder can be
         * changed and reused afterwards without affecting configs already built.
         */
        public VideoConfigV2 build() {
            return new VideoConfigV2(this);
        }

        public int getBitRate() {
            return bitRate;
        }

        public String getCachePath() {
            return cachePath;
        }

        public String getFilePathFolder() {
            return filePathFolder;
        }

        public int getFrameRate() {
            return frameRate;
        }

        public int getOutHeight() {
            return outHeight;
        }

        public int getOutWidth() {
            return outWidth;
        }

        public int getRecordMaxTime() {
            return recordMaxTime;
        }

        public int getRecordMinTime() {
            return recordMinTime;
        }

        public String getTempFilePathFolder() {
            return tempFilePathFolder;
        }

        public boolean isNeedCompress() {
            return needCompress;
        }

        public boolean isSaveOriginalResource() {
            return saveOriginalResource;
        }

        /**
         * No setter checks its input: a minimum time above the maximum, or a zero or negative size
         * or rate, passes straight into the config.
         */
        public Builder setBitRate(int bitRate) {
            this.bitRate = bitRate;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        public Builder setFilePathFolder(String filePathFolder) {
            this.filePathFolder = filePathFolder;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setNeedCompress(boolean needCompress) {
            this.needCompress = needCompress;
            return this;
        }

        public Builder setOutHeight(int outHeight) {
            this.outHeight = outHeight;
            return this;
        }

        public Builder setOutWidth(int outWidth) {
            this.outWidth = outWidth;
            return this;
        }

        public Builder setRecordMaxTime(int recordMaxTime) {
            this.recordMaxTime = recordMaxTime;
            return this;
        }

        public Builder setRecordMinTime(int recordMinTime) {
            this.recordMinTime = recordMinTime;
            return this;
        }

        public Builder setSaveOriginalResource(boolean saveOriginalResource) {
            this.saveOriginalResource = saveOriginalResource;
            return this;
        }

        public Builder setTempFilePathFolder(String tempFilePathFolder) {
            this.tempFilePathFolder = tempFilePathFolder;
            return this;
        }

    }

    /**
     * These fields mirror the Builder's fields one for one and receive their values from the
     * Builder or from a Parcel.
     */
    private int recordMaxTime;
    private int recordMinTime;
    private String cachePath;
    private boolean needCompress;
    private boolean saveOriginalResource;
    private int outWidth;
    private int outHeight;
    private int bitRate;
    private int frameRate;

    private String filePathFolder;
    private String tempFilePathFolder;

    /**
     * The getters on this class are package-private, except those for the two folders and the
     * minimum time, which are public.
     */
    int getBitRate() {
        return bitRate;
    }

    String getCachePath() {
        return cachePath;
    }

    public String getFilePathFolder() {
        return filePathFolder;
    }

    int getFrameRate() {
        return frameRate;
    }

    boolean getNeedCompress() {
        return needCompress;
    }

    int getOutHeight() {
        return outHeight;
    }

    int getOutWidth() {
        return outWidth;
    }

    int getRecordMaxTime() {
        return recordMaxTime;
    }

    public int getRecordMinTime() {
        return recordMinTime;
    }

    boolean getSaveOriginalResource() {
        return saveOriginalResource;
    }

    public String getTempFilePathFolder() {
        return tempFilePathFolder;
    }

    /**
     * This setter and the two that follow alter a built instance in place. Any copy already
     * written to a Parcel keeps the old value.
     */
    public void setFilePathFolder(String filePathFolder) {
        this.filePathFolder = filePathFolder;
    }

    public void setRecordMinTime(int recordMinTime) {
        this.recordMinTime = recordMinTime;
    }

    public void setTempFilePathFolder(String tempFilePathFolder) {
        this.tempFilePathFolder = tempFilePathFolder;
    }

    /**
     * Android's Parcelable contract needs this static CREATOR field. createFromParcel hands the
     * Parcel to the private constructor, which reads the fields in write order.
     */
    public static final Creator<VideoConfigV2> CREATOR = new Creator<VideoConfigV2>() {
        @Override
        public VideoConfigV2 createFromParcel(Parcel in) {
            return new VideoConfigV2(in);
        }

        @Override
        public VideoConfigV2[] newArray(int size) {
            return new VideoConfigV2[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only ints, bytes and strings and no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout of the parcel; adding or reordering a field here
        // needs the same change in the Parcel constructor.
        dest.writeInt(recordMaxTime);
        dest.writeInt(recordMinTime);
        dest.writeString(cachePath);
        // Parcel has no boolean field here, so each flag is stored as the byte 1 or 0.
        dest.writeByte((byte) (needCompress ? 1 : 0));
        dest.writeByte((byte) (saveOriginalResource ? 1 : 0));
        dest.writeInt(outWidth);
        dest.writeInt(outHeight);
        dest.writeInt(bitRate);
        dest.writeInt(frameRate);

        dest.writeString(filePathFolder);
        dest.writeString(tempFilePathFolder);
    }

    private VideoConfigV2(Parcel in) {
        recordMaxTime = in.readInt();
        recordMinTime = in.readInt();
        cachePath = in.readString();
        // Only the byte 1 reads as true; any other value becomes false.
        needCompress = in.readByte() == 1;
        saveOriginalResource = in.readByte() == 1;
        outWidth = in.readInt();
        outHeight = in.readInt();
        bitRate = in.readInt();
        frameRate = in.readInt();
        filePathFolder = in.readString();
        tempFilePathFolder = in.readString();
    }

    /**
     * The Builder's private fields can be read here because the Builder is nested inside this
     * class.
     */
    private VideoConfigV2(Builder builder) {
        recordMaxTime = builder.recordMaxTime;
        recordMinTime = builder.recordMinTime;
        cachePath = builder.cachePath;
        needCompress = builder.needCompress;
        saveOriginalResource = builder.saveOriginalResource;
        outWidth = builder.outWidth;
        outHeight = builder.outHeight;
        bitRate = builder.bitRate;
        frameRate = builder.frameRate;

        filePathFolder = builder.filePathFolder;
        tempFilePathFolder = builder.tempFilePathFolder;
    }
}
