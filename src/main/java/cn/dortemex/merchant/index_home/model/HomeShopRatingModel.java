/*
 * A Parcelable rating that holds a level string and a list of HomeShopRatingLabelModel labels.
 * writeToParcel writes the level and then the typed list. The Parcel constructor reads them back
 * in that order, rebuilding each label through that class's CREATOR.
 */
package cn.dortemex.merchant.index_home.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeShopRatingModel implements Parcelable {
  private String level;
  private List<HomeShopRatingLabelModel> labels;

  public HomeShopRatingModel() {
  }

  protected HomeShopRatingModel(Parcel in) {
    level = in.readString();
    // A null list is written as a marker that reads back as null, so a null list stays null rather
    // than becoming an empty list.
    labels = in.createTypedArrayList(HomeShopRatingLabelModel.CREATOR);
  }

  public String getLevel() {
    return level;
  }

  public void setLevel(String level) {
    this.level = level;
  }

  public List<HomeShopRatingLabelModel> getLabels() {
    return labels;
  }

  public void setLabels(List<HomeShopRatingLabelModel> labels) {
    this.labels = labels;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(level);
    dest.writeTypedList(labels);
  }

  @Override public int describeContents() {
    return 0;
  }

  public static final Creator<HomeShopRatingModel> CREATOR = new Creator<HomeShopRatingModel>() {
    @Override public HomeShopRatingModel createFromParcel(Parcel in) {
      return new HomeShopRatingModel(in);
    }

    @Override public HomeShopRatingModel[] newArray(int size) {
      return new HomeShopRatingModel[size];
    }
  };
}
