/*
 * Holds typed references into the layout_picture_watcher view tree: a ConstraintLayout root with
 * an ImageView, a PreviewViewpager and a TextView. The inflate overloads create the views and
 * route the root through bind. Bind looks the three children up in a fixed order and builds the
 * holder only once all are found. A holder therefore never carries a null field, and bind on a
 * layout without these ids fails immediately instead of at first use.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.R.IdRes2;
import com.baijiayun.livebase.widgets.dialog.preview.PreviewViewpager;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class LayoutPictureWatcherBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final PreviewViewpager pictureViewPage;

  @NonNull
  public final TextView tvPage;

  private LayoutPictureWatcherBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull PreviewViewpager pictureViewPage,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pictureViewPage = pictureViewPage;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPictureWatcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPictureWatcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent for layout params but never attaches. AttachToParent decides that
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_picture_watcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPictureWatcherBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one fails with its resource name.
    int id;
    // Each break leaves id set to the view that was just found missing. With both iv_close and
    // tv_page absent, the message names iv_close, the first one checked.
    missingId: {
      id = IdRes2.iv_close;
      ImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes2.picture_view_page;
      PreviewViewpager pictureViewPage = ChildViewFinder.findChildViewById(rootView, id);
      if (pictureViewPage == null) {
        break missingId;
      }

      id = IdRes2.tv_page;
      TextView tvPage = ChildViewFinder.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      return new LayoutPictureWatcherBinding((ConstraintLayout) rootView, ivClose, pictureViewPage,
          tvPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
