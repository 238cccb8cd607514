/*
 * Parcelable row of month management data: a field label, a value, a description, warning text,
 * and a colorType code that getWarnInfoColor maps to a color int. The fields are written to and
 * read from a Parcel in one fixed order, so both sides must change together.
 */
package com.dortemex.android.business.homepage.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

public class HomePageMonthManageConditionModel implements Parcelable {

    private String field;
    private String value;
    private String desc;
    private String warnInfo;
    private int colorType; //0是红色 1是绿色  2是灰色

    public int getColorType() {
        return colorType;
    }

    public String getDesc() {
        return desc;
    }

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public String getWarnInfo() {
        return warnInfo;
    }

    /**
     * Maps colorType to a parsed color. 0 gives #EF4034 and 1 gives #1DB270. Any other value,
     * including 2 or a negative code, falls to #667080. Color.parseColor runs on each call.
     */
    public int getWarnInfoColor(){
        switch (colorType){
            case 0:
                return Color.parseColor("#EF4034");
            case 1:
                return Color.parseColor("#1DB270");
            default:
                return Color.parseColor("#667080");
        }
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setWarnInfo(String warnInfo) {
        this.warnInfo = warnInfo;
    }

    /**
     * Protected, so only same-package code or subclasses can call it; other code gets instances
     * from CREATOR.
     */
    protected HomePageMonthManageConditionModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.field);
        dest.writeString(this.value);
        dest.writeString(this.desc);
        dest.writeString(this.warnInfo);
        // colorType is written last as an int, and the Parcel constructor reads it last too.
        dest.writeInt(this.colorType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected HomePageMonthManageConditionModel(Parcel in) {
        this.field = in.readString();
        this.value = in.readString();
        this.desc = in.readString();
        this.warnInfo = in.readString();
        this.colorType = in.readInt();
    }

    public static final Parcelable.Creator<HomePageMonthManageConditionModel> CREATOR = new Parcelable.Creator<HomePageMonthManageConditionModel>() {
        @Override
        public HomePageMonthManageConditionModel createFromParcel(Parcel source) {
            return new HomePageMonthManageConditionModel(source);
        }

        @Override
        public HomePageMonthManageConditionModel[] newArray(int size) {
            return new HomePageMonthManageConditionModel[size];
        }
    };
}
