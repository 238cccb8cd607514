/*
 * Holds a car type's oil adaptation property together with its list of PropertyBeen entries, and
 * can be passed between Android components as a Parcelable.
 */
package com.dortemex.android.business.adaptation.oil_change.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortemex.android.business.adaptation.maintenance.model.PropertyBeen;

import java.util.List;

/**
 * 车型机油属性
 */
public class OilCarTypeModel implements Parcelable {
    private OilPropertyModel oilAdaptationProperty;
    private List<PropertyBeen> property;

    public OilCarTypeModel() {
    }

    public OilPropertyModel getOilAdaptationProperty() {
        return oilAdaptationProperty;
    }

    public List<PropertyBeen> getProperty() {
        return property;
    }

    public void setOilAdaptationProperty(OilPropertyModel oilAdaptationProperty) {
        this.oilAdaptationProperty = oilAdaptationProperty;
    }

    public void setProperty(List<PropertyBeen> property) {
        this.property = property;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written first and the OilPropertyModel second; the Parcel constructor must
        // read in this same order, or the fields come back mismatched.
        dest.writeTypedList(this.property);
        dest.writeParcelable(this.oilAdaptationProperty, flags);
    }

    protected OilCarTypeModel(Parcel in) {
        // createTypedArrayList rebuilds each entry with PropertyBeen.CREATOR; a list written as
        // null reads back as null.
        this.property = in.createTypedArrayList(PropertyBeen.CREATOR);
        // The class loader of OilPropertyModel is passed so that the nested Parcelable's class can
        // be found while unparcelling.
        this.oilAdaptationProperty = in.readParcelable(OilPropertyModel.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract; Android uses it to rebuild instances from a Parcel and
     * to create typed arrays.
     */
    public static final Parcelable.Creator<OilCarTypeModel> CREATOR = new Parcelable.Creator<OilCarTypeModel>() {
        @Override
        public OilCarTypeModel createFromParcel(Parcel source) {
            return new OilCarTypeModel(source);
        }

        @Override
        public OilCarTypeModel[] newArray(int size) {
            return new OilCarTypeModel[size];
        }
    };
}
