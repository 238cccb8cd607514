/*
 * Groups the KnowledgeDocDetail documents under one label name, with a needFeedBack flag, and
 * carries them between Android components as a Parcelable. The nested documents are written as a
 * list and rebuilt through KnowledgeDocDetail's class loader, and the read order in the Parcel
 * constructor mirrors the write order.
 */
package com.dortemex.android.thbase.lanhu.model.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeTagModel implements Parcelable{

    private String labelName;
    private List<KnowledgeDocDetail> docs;
    private boolean needFeedBack;

    /**
     * Leaves docs null, and getDocs fills it in on its first call.
     */
    public KnowledgeTagModel(String labelName, boolean needFeedBack) {
        this.labelName = labelName;
        this.needFeedBack = needFeedBack;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public List<KnowledgeDocDetail> getDocs() {
        // Replaces a null list with a new empty ArrayList and keeps it, so callers can add to the
        // returned list and see those additions on later calls.
        return docs = null == docs ? new ArrayList<>() : docs;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public boolean isNeedFeedBack() {
        return needFeedBack;
    }

    public void setNeedFeedBack(boolean needFeedBack) {
        this.needFeedBack = needFeedBack;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // docs, labelName, then needFeedBack as a byte.
        dest.writeList(this.docs);
        dest.writeString(this.labelName);
        dest.writeByte(this.needFeedBack ? (byte) 1 : (byte) 0);
    }

    public KnowledgeTagModel() {
    }

    protected KnowledgeTagModel(Parcel in) {
        this.docs = new ArrayList<>();
        // The class loader lets readList find KnowledgeDocDetail's CREATOR when it rebuilds each
        // element of the list.
        in.readList(this.docs, KnowledgeDocDetail.class.getClassLoader());
        this.labelName = in.readString();
        this.needFeedBack = in.readByte() != 0;
    }

    public static final Creator<KnowledgeTagModel> CREATOR = new Creator<KnowledgeTagModel>() {
        @Override
        public KnowledgeTagModel createFromParcel(Parcel source) {
            return new KnowledgeTagModel(source);
        }

        @Override
        public KnowledgeTagModel[] newArray(int size) {
            return new KnowledgeTagModel[size];
        }
    };
}
