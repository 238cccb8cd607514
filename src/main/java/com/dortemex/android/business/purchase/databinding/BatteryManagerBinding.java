/*
 * Binds the activity_battery_manager layout: it holds final references to its list, refresh, tab,
 * button and text views plus one bindable view-model variable, and provides factories that inflate
 * or bind the layout. A concrete subclass supplies the views to the constructor and implements
 * setBatteryViewModel. Callers create the binding through inflate or bind, then hand it the view
 * model.
 */
package com.dortemex.android.business.purchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.battery.viewmodel.BatteryManagerViewModel;
import com.dortemex.android.lib.uikit.button.THButton;

/**
 * The view references never change after construction, while the view model can be replaced
 * through the abstract setter.
 */
public abstract class BatteryManagerBinding extends ViewDataBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  public final View headerDivider;

  @NonNull
  public final THButton submitButton;

  @NonNull
  public final ImageView backIconView;

  /**
   * No binding in this class configures the list, so the host must attach its adapter.
   */
  @NonNull
  public final RecyclerView batteryList;

  @NonNull
  public final ImageView addIconView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final QMUITabSegment tabSegment;

  /**
   * Holds the view model last given to setBatteryViewModel, and getBatteryViewModel returns it
   * unchanged.
   */
  @Bindable
  protected BatteryManagerViewModel mBatteryViewModel;

  /**
   * Arguments are positional and must follow the order in which the subclass reads its mapped
   * views.
   */
  protected BatteryManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomDivider, View headerDivider, THButton submitButton, ImageView backIconView,
      RecyclerView batteryList, ImageView addIconView, SwipeRefreshLayout swipeRefresh,
      TextView titleText, TextView countText, TextView emptyText, QMUITabSegment tabSegment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomDivider = bottomDivider;
    this.headerDivider = headerDivider;
    this.submitButton = submitButton;
    this.backIconView = backIconView;
    this.batteryList = batteryList;
    this.addIconView = addIconView;
    this.swipeRefresh = swipeRefresh;
    this.titleText = titleText;
    this.countText = countText;
    this.emptyText = emptyText;
    this.tabSegment = tabSegment;
  }

  /**
   * The subclass decides whether a new view model schedules a rebind.
   */
  public abstract void setBatteryViewModel(@Nullable BatteryManagerViewModel batteryViewModel);

  @Nullable
  public BatteryManagerViewModel getBatteryViewModel() {
    return mBatteryViewModel;
  }

  @NonNull
  public static BatteryManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent, so container layout params are not applied to the root.
   */
  @NonNull
  public static BatteryManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BatteryManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (BatteryManagerBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_battery_manager, null, false, component);
  }

  @Deprecated
  @NonNull
  public static BatteryManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here, passing the layout id and the optional component to
    // inflateInternal.
    return (BatteryManagerBinding)ViewDataBinding.inflateInternal(inflater,
        R.layout.activity_battery_manager, root, attachToRoot, component);
  }

  /**
   * The view must be the root of activity_battery_manager for the returned cast to hold.
   */
  public static BatteryManagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BatteryManagerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Passes the layout id so the base class can check that the view came from this layout.
    return (BatteryManagerBinding)bind(component, view, R.layout.activity_battery_manager);
  }
}
