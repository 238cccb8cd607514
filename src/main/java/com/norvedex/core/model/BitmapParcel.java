/*
 * Parcelable that writes nothing to the parcel and reports no special contents.
 */
package com.norvedex.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BitmapParcel implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
