/*
 * Declares the binding for a service certification list item. It exposes the item's views as final
 * fields and holds no bindable variables. The views, two FrameLayouts, ten TextViews and two
 * ImageViews, are handed in through the constructor by a subclass and then read directly by
 * callers. The inflate overloads create R.layout.item_service_certification_list, and the bind
 * overloads wrap a root already inflated from it; each passes that layout id to ViewDataBinding.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;

public abstract class ItemServiceCertificationListBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout serviceFrame;

  @NonNull
  public final TextView serviceTitleText;

  @NonNull
  public final TextView serviceStatusText;

  @NonNull
  public final FrameLayout serviceSecondFrame;

  @NonNull
  public final TextView serviceFirstLabel;

  @NonNull
  public final TextView serviceSecondLabel;

  @NonNull
  public final ImageView serviceIcon;

  @NonNull
  public final TextView serviceThirdLabel;

  @NonNull
  public final TextView serviceFourthLabel;

  @NonNull
  public final TextView serviceFifthLabel;

  @NonNull
  public final TextView serviceSixthLabel;

  @NonNull
  public final TextView serviceSeventhLabel;

  @NonNull
  public final TextView serviceEighthLabel;

  @NonNull
  public final ImageView serviceSecondIcon;

  /**
   * Each view argument is assigned to the final field of the same name. A subclass must pass the
   * views in this parameter order, because many of them share the type TextView and a swapped pair
   * would still compile.
   */
  protected ItemServiceCertificationListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout serviceFrame, TextView serviceTitleText,
      TextView serviceStatusText, FrameLayout serviceSecondFrame, TextView serviceFirstLabel,
      TextView serviceSecondLabel, ImageView serviceIcon, TextView serviceThirdLabel,
      TextView serviceFourthLabel, TextView serviceFifthLabel, TextView serviceSixthLabel,
      TextView serviceSeventhLabel, TextView serviceEighthLabel, ImageView serviceSecondIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.serviceFrame = serviceFrame;
    this.serviceTitleText = serviceTitleText;
    this.serviceStatusText = serviceStatusText;
    this.serviceSecondFrame = serviceSecondFrame;
    this.serviceFirstLabel = serviceFirstLabel;
    this.serviceSecondLabel = serviceSecondLabel;
    this.serviceIcon = serviceIcon;
    this.serviceThirdLabel = serviceThirdLabel;
    this.serviceFourthLabel = serviceFourthLabel;
    this.serviceFifthLabel = serviceFifthLabel;
    this.serviceSixthLabel = serviceSixthLabel;
    this.serviceSeventhLabel = serviceSeventhLabel;
    this.serviceEighthLabel = serviceEighthLabel;
    this.serviceSecondIcon = serviceSecondIcon;
  }

  @NonNull
  public static ItemServiceCertificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component. With attachToRoot true, the inflated
    // item is added to root immediately; with false, root only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemServiceCertificationListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemServiceCertificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Casts the ViewDataBinding returned for this layout id to this type.
    return (ItemServiceCertificationListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_service_certification_list, root, attachToRoot, bindingComponent);
  }

  @Deprecated
  @NonNull
  public static ItemServiceCertificationListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ItemServiceCertificationListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_service_certification_list, null, false, bindingComponent);
  }

  public static ItemServiceCertificationListBinding bind(@NonNull View view) {
    // view must be the root of an item_service_certification_list layout that was inflated with
    // binding tags.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemServiceCertificationListBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Looks up the binding through the layout id and casts it.
    return (ItemServiceCertificationListBinding)bind(bindingComponent, view, R.layout.item_service_certification_list);
  }
}
