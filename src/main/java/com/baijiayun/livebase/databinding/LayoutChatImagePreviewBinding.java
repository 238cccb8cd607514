/*
 * Holds typed references into the layout_chat_image_preview view tree. Both inflate overloads
 * build the views and pass the root to bind, which looks up the one required PreviewViewpager
 * child and stores it with the root in final fields. Callers that already have a root call bind
 * directly.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.R.IdRes2;
import com.baijiayun.livebase.widgets.dialog.preview.PreviewViewpager;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class LayoutChatImagePreviewBinding implements RootViewHolder {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PreviewViewpager chatPreviewViewpager;

  private LayoutChatImagePreviewBinding(@NonNull FrameLayout rootView,
      @NonNull PreviewViewpager chatPreviewViewpager) {
    this.rootView = rootView;
    this.chatPreviewViewpager = chatPreviewViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed with attach false so the inflater can derive layout params from it without
    // adding the view. Attaching happens next, and only on request.
    View root = inflater.inflate(R.layout.layout_chat_image_preview, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatImagePreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; a missing one fails with its resource name.
    int id;
    missingId: {
      id = IdRes2.chat_preview_viewpager;
      PreviewViewpager chatPreviewViewpager = ChildViewFinder.findChildViewById(rootView, id);
      if (chatPreviewViewpager == null) {
        break missingId;
      }

      // The root is cast unchecked, so bind expects a FrameLayout root.
      return new LayoutChatImagePreviewBinding((FrameLayout) rootView, chatPreviewViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
