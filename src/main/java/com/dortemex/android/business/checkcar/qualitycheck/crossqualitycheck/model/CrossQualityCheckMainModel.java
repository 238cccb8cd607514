/*
 * Bundles a whole cross quality check: the car's summary info, the check person, the list of
 * CrossQualityCheckData items, a reassign flag, a check id and a numeric record id. It flattens
 * all of this to a Parcel so it can be passed between Android components. The nested car info and
 * person are written with writeParcelable, and the item list with writeTypedList, so each item's
 * own parcel code runs inside this one's.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckPersonModel;
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo;

import java.util.List;

public class CrossQualityCheckMainModel implements Parcelable {

    private UserCarSimpleInfo carInfo;

    private QualityCheckPersonModel checkPerson;

    private List<CrossQualityCheckData> checkData;

    private boolean reassignTech;

    private String checkId;

    private int recId;

    public UserCarSimpleInfo getCarInfo() {
        return carInfo;
    }

    public List<CrossQualityCheckData> getCheckData() {
        return checkData;
    }

    public String getCheckId() {
        return checkId;
    }

    public QualityCheckPersonModel getCheckPerson() {
        return checkPerson;
    }

    public int getRecId() {
        return recId;
    }

    public boolean isReassignTech() {
        return reassignTech;
    }

    public void setCarInfo(UserCarSimpleInfo carInfo) {
        this.carInfo = carInfo;
    }

    public void setCheckData(List<CrossQualityCheckData> checkData) {
        this.checkData = checkData;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public void setCheckPerson(QualityCheckPersonModel checkPerson) {
        this.checkPerson = checkPerson;
    }

    public void setReassignTech(boolean reassignTech) {
        this.reassignTech = reassignTech;
    }

    public void setRecId(int recId) {
        this.recId = recId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is carInfo, checkPerson, checkData, reassignTech, checkId, recId, and
        // the Parcel constructor reads the same sequence, so new fields must be added at matching
        // positions on both sides.
        dest.writeParcelable(this.carInfo, flags);
        dest.writeParcelable(this.checkPerson, flags);
        dest.writeTypedList(this.checkData);
        dest.writeByte((byte) (this.reassignTech ? 1 : 0));
        dest.writeString(this.checkId);
        // recId is written as a full int, so an unset value round-trips as 0.
        dest.writeInt(this.recId);
    }

    public CrossQualityCheckMainModel() {
    }

    protected CrossQualityCheckMainModel(Parcel in) {
        // Each nested object is read with its own class's loader so the Parcel can locate that
        // class's CREATOR.
        this.carInfo = in.readParcelable(UserCarSimpleInfo.class.getClassLoader());
        this.checkPerson = in.readParcelable(QualityCheckPersonModel.class.getClassLoader());
        // Each check item is rebuilt through CrossQualityCheckData.CREATOR; a null list written by
        // writeTypedList reads back as null, not as an empty list.
        this.checkData = in.createTypedArrayList(CrossQualityCheckData.CREATOR);
        this.reassignTech = in.readByte() != 0;
        this.checkId = in.readString();
        this.recId = in.readInt();
    }

    public static final Creator<CrossQualityCheckMainModel> CREATOR = new Creator<CrossQualityCheckMainModel>() {
        @Override
        public CrossQualityCheckMainModel createFromParcel(Parcel source) {
            return new CrossQualityCheckMainModel(source);
        }

        @Override
        public CrossQualityCheckMainModel[] newArray(int size) {
            return new CrossQualityCheckMainModel[size];
        }
    };
}
