/*
 * Holds one knowledge document entry (id, show type, video flag, title, display name, label name)
 * and moves it between Android components as a Parcelable, while Serializable allows Java
 * serialization too. writeToParcel and the protected Parcel constructor must handle the six fields
 * in the same order. CREATOR is what the Parcel API uses to rebuild instances.
 */
package com.dortemex.android.business.base.model.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * @desc 文档明细模型
 */
public class KnowledgeDocDetail implements Parcelable, Serializable {

    /**
     * docId用于点击
     */
    private String docId;
    private String showType;
    private boolean isVideo;
    private String title;
    private String displayName;
    private String labelName;

    /**
     * Replaces a null display name with an empty string and stores it in the field. After the
     * first call the field is no longer null, so a later writeToParcel writes "" instead of null.
     */
    public String getDisplayName() {
        if (displayName == null) {
            displayName = "";
        }
        return displayName;
    }

    public String getDocId() {
        return docId;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    /**
     * Follows the same lazy null-to-empty rule as getDisplayName, including storing the empty
     * string.
     */
    public String getLabelName() {
        if (labelName == null) {
            labelName = "";
        }
        return labelName;
    }

    public String getShowType() {
        return showType;
    }

    public String getTitle() {
        return title;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public KnowledgeDocDetail() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docId);
        dest.writeString(this.showType);
        // The flag travels as byte 1 or 0, and the Parcel constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.displayName);
        dest.writeString(this.labelName);
    }

    protected KnowledgeDocDetail(Parcel in) {
        this.docId = in.readString();
        this.showType = in.readString();
        this.isVideo = in.readByte() != 0;
        this.title = in.readString();
        this.displayName = in.readString();
        this.labelName = in.readString();
    }

    public static final Creator<KnowledgeDocDetail> CREATOR = new Creator<KnowledgeDocDetail>() {
        @Override
        public KnowledgeDocDetail createFromParcel(Parcel source) {
            return new KnowledgeDocDetail(source);
        }

        @Override
        public KnowledgeDocDetail[] newArray(int size) {
            return new KnowledgeDocDetail[size];
        }
    };
}
