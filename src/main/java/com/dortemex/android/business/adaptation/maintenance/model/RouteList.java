package com.dortemex.android.business.adaptation.maintenance.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 商品上的跳转入口：标题与跳转地址
 */
public class RouteList implements Serializable, Parcelable {

    private String title;
    private String url;

    public RouteList() {
    }

    protected RouteList(Parcel in) {
        title = in.readString();
        url = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RouteList> CREATOR = new Creator<RouteList>() {
        @Override
        public RouteList createFromParcel(Parcel in) {
            return new RouteList(in);
        }

        @Override
        public RouteList[] newArray(int size) {
            return new RouteList[size];
        }
    };
}
