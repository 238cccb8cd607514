/*
 * Wraps the bjy_ee_item_common layout as final typed fields: a ConstraintLayout root holding the
 * item_common_corner TextView, the item_common_icon AppCompatImageView and the item_common_title
 * AppCompatTextView. Both inflate overloads funnel into bind, which checks the three children in
 * that order. It constructs the binding only when none is null, and otherwise fails with a
 * NullPointerException naming the first missing view.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeItemCommonBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView itemCommonCorner;

  @NonNull
  public final AppCompatImageView itemCommonIcon;

  @NonNull
  public final AppCompatTextView itemCommonTitle;

  private BjyEeItemCommonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView itemCommonCorner, @NonNull AppCompatImageView itemCommonIcon,
      @NonNull AppCompatTextView itemCommonTitle) {
    this.rootView = rootView;
    this.itemCommonCorner = itemCommonCorner;
    this.itemCommonIcon = itemCommonIcon;
    this.itemCommonTitle = itemCommonTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeItemCommonBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns an unattached root whose XML layout attributes are not
    // applied, leaving its placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeItemCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens in the next
    // step, and then parent must be non-null.
    View root = inflater.inflate(R.layout.bjy_ee_item_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeItemCommonBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    // Lookups run corner, then icon, then title. If both icon and title are missing, the break at
    // icon ends the search, so only item_common_icon is named.
    missingId: {
      id = R.id.item_common_corner;
      TextView itemCommonCorner = ChildViewFinder.findChildViewById(rootView, id);
      if (itemCommonCorner == null) {
        break missingId;
      }

      id = R.id.item_common_icon;
      AppCompatImageView itemCommonIcon = ChildViewFinder.findChildViewById(rootView, id);
      if (itemCommonIcon == null) {
        break missingId;
      }

      id = R.id.item_common_title;
      AppCompatTextView itemCommonTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (itemCommonTitle == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, or a ClassCastException
      // follows.
      return new BjyEeItemCommonBinding((ConstraintLayout) rootView, itemCommonCorner,
          itemCommonIcon, itemCommonTitle);
    }
    // Converts the id left by the break into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
