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
 * Holds references to the views of activity_fit_car_list plus the bound fitCarVM. The concrete
 * subclass supplies setFitCarVM and decides what the variable drives.
 */
public abstract class FitCarListBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView baRecyclerViewHistory;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final View bcAfclTips;

  @NonNull
  public final View bcDiscountAlertInfo;

  @NonNull
  public final TextView carMileage;

  @NonNull
  public final LinearLayout carNameLogoLayout;

  @NonNull
  public final TextView carPlate;

  @NonNull
  public final LinearLayout carTags;

  @NonNull
  public final JKRoundTextView contactCarOwner;

  @NonNull
  public final TextView containWorkFee;

  @NonNull
  public final View fitCarBar;

  @NonNull
  public final TextView fitCarDetail;

  @NonNull
  public final THButton fitCarFeeDetail;

  @NonNull
  public final RecyclerView fitCarItemRv;

  @NonNull
  public final ImageView fitCarLogo;

  @NonNull
  public final TextView fitCarName;

  @NonNull
  public final THButton fitCarNext;

  @NonNull
  public final SwipeRefreshLayout fitCarSr;

  @NonNull
  public final FrameLayout flButton;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final View includeAfclCcDiscountAlertInfo;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSearchIcon;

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
  public final LinearLayout llListTitle;

  @NonNull
  public final RelativeLayout llPrice;

  @NonNull
  public final LinearLayout llSearchTitle;

  @NonNull
  public final ImageView profileIcon;

  @NonNull
  public final RelativeLayout profileLayout;

  @NonNull
  public final RelativeLayout profileList;

  @NonNull
  public final View recommend;

  @NonNull
  public final FrameLayout rlCar;

  @NonNull
  public final QMUIRoundRelativeLayout rlSearch;

  @NonNull
  public final RelativeLayout rlSearchHistory;

  @NonNull
  public final RelativeLayout rlSearchIcon;

  @NonNull
  public final View sales;

  @NonNull
  public final View score;

  @NonNull
  public final ClearEditText searchEdit;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvHot;

  @NonNull
  public final THTextView tvPriceTitle;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TuhuMediumTextView tvTotalPrice;

  /**
   * Change this only through setFitCarVM. Assigning the field directly skips the dirty flag, the
   * property notification and the rebind request.
   */
  @Bindable
  protected FitCarViewModel fitCarVM;

  /**
   * Every argument is stored unchanged in the field of the same name. A subclass must pass views
   * in exactly this parameter order. Many neighbours share a type (View, TextView, LinearLayout,
   * ImageView), so swapping two of them still compiles but wires the wrong view to a field.
   */
  protected FitCarListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, RecyclerView baRecyclerViewHistory, ImageView backIcon, View bcAfclTips,
      View bcDiscountAlertInfo, TextView carMileage, LinearLayout carNameLogoLayout,
      TextView carPlate, LinearLayout carTags, JKRoundTextView contactCarOwner,
      TextView containWorkFee, View fitCarBar, TextView fitCarDetail, THButton fitCarFeeDetail,
      RecyclerView fitCarItemRv, ImageView fitCarLogo, TextView fitCarName, THButton fitCarNext,
      SwipeRefreshLayout fitCarSr, FrameLayout flButton, ImageView ivDelete,
      View includeAfclCcDiscountAlertInfo, ImageView ivScan, ImageView ivSearchIcon,
      ImageView ivSearchIconList, LinearLayout llCarInfo, LinearLayout llLicheng,
      LinearLayout titleLayout, LinearLayout contentLayout, LinearLayout llListTitle,
      RelativeLayout llPrice, LinearLayout llSearchTitle, ImageView profileIcon,
      RelativeLayout profileLayout, RelativeLayout profileList, View recommend, FrameLayout rlCar,
      QMUIRoundRelativeLayout rlSearch, RelativeLayout rlSearchHistory, RelativeLayout rlSearchIcon,
      View sales, View score, ClearEditText searchEdit, View statusBar, TextView tvCancel,
      TextView tvHot, THTextView tvPriceTitle, TextView tvSearch, TextView tvTotal,
      TuhuMediumTextView tvTotalPrice) {
    // The superclass must be set up before any field is read. _localFieldCount is the number of
    // observable fields the subclass will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.baRecyclerViewHistory = baRecyclerViewHistory;
    this.backIcon = backIcon;
    this.bcAfclTips = bcAfclTips;
    this.bcDiscountAlertInfo = bcDiscountAlertInfo;
    this.carMileage = carMileage;
    this.carNameLogoLayout = carNameLogoLayout;
    this.carPlate = carPlate;
    this.carTags = carTags;
    this.contactCarOwner = contactCarOwner;
    this.containWorkFee = containWorkFee;
    this.fitCarBar = fitCarBar;
    this.fitCarDetail = fitCarDetail;
    this.fitCarFeeDetail = fitCarFeeDetail;
    this.fitCarItemRv = fitCarItemRv;
    this.fitCarLogo = fitCarLogo;
    this.fitCarName = fitCarName;
    this.fitCarNext = fitCarNext;
    this.fitCarSr = fitCarSr;
    this.flButton = flButton;
    this.ivDelete = ivDelete;
    this.includeAfclCcDiscountAlertInfo = includeAfclCcDiscountAlertInfo;
    this.ivScan = ivScan;
    this.ivSearchIcon = ivSearchIcon;
    this.ivSearchIconList = ivSearchIconList;
    this.llCarInfo = llCarInfo;
    this.llLicheng = llLicheng;
    this.titleLayout = titleLayout;
    this.contentLayout = contentLayout;
    this.llListTitle = llListTitle;
    this.llPrice = llPrice;
    this.llSearchTitle = llSearchTitle;
    this.profileIcon = profileIcon;
    this.profileLayout = profileLayout;
    this.profileList = profileList;
    this.recommend = recommend;
    this.rlCar = rlCar;
    this.rlSearch = rlSearch;
    this.rlSearchHistory = rlSearchHistory;
    this.rlSearchIcon = rlSearchIcon;
    this.sales = sales;
    this.score = score;
    this.searchEdit = searchEdit;
    this.statusBar = statusBar;
    this.tvCancel = tvCancel;
    this.tvHot = tvHot;
    this.tvPriceTitle = tvPriceTitle;
    this.tvSearch = tvSearch;
    this.tvTotal = tvTotal;
    this.tvTotalPrice = tvTotalPrice;
  }

  /**
   * Null is accepted. The click handlers in the subclass do nothing while no model is set.
   */
  public abstract void setFitCarVM(@Nullable FitCarViewModel fitCarVM);

  @Nullable
  public FitCarViewModel getFitCarVM() {
    return fitCarVM;
  }

  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component. Equivalent to passing
    // DataBindingUtil.getDefaultComponent() to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching. The caller must add getRoot() to a
    // container or set it as content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component may be null. It is passed through to the bound views unchanged.
    return ViewDataBinding.<FitCarListBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static FitCarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means no layout params come from a parent. The root gets
    // whatever the layout file itself declares.
    return ViewDataBinding.<FitCarListBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from activity_fit_car_list, not for an arbitrary
   * view.
   */
  public static FitCarListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FitCarListBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type. The layout id given here must match the layout the view
    // came from.
    return (FitCarListBinding)ViewDataBinding.bind(component, view, com.dortemex.android.business.adaptation.R.layout.activity_fit_car_list);
  }
}
