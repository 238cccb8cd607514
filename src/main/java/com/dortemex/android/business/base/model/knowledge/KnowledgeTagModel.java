/*
 * Parcelable tag that groups KnowledgeDocDetail entries under a label name with a feedback flag.
 * getDocs creates the list on demand, and the Parcel constructor always fills a new list. As a
 * result, docs can be null only on an instance from the other constructors before getDocs runs, or
 * after setDocs(null).
 */
package com.dortemex.android.business.base.model.knowledge;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 知识库标签模型
 */
public class KnowledgeTagModel implements Parcelable {
    private List<KnowledgeDocDetail> docs;
    private String labelName;
    private boolean needFeedBack;

    public KnowledgeTagModel(String labelName, boolean needFeedBack) {
        this.labelName = labelName;
        this.needFeedBack = needFeedBack;
    }

    /**
     * Stores the new empty list in the field, so items a caller adds to the returned list stay on
     * this tag and are written by writeToParcel.
     */
    public List<KnowledgeDocDetail> getDocs() {
        if (docs == null) {
            docs = new ArrayList<>();
        }
        return docs;
    }

    public String getLabelName() {
        return labelName;
    }

    public boolean isNeedFeedBack() {
        return needFeedBack;
    }

    public void setDocs(List<KnowledgeDocDetail> docs) {
        this.docs = docs;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setNeedFeedBack(boolean needFeedBack) {
        this.needFeedBack = needFeedBack;
    }

    /**
     * No-argument constructor that leaves every field at its default: null docs and label, false
     * flag.
     */
    public KnowledgeTagModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // needFeedBack is written as a byte after labelName.
        dest.writeList(this.docs);
        dest.writeString(this.labelName);
        dest.writeByte(this.needFeedBack ? (byte) 1 : (byte) 0);
    }

    protected KnowledgeTagModel(Parcel in) {
        // Must mirror writeToParcel: docs list first, then labelName, then needFeedBack. The KnowledgeDocDetail class
        // loader lets the list items be rebuilt as that type.
        this.docs = new ArrayList<KnowledgeDocDetail>();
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
