/*
 * A Parcelable holder for one rating label, a value and a name, passed between Android components.
 * The Parcel constructor reads the two strings in the same order writeToParcel writes them, value
 * then name, so that order must stay in step on both sides.
 */
package cn.dortemex.merchant.index_home.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeShopRatingLabelModel implements Parcelable {
  private String value;
  private String name;

  public HomeShopRatingLabelModel() {
  }

  protected HomeShopRatingLabelModel(Parcel in) {
    value = in.readString();
    name = in.readString();
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(value);
    dest.writeString(name);
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Android uses CREATOR to rebuild instances from a Parcel, and HomeShopRatingModel relies on it
   * to read its label list.
   */
  public static final Creator<HomeShopRatingLabelModel> CREATOR = new Creator<HomeShopRatingLabelModel>() {
    @Override public HomeShopRatingLabelModel createFromParcel(Parcel in) {
      return new HomeShopRatingLabelModel(in);
    }

    @Override public HomeShopRatingLabelModel[] newArray(int size) {
      return new HomeShopRatingLabelModel[size];
    }
  };
}
