/*
 * Parcelable wrapper around a route URL and a dialog description. The route goes in as a Parcel
 * string, and the dialog, which is only Serializable, goes in through Java serialization inside
 * the same Parcel.
 */
package com.dortemex.android.business.checkcar.qualitycheck.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class QualityCheckProcessModel implements Parcelable {

    private String routeUrl;
    private DialogInfoModel dialogInfo;

    public DialogInfoModel getDialogInfo() {
        return dialogInfo;
    }

    public String getRouteUrl() {
        return routeUrl;
    }

    public void setDialogInfo(DialogInfoModel dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setRouteUrl(String routeUrl) {
        this.routeUrl = routeUrl;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.routeUrl);
        // Written after routeUrl, and the constructor reads the values in this same order. A null
        // dialogInfo is written as null.
        dest.writeSerializable(this.dialogInfo);
    }

    public QualityCheckProcessModel() {
    }

    protected QualityCheckProcessModel(Parcel in) {
        this.routeUrl = in.readString();
        Serializable serializable = in.readSerializable();
        // readSerializable returns null when null was written. The instanceof test turns null, or
        // any other type, into a null dialogInfo instead of a ClassCastException.
        this.dialogInfo = serializable instanceof DialogInfoModel ? ((DialogInfoModel) serializable) : null;
    }

    public static final Parcelable.Creator<QualityCheckProcessModel> CREATOR = new Parcelable.Creator<QualityCheckProcessModel>() {
        @Override
        public QualityCheckProcessModel createFromParcel(Parcel source) {
            return new QualityCheckProcessModel(source);
        }

        @Override
        public QualityCheckProcessModel[] newArray(int size) {
            return new QualityCheckProcessModel[size];
        }
    };
}
