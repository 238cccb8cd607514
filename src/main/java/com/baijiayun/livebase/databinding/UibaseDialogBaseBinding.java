/*
 * Holds typed references into the uibase_dialog_base view tree: a LinearLayout root with five
 * required children, namely a FrameLayout, two TextViews, a RelativeLayout and a LinearLayout.
 * Views come either from inflate, which always routes through bind, or from bind on an existing
 * root. Bind checks the five ids in field order and builds the holder only when none is missing,
 * so every public field is non-null.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.R.IdRes2;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class UibaseDialogBaseBinding implements RootViewHolder {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialogBaseContent;

  @NonNull
  public final TextView dialogBaseEdit;

  @NonNull
  public final TextView dialogBaseTitle;

  @NonNull
  public final RelativeLayout dialogBaseTitleContainer;

  @NonNull
  public final LinearLayout dialogClose;

  private UibaseDialogBaseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogBaseContent, @NonNull TextView dialogBaseEdit,
      @NonNull TextView dialogBaseTitle, @NonNull RelativeLayout dialogBaseTitleContainer,
      @NonNull LinearLayout dialogClose) {
    this.rootView = rootView;
    this.dialogBaseContent = dialogBaseContent;
    this.dialogBaseEdit = dialogBaseEdit;
    this.dialogBaseTitle = dialogBaseTitle;
    this.dialogBaseTitleContainer = dialogBaseTitleContainer;
    this.dialogClose = dialogClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseDialogBaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout params from the XML are not applied and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseDialogBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params to the inflater. The attach decision is made below and
    // calls addView on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.uibase_dialog_base, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UibaseDialogBaseBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one fails with its resource name.
    int id;
    missingId: {
      // Id is updated before each lookup so that a break leaves it naming the view that failed. If
      // dialog_base_title is the first absent view, the exception names it even when dialog_close
      // is also missing.
      id = IdRes2.dialog_base_content;
      FrameLayout dialogBaseContent = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogBaseContent == null) {
        break missingId;
      }

      id = IdRes2.dialog_base_edit;
      TextView dialogBaseEdit = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogBaseEdit == null) {
        break missingId;
      }

      id = IdRes2.dialog_base_title;
      TextView dialogBaseTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogBaseTitle == null) {
        break missingId;
      }

      id = IdRes2.dialog_base_title_container;
      RelativeLayout dialogBaseTitleContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogBaseTitleContainer == null) {
        break missingId;
      }

      id = IdRes2.dialog_close;
      LinearLayout dialogClose = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      // The unchecked cast means bind expects a LinearLayout root. Any other root type fails here
      // with a ClassCastException, after all lookups have passed.
      return new UibaseDialogBaseBinding((LinearLayout) rootView, dialogBaseContent, dialogBaseEdit,
          dialogBaseTitle, dialogBaseTitleContainer, dialogClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
