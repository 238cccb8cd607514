/*
 * Parcelable holder that pairs a picture path with a list of integer markers, which lets it travel
 * in Android Bundles and Intents. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, path then list, and CREATOR is what the platform calls to rebuild instances
 * and arrays.
 */
package com.dortemex.android.business.checkcar.precheck2.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PreCheckMaker implements Parcelable {
    public String picPath;
    public ArrayList<Integer> makerList;

    @Override
    public String toString() {
        // For path a.jpg and markers 1 and 2 this produces "{mPicPath=a.jpg, mMakerList=[1,2,]",
        // with a comma after every element.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("mPicPath=").append(picPath);
        if (makerList != null) {
            sb.append(", mMakerList=");
            sb.append("[");
            for (int i = 0; i < makerList.size(); i++) {
                sb.append(String.valueOf(makerList.get(i)) + ",");
            }
            sb.append("]");
        } else {
            sb.append(", mMakerList= null");
        }
        return sb.toString();
    }

    public PreCheckMaker() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.picPath);
        dest.writeList(this.makerList);
    }

    protected PreCheckMaker(Parcel in) {
        this.picPath = in.readString();
        // Because the list is created before readList fills it, makerList is non-null after
        // unparcelling; the Integer class loader lets readList restore the elements.
        this.makerList = new ArrayList<>();
        in.readList(this.makerList, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<PreCheckMaker> CREATOR = new Parcelable.Creator<PreCheckMaker>() {
        @Override
        public PreCheckMaker createFromParcel(Parcel source) {
            return new PreCheckMaker(source);
        }

        @Override
        public PreCheckMaker[] newArray(int size) {
            return new PreCheckMaker[size];
        }
    };
}
