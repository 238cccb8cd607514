/*
 * Binds a published-content row: a FlexboxLayout, the content text, the publish time, the
 * publisher's avatar and the publisher's name, all under a ConstraintLayout root. inflate builds
 * the view tree and hands it to bind. bind resolves the five children in a fixed sequence and only
 * then casts the root and builds the holder. The first child it cannot find stops binding with a
 * NullPointerException naming that resource, so every public field of a returned holder refers to
 * a found view.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;
import com.google.android.flexbox.FlexboxLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseItemLinearGraphicContentBinding implements RootViewHolder {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flexboxLayout;

  @NonNull
  public final TextView itemPublishContent;

  @NonNull
  public final TextView itemPublishTime;

  @NonNull
  public final ImageFilterView itemPublisherAvatar;

  @NonNull
  public final TextView itemPublisherName;

  private BjyBaseItemLinearGraphicContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexboxLayout, @NonNull TextView itemPublishContent,
      @NonNull TextView itemPublishTime, @NonNull ImageFilterView itemPublisherAvatar,
      @NonNull TextView itemPublisherName) {
    this.rootView = rootView;
    this.flexboxLayout = flexboxLayout;
    this.itemPublishContent = itemPublishContent;
    this.itemPublishTime = itemPublishTime;
    this.itemPublisherAvatar = itemPublisherAvatar;
    this.itemPublisherName = itemPublisherName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseItemLinearGraphicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemLinearGraphicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater create suitable layout params; the root is attached only
    // by the addView below, which fails if attachToParent is true and the parent is null.
    View root = inflater.inflate(R.layout.bjy_base_item_linear_graphic_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseItemLinearGraphicContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named in the exception.
    int id;
    // Lookups run flexbox, content, time, avatar, then name. When several views are missing, the
    // message names the earliest in this sequence, for example flexbox_layout rather than
    // item_publisher_name.
    missingId: {
      id = R.id.flexbox_layout;
      FlexboxLayout flexboxLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (flexboxLayout == null) {
        break missingId;
      }

      id = R.id.item_publish_content;
      TextView itemPublishContent = ChildViewFinder.findChildViewById(rootView, id);
      if (itemPublishContent == null) {
        break missingId;
      }

      id = R.id.item_publish_time;
      TextView itemPublishTime = ChildViewFinder.findChildViewById(rootView, id);
      if (itemPublishTime == null) {
        break missingId;
      }

      id = R.id.item_publisher_avatar;
      ImageFilterView itemPublisherAvatar = ChildViewFinder.findChildViewById(rootView, id);
      if (itemPublisherAvatar == null) {
        break missingId;
      }

      id = R.id.item_publisher_name;
      TextView itemPublisherName = ChildViewFinder.findChildViewById(rootView, id);
      if (itemPublisherName == null) {
        break missingId;
      }

      // The root is cast only after all five lookups pass, so a root that is not a
      // ConstraintLayout throws ClassCastException here and not the missing-view error.
      return new BjyBaseItemLinearGraphicContentBinding((ConstraintLayout) rootView,
          flexboxLayout, itemPublishContent, itemPublishTime, itemPublisherAvatar,
          itemPublisherName);
    }
    // For example, with the flexbox, content and time found but the avatar absent, id is
    // R.id.item_publisher_avatar at the break, and the message carries that resource name; the
    // name lookup is skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
