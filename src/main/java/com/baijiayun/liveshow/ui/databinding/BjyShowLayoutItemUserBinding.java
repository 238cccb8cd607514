/*
 * Abstract data-binding class for the bjy_show_layout_item_user layout. It exposes five typed
 * child views and a bindable user variable. The static inflate and bind methods delegate to
 * ViewDataBinding, which builds the concrete subclass registered for this layout
 * (BjyShowLayoutItemUserBindingImpl in this package). The subclass implements setUser and writes
 * the user's avatar and name into the views. Callers work through this abstract type only.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveshow.ui.R;

public abstract class BjyShowLayoutItemUserBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView endTypeIv;

  @NonNull
  public final TextView speakStateTv;

  @NonNull
  public final RoundImageView userAvatarIv;

  @NonNull
  public final TextView userNameTv;

  @NonNull
  public final TextView userRoleTv;

  /**
   * Last user handed to setUser. It stays null until one is set, and getUser simply returns it.
   */
  @Bindable
  protected IUserModel mUser;

  /**
   * Views arrive already resolved by the concrete subclass. _localFieldCount tells ViewDataBinding
   * how many observable fields it must track.
   */
  protected BjyShowLayoutItemUserBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView endTypeIv, TextView speakStateTv, RoundImageView userAvatarIv,
      TextView userNameTv, TextView userRoleTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.endTypeIv = endTypeIv;
    this.speakStateTv = speakStateTv;
    this.userAvatarIv = userAvatarIv;
    this.userNameTv = userNameTv;
    this.userRoleTv = userRoleTv;
  }

  /**
   * Implementations store the user and schedule a rebind. Passing null is allowed and clears the
   * bound data.
   */
  public abstract void setUser(@Nullable IUserModel user);

  @Nullable
  public IUserModel getUser() {
    return mUser;
  }

  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component, which the deprecated overload otherwise takes
    // explicitly.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout through the data-binding machinery and returns the
    // generated binding. When attachToRoot is true it adds the view to root.
    return ViewDataBinding.<BjyShowLayoutItemUserBinding>inflateInternal(inflater, R.layout.bjy_show_layout_item_user, root, attachToRoot, component);
  }

  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BjyShowLayoutItemUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same inflation, with no parent and no attachment.
    return ViewDataBinding.<BjyShowLayoutItemUserBinding>inflateInternal(inflater, R.layout.bjy_show_layout_item_user, null, false, component);
  }

  public static BjyShowLayoutItemUserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BjyShowLayoutItemUserBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind finds or creates the binding for this view and this layout, so the view
    // must come from bjy_show_layout_item_user.
    return (BjyShowLayoutItemUserBinding)bind(component, view, R.layout.bjy_show_layout_item_user);
  }
}
