/*
 * Holds typed references to the views of the bjy_fragment_timer_showy layout: a RelativeLayout
 * root, one ImageView and one TextView. A caller gets an instance from inflate, which builds the
 * view tree and hands it to bind, or calls bind directly on a tree it already has. bind checks
 * that each required child exists and otherwise throws, so every public field is non-null once an
 * instance exists.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentTimerShowyBinding implements RootViewHolder {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root itself into this field
   * instead of looking it up by id.
   */
  @NonNull
  public final RelativeLayout dialogTimerShowyBg;

  @NonNull
  public final ImageView dialogTimerShowyLogo;

  @NonNull
  public final TextView dialogTimerShowyTime;

  private BjyFragmentTimerShowyBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dialogTimerShowyBg, @NonNull ImageView dialogTimerShowyLogo,
      @NonNull TextView dialogTimerShowyTime) {
    this.rootView = rootView;
    this.dialogTimerShowyBg = dialogTimerShowyBg;
    this.dialogTimerShowyLogo = dialogTimerShowyLogo;
    this.dialogTimerShowyTime = dialogTimerShowyTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyFragmentTimerShowyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyFragmentTimerShowyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is called with false, so parent only supplies layout parameters and the root is
    // added by hand below; passing attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.bjy_fragment_timer_showy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyFragmentTimerShowyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      RelativeLayout dialogTimerShowyBg = (RelativeLayout) rootView;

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

      return new BjyFragmentTimerShowyBinding((RelativeLayout) rootView, dialogTimerShowyBg,
          dialogTimerShowyLogo, dialogTimerShowyTime);
    }
    // id keeps the last id tried, so after a break it names the first missing child. For example,
    // if the logo is found but the time view is not, the message carries the full resource name of
    // dialog_timer_showy_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
