/*
 * Holds one abnormal-feedback reason as a description and a code, and is Parcelable so it can
 * travel in an Intent or a Bundle. writeToParcel writes description and then feedbackCode. The
 * Parcel constructor reads them back in that same order, and CREATOR calls that constructor.
 */
package com.dortemex.android.business.welcome.dialog.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AbnormalFeedbackReasonModel implements Parcelable {
    private String description; //描述
    private String feedbackCode;   //编码
    /**
     * The Android framework looks up this static CREATOR field to rebuild instances and arrays
     * when unparcelling.
     */
    public static final Parcelable.Creator<AbnormalFeedbackReasonModel> CREATOR = new Parcelable.Creator<AbnormalFeedbackReasonModel>() {


        @Override
        public AbnormalFeedbackReasonModel createFromParcel(Parcel source) {
            return new AbnormalFeedbackReasonModel(source);
        }

        @Override
        public AbnormalFeedbackReasonModel[] newArray(int size) {
            return new AbnormalFeedbackReasonModel[size];
        }
    };

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFeedbackCode() {
        return feedbackCode;
    }

    public void setFeedbackCode(String feedbackCode) {
        this.feedbackCode = feedbackCode;
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor. Reordering only one side
        // would swap description and code on arrival.
        dest.writeString(this.description);
        dest.writeString(this.feedbackCode);
    }

    public AbnormalFeedbackReasonModel() {
    }

    /**
     * This reads fields in exactly the order writeToParcel wrote them; either string may come back
     * null.
     */
    protected AbnormalFeedbackReasonModel(Parcel in) {
        this.description = in.readString();
        this.feedbackCode = in.readString();
    }

}
