/*
 * Binds the timer dialog layout so callers reach its close icon, logo, time text and spacer
 * through typed final fields instead of repeated id lookups. Both inflate overloads build the view
 * tree and pass it to bind, and a view that is already inflated can go straight to bind. bind
 * looks up each child in a fixed order, reuses the RelativeLayout root for two fields, and builds
 * the holder only when every view was found.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentTimerShowyBinding implements RootViewHolder {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView dialogCloseIv;

  /**
   * Holds the same RelativeLayout object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final RelativeLayout dialogTimerShowyBg;

  @NonNull
  public final ImageView dialogTimerShowyLogo;

  @NonNull
  public final TextView dialogTimerShowyTime;

  @NonNull
  public final View dialogViewSpace;

  private BjyBaseFragmentTimerShowyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView dialogCloseIv, @NonNull RelativeLayout dialogTimerShowyBg,
      @NonNull ImageView dialogTimerShowyLogo, @NonNull TextView dialogTimerShowyTime,
      @NonNull View dialogViewSpace) {
    this.rootView = rootView;
    this.dialogCloseIv = dialogCloseIv;
    this.dialogTimerShowyBg = dialogTimerShowyBg;
    this.dialogTimerShowyLogo = dialogTimerShowyLogo;
    this.dialogTimerShowyTime = dialogTimerShowyTime;
    this.dialogViewSpace = dialogViewSpace;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentTimerShowyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentTimerShowyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create matching layout params; attachment is
    // always left false here and done by the addView below. With attachToParent true, the parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.bjy_base_fragment_timer_showy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentTimerShowyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.dialog_close_iv;
      ImageView dialogCloseIv = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogCloseIv == null) {
        break missingId;
      }

      // The cast runs after the close-icon lookup, so a missing close icon is reported first,
      // while a root of another type throws ClassCastException.
      RelativeLayout dialogTimerShowyRoot = (RelativeLayout) rootView;

      id = R.id.dialog_timer_showy_logo;
      ImageView dialogTimerShowyLogo = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogTimerShowyLogo == null) {
        break missingId;
      }

      id = R.id.dialog_timer_showy_time;
      TextView dialogTimerShowyTime = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogTimerShowyTime == null) {
        break missingId;
      }

      id = R.id.dialog_view_space;
      View dialogViewSpace = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogViewSpace == null) {
        break missingId;
      }

      return new BjyBaseFragmentTimerShowyBinding(dialogTimerShowyRoot,
          dialogCloseIv, dialogTimerShowyRoot, dialogTimerShowyLogo, dialogTimerShowyTime,
          dialogViewSpace);
    }
    // For example, if the close icon and logo are found but the time text is not, id still holds
    // R.id.dialog_timer_showy_time when the break fires, so the message ends with that entry's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
