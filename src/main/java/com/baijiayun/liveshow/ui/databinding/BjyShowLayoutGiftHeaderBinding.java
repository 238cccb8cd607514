/*
 * Binds three children of the bjy_show_layout_gift_header layout to typed final fields: a nested
 * container, an image and a name text. The inflate overloads inflate that layout and then delegate
 * to bind. bind looks up each child in a fixed order and is the only caller of the private
 * constructor. It either returns a binding with every field filled, or throws naming the first
 * child it could not find.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Provides direct reference to each view in a particular layout and will
 * automatically handle casting for you in an efficient way without
 * the need to call {@link View#findViewById(int)}
 */
public final class BjyShowLayoutGiftHeaderBinding implements RootViewHolder {
  /**
   * Outer root of the layout, returned by getRoot. It is distinct from giftBgContainer, which is a
   * second ConstraintLayout located inside it by id.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested container found by id under the root. Keep it apart from rootView when changing
   * backgrounds or visibility.
   */
  @NonNull
  public final ConstraintLayout giftBgContainer;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvName;

  private BjyShowLayoutGiftHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout giftBgContainer, @NonNull ImageView ivGift,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.giftBgContainer = giftBgContainer;
    this.ivGift = ivGift;
    this.tvName = tvName;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowLayoutGiftHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is built without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowLayoutGiftHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attachment even when attachToParent is true, so that bind runs
    // on the same view either way. parent must be non-null in that case, or addView throws.
    View root = inflater.inflate(R.layout.bjy_show_layout_gift_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowLayoutGiftHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run giftBgContainer, then ivGift, then tvName, and the first null one jumps past the
    // constructor. If ivGift and tvName are both missing, only ivGift is reported, because id is
    // not advanced after the break.
    missingId: {
      id = R.id.giftBgContainer;
      ConstraintLayout giftBgContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (giftBgContainer == null) {
        break missingId;
      }

      id = R.id.ivGift;
      ImageView ivGift = ChildViewFinder.findChildViewById(rootView, id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ChildViewFinder.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new BjyShowLayoutGiftHeaderBinding((ConstraintLayout) rootView, giftBgContainer,
          ivGift, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resolved resource name of the
    // missing ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
