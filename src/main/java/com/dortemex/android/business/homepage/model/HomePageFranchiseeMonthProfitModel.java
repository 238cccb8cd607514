/*
 * Parcelable pair of earnings and expenses strings for the current month's shop income.
 * writeToParcel and the Parcel constructor must write and read the two strings in the same order,
 * totalEarnings first, or the values swap on the receiving side.
 */
package com.dortemex.android.business.homepage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * mobile 获取本月到店的收益
 */

public class HomePageFranchiseeMonthProfitModel implements Parcelable {

    /**
     * Android unparcels through a public static field named CREATOR, which rebuilds instances with
     * the protected Parcel constructor.
     */
    public static final Creator<HomePageFranchiseeMonthProfitModel> CREATOR = new Creator<HomePageFranchiseeMonthProfitModel>() {
        @Override
        public HomePageFranchiseeMonthProfitModel createFromParcel(Parcel in) {
            return new HomePageFranchiseeMonthProfitModel(in);
        }

        @Override
        public HomePageFranchiseeMonthProfitModel[] newArray(int size) {
            return new HomePageFranchiseeMonthProfitModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor below.
        dest.writeString(totalEarnings);
        dest.writeString(totalExpenses);
    }

    /**
     * mobile 获取本月到店的收益对象
     * {"totalEarnings":"90177.0","totalExpenses":"30304.0"}
     */
    private String totalEarnings;
    /**
     * Amounts stay as the strings received, such as the sample shown above. This class does no
     * numeric parsing or formatting.
     */
    private String totalExpenses;

    public String getTotalEarnings() {
        return totalEarnings;
    }

    public String getTotalExpenses() {
        return totalExpenses;
    }

    public void setTotalEarnings(String totalEarnings) {
        this.totalEarnings = totalEarnings;
    }

    public void setTotalExpenses(String totalExpenses) {
        this.totalExpenses = totalExpenses;
    }

    /**
     * The no-arg constructor is used for building through setters. The Parcel constructor is used
     * only by CREATOR.
     */
    public HomePageFranchiseeMonthProfitModel() {
    }

    protected HomePageFranchiseeMonthProfitModel(Parcel in) {
        totalEarnings = in.readString();
        totalExpenses = in.readString();
    }
}
