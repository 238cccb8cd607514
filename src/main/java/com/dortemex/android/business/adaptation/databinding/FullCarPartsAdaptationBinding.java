/*
 * Exposes the views of the activity_full_car_part_adaptation layout as public final fields and
 * holds one bindable FullCarPartsAdaptationViewModel. Static factories either inflate that layout
 * or bind a view that is already inflated. Each factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with the same layout id. The view model is handed over through
 * setViewModel, which a subclass must implement, and getViewModel returns the stored field.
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

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.dortemex.android.business.adaptation.fullcarpartsadaptation.viewmodel.FullCarPartsAdaptationViewModel;
import com.dortemex.android.lib.dialog.view.roundview.JKRoundTextView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.widget.textview.TuhuMediumTextView;
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView;

/**
 * Abstract, so a concrete subclass supplies setViewModel and the binding logic while callers use
 * only these fields and factories.
 */
public abstract class FullCarPartsAdaptationBinding extends ViewDataBinding {
  @NonNull
  public final QMUIEmptyView emptyView;

  @NonNull
  public final ButtonBgUi buttonBg;

  @NonNull
  public final JKRoundTextView actionButton;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FrameLayout partsFrame;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TuhuMediumTextView mediumText;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final View divider;

  @NonNull
  public final View extraView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TuhuRegularTextView regularText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView modelText;

  @NonNull
  public final TextView yearText;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final RelativeLayout priceLayout;

  @NonNull
  public final RecyclerView partsList;

  /**
   * Protected and written only through the subclass setter; it stays null until setViewModel
   * receives a non-null value.
   */
  @Bindable
  protected FullCarPartsAdaptationViewModel viewModel;

  /**
   * The parameter order differs from the field declaration order, starting with buttonBg,
   * titleText and headerLayout. A subclass must follow this parameter order. Arguments of the same
   * type, such as the many TextViews, could be swapped without a compile error and would bind the
   * wrong view.
   */
  protected FullCarPartsAdaptationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ButtonBgUi buttonBg, TextView titleText, LinearLayout headerLayout,
      TextView subtitleText, LinearLayout actionLayout, JKRoundTextView actionButton,
      TextView hintText, QMUIEmptyView emptyView, FrameLayout contentFrame, ImageView firstIcon,
      ImageView secondIcon, ImageView thirdIcon, LinearLayout listLayout, LinearLayout bottomLayout,
      RelativeLayout priceLayout, LinearLayout footerLayout, RecyclerView partsList,
      FrameLayout partsFrame, View divider, SwipeRefreshLayout refreshLayout, TextView brandText,
      TextView modelText, TuhuRegularTextView regularText, TextView yearText, TextView nameText,
      TuhuMediumTextView mediumText, View extraView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyView = emptyView;
    this.buttonBg = buttonBg;
    this.actionButton = actionButton;
    this.actionLayout = actionLayout;
    this.bottomLayout = bottomLayout;
    this.contentFrame = contentFrame;
    this.partsFrame = partsFrame;
    this.footerLayout = footerLayout;
    this.mediumText = mediumText;
    this.brandText = brandText;
    this.divider = divider;
    this.extraView = extraView;
    this.firstIcon = firstIcon;
    this.hintText = hintText;
    this.regularText = regularText;
    this.secondIcon = secondIcon;
    this.subtitleText = subtitleText;
    this.thirdIcon = thirdIcon;
    this.titleText = titleText;
    this.refreshLayout = refreshLayout;
    this.modelText = modelText;
    this.yearText = yearText;
    this.headerLayout = headerLayout;
    this.listLayout = listLayout;
    this.nameText = nameText;
    this.priceLayout = priceLayout;
    this.partsList = partsList;
  }

  /**
   * Implementations must store into viewModel, because getViewModel reads only that field.
   */
  public abstract void setViewModel(@Nullable FullCarPartsAdaptationViewModel viewModel);

  @Nullable
  public FullCarPartsAdaptationViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Fills in the default binding component and delegates to the four-argument variant.
   */
  @NonNull
  public static FullCarPartsAdaptationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the root view to a
   * hierarchy itself.
   */
  @NonNull
  public static FullCarPartsAdaptationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Performs the actual inflation of activity_full_car_part_adaptation. With attachToRoot true the
   * tree is also added to root.
   */
  @Deprecated
  @NonNull
  public static FullCarPartsAdaptationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FullCarPartsAdaptationBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_full_car_part_adaptation, root, attachToRoot, component);
  }

  /**
   * Same inflation with a fixed null parent and attachToRoot false, used by the single-argument
   * inflate.
   */
  @Deprecated
  @NonNull
  public static FullCarPartsAdaptationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FullCarPartsAdaptationBinding>inflateInternal(inflater, com.dortemex.android.business.adaptation.R.layout.activity_full_car_part_adaptation, null, false, component);
  }

  /**
   * Binds to a view tree that already exists, using the default component.
   */
  public static FullCarPartsAdaptationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FullCarPartsAdaptationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that view was inflated from activity_full_car_part_adaptation, the layout
    // id that selects the binding built here.
    return (FullCarPartsAdaptationBinding)ViewDataBinding.bind(component, view, com.dortemex.android.business.adaptation.R.layout.activity_full_car_part_adaptation);
  }
}
