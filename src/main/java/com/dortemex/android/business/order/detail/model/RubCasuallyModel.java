/*
 * Carries the car, customer, order, example images and part list of one record between Android
 * components as a Parcelable. writeToParcel writes the eight fields in declaration order, and the
 * Parcel constructor reads them back in that same order. Because of this, the two methods must
 * change together; a mismatch shifts every later read. Parts are nested RubCasuallyPartModel
 * objects, written as a typed list and rebuilt with that class's CREATOR.
 */
package com.dortemex.android.business.order.detail.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RubCasuallyModel implements Parcelable {
    private String carId, carPlate;//车辆
    private String customerId;//车主
    private List<String> exampleImage;//异常图片
    private String orderId;//订单
    private List<RubCasuallyPartModel> partList;
    private String partsStr;//配件编码字符串
    private String vin;

    public String getCarId() {
        return carId;
    }

    public String getCarPlate() {
        return carPlate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public List<String> getExampleImage() {
        return exampleImage;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<RubCasuallyPartModel> getPartList() {
        return partList;
    }

    public String getPartsStr() {
        return partsStr;
    }

    public String getVin() {
        return vin;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setCarPlate(String carPlate) {
        this.carPlate = carPlate;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setExampleImage(List<String> exampleImage) {
        this.exampleImage = exampleImage;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartList(List<RubCasuallyPartModel> partList) {
        this.partList = partList;
    }

    public void setPartsStr(String partsStr) {
        this.partsStr = partsStr;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carId);
        dest.writeString(this.carPlate);
        dest.writeString(this.customerId);
        // A null list is written with a length of -1, so createStringArrayList in the constructor
        // gives back null rather than an empty list.
        dest.writeStringList(this.exampleImage);
        dest.writeString(this.orderId);
        // Each part is written by its own writeToParcel without a class name, so the reader must
        // pass RubCasuallyPartModel.CREATOR. A null list reads back as null.
        dest.writeTypedList(this.partList);
        dest.writeString(this.partsStr);
        dest.writeString(this.vin);
    }

    public RubCasuallyModel() {
    }

    /**
     * Reached through CREATOR. Each read mirrors one write in writeToParcel, in the same position.
     */
    protected RubCasuallyModel(Parcel in) {
        this.carId = in.readString();
        this.carPlate = in.readString();
        this.customerId = in.readString();
        this.exampleImage = in.createStringArrayList();
        this.orderId = in.readString();
        this.partList = in.createTypedArrayList(RubCasuallyPartModel.CREATOR);
        this.partsStr = in.readString();
        this.vin = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances, for example
     * when readParcelable or an Intent extra is unmarshalled. Renaming the field breaks
     * unparceling.
     */
    public static final Parcelable.Creator<RubCasuallyModel> CREATOR = new Parcelable.Creator<RubCasuallyModel>() {
        @Override
        public RubCasuallyModel createFromParcel(Parcel source) {
            return new RubCasuallyModel(source);
        }

        @Override
        public RubCasuallyModel[] newArray(int size) {
            return new RubCasuallyModel[size];
        }
    };
}
