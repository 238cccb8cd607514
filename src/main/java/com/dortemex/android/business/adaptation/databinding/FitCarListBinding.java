/*
 * Exposes the views of the activity_fit_car_list layout as public final fields and holds one
 * bindable FitCarViewModel. Static factories either inflate that layout or bind a view that is
 * already inflated. Each factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind
 * with the same layout id, and the result is typed as this class. Callers get a binding, read its
 * view fields directly, and pass the view model through setFitCarVM, which a subclass must
 * implement. getFitCarVM returns whatever that setter last stored, or null before any call.
 */
package com.dortemex.android.business.adaptation.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundRelativeLayout;
import com.dortemex.android.business.adaptation.fitcar.viewmodel.FitCarViewModel;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.widget.ClearEditText;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;

/**
 * Abstract so that a concrete subclass can supply the setter and the binding logic, while code
 * elsewhere depends only on these fields and factories.
 */
public abstract class FitCarListBinding extends ViewDataBinding {
  /**
   * Every view field is final and assigned exactly once in the constructor, so a binding always
   * points at the same view objects for its whole life.
   */
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View tipsView;

  @NonNull
  public final View discountAlertView;

  @NonNull
  public final TextView carMileageText;

  @NonNull
  public final LinearLayout carNameLogoLayout;

  @NonNull
  public final TextView carPlateText;

  @NonNull
  public final LinearLayout carTags;

  @NonNull
  public final JKRoundTextView contactOwnerButton;

  @NonNull
  public final TextView containWorkFee;

  @NonNull
  public final View fitCarBar;

  @NonNull
  public final TextView fitCarDetailText;

  @NonNull
  public final THButton priceLayout;

  @NonNull
  public final RecyclerView fitCarItemList;

  @NonNull
  public final ImageView fitCarLogoImage;

  @NonNull
  public final TextView fitCarNameText;

  @NonNull
  public final THButton fitCarNextButton;

  @NonNull
  public final SwipeRefreshLayout fitCarRefresh;

  @NonNull
  public final FrameLayout flButton;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final View includeAfclCcDiscountAlertInfo;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView ivSearchIconList;

  @NonNull
  public final LinearLayout llCarInfo;

  @NonNull
  public final LinearLayout llLicheng;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout listTitleLayout;

  @NonNull
  public final RelativeLayout feeDetailLayout;

  @NonNull
  public final LinearLayout searchBarLayout;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final RelativeLayout profileList;

  @NonNull
  public final View recommend;

  @NonNull
  public final FrameLayout carFrameLayout;

  @NonNull
  public final QMUIRoundRelativeLayout searchHistoryLayout;

  @NonNull
  public final RelativeLayout searchHistoryRelativeLayout;

  @NonNull
  public final RelativeLayout searchIconRelativeLayout;

  @NonNull
  public final View sales;

  @NonNull
  public final View score;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final View titleDivider;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView hotText;

  @NonNull
  public final THTextView tvPriceTitle;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TuhuMediumTextView totalPriceText;

  /**
   * Protected so that only the subclass setter writes it; it stays null until setFitCarVM is
   * called with a non-null value.
   */
  @Bindable
  protected FitCarViewModel fitCarVM;

  /**
   * Views arrive as positional arguments and are assigned by name, so a subclass must pass each
   * view in exactly this parameter order. Swapping two arguments of the same type, such as two
   * ImageViews, would compile but wire the wrong view to a field. _localFieldCount goes straight
   * to ViewDataBinding and sizes its tracking of observable fields.
   */
  protected FitCarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView historyList, ImageView backIcon, View tipsView,
      View discountAlertView, TextView carMileageText, LinearLayout carNameLogoLayout,
      TextView carPlateText, LinearLayout carTags, JKRoundTextView contactOwnerButton,
      TextView containWorkFee, View fitCarBar, TextView fitCarDetailText, THButton priceLayout,
      RecyclerView fitCarItemList, ImageView fitCarLogoImage, TextView fitCarNameText, THButton fitCarNextButton,
      SwipeRefreshLayout fitCarRefresh, FrameLayout flButton, ImageView ivDelete,
      View includeAfclCcDiscountAlertInfo, ImageView ivScan, ImageView searchIcon,
      ImageView ivSearchIconList, LinearLayout llCarInfo, LinearLayout llLicheng,
      LinearLayout titleLayout, LinearLayout contentLayout, LinearLayout listTitleLayout,
      RelativeLayout feeDetailLayout, LinearLayout searchBarLayout, ImageView profileIcon,
      RelativeLayout profileLayout, RelativeLayout profileList, View recommend, FrameLayout carFrameLayout,
      QMUIRoundRelativeLayout searchHistoryLayout, RelativeLayout searchHistoryRelativeLayout, RelativeLayout searchIconRelativeLayout,
      View sales, View score, ClearEditText searchEdit, View titleDivider, TextView tvCancel,
      TextView hotText, THTextView tvPriceTitle, TextView tvSearch, TextView totalText,
      TuhuMediumTextView totalPriceText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.historyList = historyList;
    this.backIcon = backIcon;
    this.tipsView = tipsView;
    this.discountAlertView = discountAlertView;
    this.carMileageText = carMileageText;
    this.carNameLogoLayout = carNameLogoLayout;
    this.carPlateText = carPlateText;
    this.carTags = carTags;
    this.contactOwnerButton = contactOwnerButton;
    this.containWorkFee = containWorkFee;
    this.fitCarBar = fitCarBar;
    this.fitCarDetailText = fitCarDetailText;
    this.priceLayout = priceLayout;
    this.fitCarItemList = fitCarItemList;
    this.fitCarLogoImage = fitCarLogoImage;
    this.fitCarNameText = fitCarNameText;
    this.fitCarNextButton = fitCarNextButton;
    this.fitCarRefresh = fitCarRefresh;
    this.flButton = flButton;
    this.ivDelete = ivDelete;
    this.includeAfclCcDiscountAlertInfo = includeAfclCcDiscountAlertInfo;
    this.ivScan = ivScan;
    this.searchIcon = searchIcon;
    this.ivSearchIconList = ivSearchIconList;
    this.llCarInfo = llCarInfo;
    this.llLicheng = llLicheng;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.listTitleLayout = listTitleLayout;
    this.feeDetailLayout = feeDetailLayout;
    this.searchBarLayout = searchBarLayout;
    this.profileIcon = profileIcon;
    this.profileLayout = profileLayout;
    this.profileList = profileList;
    this.recommend = recommend;
    this.carFrameLayout = carFrameLayout;
    this.searchHistoryLayout = searchHistoryLayout;
    this.searchHistoryRelativeLayout = searchHistoryRelativeLayout;
    this.searchIconRelativeLayout = searchIconRelativeLayout;
    this.sales = sales;
    this.score = score;
    this.searchEdit = searchEdit;
    this.titleDivider = titleDivider;
    this.tvCancel = tvCancel;
    this.hotText = hotText;
    this.tvPriceTitle = tvPriceTitle;
    this.tvSearch = tvSearch;
    this.totalText = totalText;
    this.totalPriceText = totalPriceText;
  }

  /**
   * Implementations must store the value in fitCarVM, because getFitCarVM reads only that field.
   */
  public abstract void setFitCarVM(@Nullable FitCarViewModel fitCarVM);

  @Nullable
  public FitCarViewModel getFitCarVM() {
    return fitCarVM;
  }

  /**
   * Fills in the default binding component and delegates to the four-argument variant, so the
   * inflation path lives in one place.
   */
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Delegates with no parent and attachToRoot false. The caller must therefore add the binding's
   * root view to a hierarchy itself.
   */
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the actual inflation of activity_fit_car_list. With attachToRoot true the inflated
   * tree is also added to root; with a null root it is only inflated.
   */
  @Deprecated
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FitCarListBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list, root, attachToRoot, component);
  }

  /**
   * Same inflation with a fixed null parent and attachToRoot false, used by the single-argument
   * inflate.
   */
  @Deprecated
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FitCarListBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list, null, false, component);
  }

  /**
   * Binds to a view tree that already exists, using the default component, instead of inflating a
   * new one.
   */
  public static FitCarListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FitCarListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that view was inflated from activity_fit_car_list, since the layout id
    // passed here selects which binding is built.
    return (FitCarListBinding)ViewDataBinding.bind(component, view, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list);
  }
}
