/*
 * Binds the bjy_show_common_layout_fragment layout, whose root must be a ConstraintLayout, to five
 * typed child fields. Each inflate overload ends in bind, which resolves the children by id in a
 * fixed order and calls the private constructor only when every one is present; otherwise it
 * throws with the missing id's resource name.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowCommonLayoutFragmentBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIv;

  /**
   * A ConstraintLayout found by id inside the root, distinct from rootView even though both share
   * that type; getRoot returns the outer one, not this field.
   */
  @NonNull
  public final ConstraintLayout commonContentContainer;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvTitle;

  private BjyShowCommonLayoutFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIv, @NonNull ConstraintLayout commonContentContainer,
      @NonNull View dividerLine, @NonNull FrameLayout flContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.commonContentContainer = commonContentContainer;
    this.dividerLine = dividerLine;
    this.flContainer = flContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCommonLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowCommonLayoutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment so inflate returns the layout root rather than the parent; a
    // given parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.bjy_show_common_layout_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, or this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks close_iv, common_content_container, divider_line, fl_container and tv_title in that
   * order, stopping at the first one not found, so only that id is named in the error.
   */
  @NonNull
  public static BjyShowCommonLayoutFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_iv;
      AppCompatImageView closeIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.common_content_container;
      ConstraintLayout commonContentContainer = (ConstraintLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (commonContentContainer == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ChildViewFinder.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; the ConstraintLayout cast on
      // rootView happens here, after every child check.
      return new BjyShowCommonLayoutFragmentBinding((ConstraintLayout) rootView, closeIv,
          commonContentContainer, dividerLine, flContainer, tvTitle);
    }
    // Resolves the id that failed into its full resource name, for example package:id/tv_title
    // when only the title view is absent, and appends it to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
