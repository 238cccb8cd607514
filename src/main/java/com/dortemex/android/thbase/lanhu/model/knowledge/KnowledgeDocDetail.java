/*
 * Carries one knowledge document's id, display type, video flag, title, display name and label
 * name, and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel values are read back by position, not
 * by name.
 */
package com.dortemex.android.thbase.lanhu.model.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

public class KnowledgeDocDetail implements Parcelable{

    private String docId;
    private String showType;
    private boolean isVideo;
    private String title;
    private String displayName;
    private String labelName;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayName() {
        // Turns a null display name into an empty string and stores it back, so later reads and
        // parcelling see the empty string too.
        return displayName = displayName == null ? "" : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLabelName() {
        return labelName = labelName == null ? "" : labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.docId);
        dest.writeString(this.showType);
        // The flag goes out as one byte, 1 for true and 0 for false, and the constructor reads any
        // nonzero byte back as true.
        dest.writeByte(this.isVideo ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.displayName);
        dest.writeString(this.labelName);
    }

    public KnowledgeDocDetail() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, so a new field has to be
     * added at the same position in both methods.
     */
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
