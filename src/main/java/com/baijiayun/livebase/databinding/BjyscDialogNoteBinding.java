/*
 * Binds the note dialog layout to final fields: a RelativeLayout root, a checkbox, a
 * ConstraintLayout, a main text view and two StateTextView views. bind casts the root first, then
 * looks up five children in a fixed order. It stops at the first absent one and throws with that
 * view's resource name. The root is exposed twice, through getRoot and through
 * bjyscCommonDialogRootContainer, and both hold the same object.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.widgets.view.StateTextView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyscDialogNoteBinding implements RootViewHolder {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Set from the root view in bind, so it is the same object getRoot returns, not a separate child
   * looked up by id.
   */
  @NonNull
  public final RelativeLayout bjyscCommonDialogRootContainer;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ConstraintLayout rlContainer;

  @NonNull
  public final TextView tvMainText;

  @NonNull
  public final StateTextView tvNegative;

  @NonNull
  public final StateTextView tvPositive;

  private BjyscDialogNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bjyscCommonDialogRootContainer, @NonNull CheckBox checkbox,
      @NonNull ConstraintLayout rlContainer, @NonNull TextView tvMainText,
      @NonNull StateTextView tvNegative, @NonNull StateTextView tvPositive) {
    this.rootView = rootView;
    this.bjyscCommonDialogRootContainer = bjyscCommonDialogRootContainer;
    this.checkbox = checkbox;
    this.rlContainer = rlContainer;
    this.tvMainText = tvMainText;
    this.tvNegative = tvNegative;
    this.tvPositive = tvPositive;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyscDialogNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyscDialogNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjysc_dialog_note, parent, false);
    if (attachToParent) {
      // Adding the view manually keeps the returned view equal to the inflated root;
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyscDialogNoteBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    RelativeLayout bjyscCommonDialogRootContainer = (RelativeLayout) rootView;

    // The root cast above runs before this block, so a root of the wrong type fails with
    // ClassCastException before any child lookup.
    int id;
    missingId: {
      // The order of these lookups decides which id the error names: with checkbox and tvPositive
      // both absent, the message names checkbox.
      id = R.IdRes2.checkbox;
      CheckBox checkbox = ChildViewFinder.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.IdRes2.rlContainer;
      ConstraintLayout rlContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      id = R.IdRes2.tvMainText;
      TextView tvMainText = ChildViewFinder.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      id = R.IdRes2.tvNegative;
      StateTextView tvNegative = ChildViewFinder.findChildViewById(rootView, id);
      if (tvNegative == null) {
        break missingId;
      }

      id = R.IdRes2.tvPositive;
      StateTextView tvPositive = ChildViewFinder.findChildViewById(rootView, id);
      if (tvPositive == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as the container field, and both refer
      // to the single RelativeLayout.
      return new BjyscDialogNoteBinding((RelativeLayout) rootView, bjyscCommonDialogRootContainer, checkbox, rlContainer, tvMainText, tvNegative, tvPositive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
