/*
 * Binds the custom user dialog layout to final fields: a LinearLayout root, a ScrollView content
 * container, an image view and four text views. Both inflate overloads end in bind, which casts
 * the root, then finds the six children in order and builds the holder only when all are present.
 * The first absent child aborts with a NullPointerException naming its id. The container field and
 * getRoot refer to the same root object.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class DialogCustomUserBinding implements RootViewHolder {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not found by id: bind assigns the root itself here, and the constructor is private and called
   * only from bind, so container and getRoot are always the same view.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ScrollView contentContainer;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView navigateTv;

  @NonNull
  public final TextView positiveTv;

  @NonNull
  public final TextView titleTv;

  private DialogCustomUserBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull ScrollView contentContainer, @NonNull TextView contentTv, @NonNull ImageView logoIv,
      @NonNull TextView navigateTv, @NonNull TextView positiveTv, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.container = container;
    this.contentContainer = contentContainer;
    this.contentTv = contentTv;
    this.logoIv = logoIv;
    this.navigateTv = navigateTv;
    this.positiveTv = positiveTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_custom_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomUserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    LinearLayout container = (LinearLayout) rootView;

    // The cast to LinearLayout before this block means a root of another type throws
    // ClassCastException and no lookup is attempted.
    int id;
    missingId: {
      // Six lookups follow in a fixed order. For example, if content_tv and title_tv are both
      // missing, the break happens at content_tv and only that name reaches the message.
      id = R.IdRes2.content_container;
      ScrollView contentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.IdRes2.content_tv;
      TextView contentTv = ChildViewFinder.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.IdRes2.logo_iv;
      ImageView logoIv = ChildViewFinder.findChildViewById(rootView, id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.IdRes2.navigate_tv;
      TextView navigateTv = ChildViewFinder.findChildViewById(rootView, id);
      if (navigateTv == null) {
        break missingId;
      }

      id = R.IdRes2.positive_tv;
      TextView positiveTv = ChildViewFinder.findChildViewById(rootView, id);
      if (positiveTv == null) {
        break missingId;
      }

      id = R.IdRes2.title_tv;
      TextView titleTv = ChildViewFinder.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters; several are TextView, so swapping
      // two would still compile yet bind the wrong views to the fields.
      return new DialogCustomUserBinding((LinearLayout) rootView, container, contentContainer,
          contentTv, logoIv, navigateTv, positiveTv, titleTv);
    }
    // getResourceName resolves the id recorded at the break into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
