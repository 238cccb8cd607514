/*
 * Holds typed, non-null references to the three children of the bjy_ee_item_branch_hall layout and
 * to its ConstraintLayout root. inflate builds the tree and passes it to bind. bind finds bg_iv,
 * main_branch_tv and title_tv in that order and builds the object only when all three exist.
 * Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeItemBranchHallBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView bgIv;

  @NonNull
  public final TextView mainBranchTv;

  @NonNull
  public final TextView titleTv;

  private BjyEeItemBranchHallBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView bgIv, @NonNull TextView mainBranchTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.bgIv = bgIv;
    this.mainBranchTv = mainBranchTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeItemBranchHallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeItemBranchHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params built by that
    // parent. addView then attaches it only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.bjy_ee_item_branch_hall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeItemBranchHallBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    missingId: {
      id = R.id.bg_iv;
      AppCompatImageView bgIv = ChildViewFinder.findChildViewById(rootView, id);
      if (bgIv == null) {
        break missingId;
      }

      id = R.id.main_branch_tv;
      TextView mainBranchTv = ChildViewFinder.findChildViewById(rootView, id);
      if (mainBranchTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ChildViewFinder.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only with all three views found; the cast requires the layout's root to be a
      // ConstraintLayout.
      return new BjyEeItemBranchHallBinding((ConstraintLayout) rootView, bgIv, mainBranchTv,
          titleTv);
    }
    // If, say, main_branch_tv is absent, id still holds R.id.main_branch_tv here, and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
