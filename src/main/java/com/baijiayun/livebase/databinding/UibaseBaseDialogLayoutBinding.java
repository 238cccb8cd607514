/*
 * Holds typed references into the uibase_base_dialog_layout view tree, whose root is a
 * RelativeLayout. Both inflate overloads create the views and delegate to bind. Bind resolves
 * twelve children by id in a fixed order and reuses the root itself as a thirteenth reference. The
 * private constructor runs only after every lookup succeeds, so each public field is non-null and
 * final for the life of the holder.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.R.IdRes2;
import com.baijiayun.livebase.widgets.view.StateTextView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class UibaseBaseDialogLayoutBinding implements RootViewHolder {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout bjyscBaseDialogButtonContainer;

  @NonNull
  public final ImageView bjyscBaseDialogIcon;

  @NonNull
  public final TextView bjyscBaseDialogMainDisplay;

  @NonNull
  public final RelativeLayout bjyscBaseDialogMainDisplayContainer;

  @NonNull
  public final StateTextView bjyscBaseDialogNegative;

  @NonNull
  public final StateTextView bjyscBaseDialogPositiveBlue;

  @NonNull
  public final StateTextView bjyscBaseDialogPositiveRed;

  @NonNull
  public final TextView bjyscBaseDialogShowStudyReport;

  @NonNull
  public final TextView bjyscBaseDialogSubtitle;

  /**
   * Same object as rootView: bind takes it from the root by cast instead of a lookup, so it has no
   * id check of its own.
   */
  @NonNull
  public final RelativeLayout bjyscCommonDialogRootContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final RelativeLayout rlTitleContainer;

  @NonNull
  public final TextView tvTitle;

  private UibaseBaseDialogLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout bjyscBaseDialogButtonContainer,
      @NonNull ImageView bjyscBaseDialogIcon, @NonNull TextView bjyscBaseDialogMainDisplay,
      @NonNull RelativeLayout bjyscBaseDialogMainDisplayContainer,
      @NonNull StateTextView bjyscBaseDialogNegative,
      @NonNull StateTextView bjyscBaseDialogPositiveBlue,
      @NonNull StateTextView bjyscBaseDialogPositiveRed,
      @NonNull TextView bjyscBaseDialogShowStudyReport,
      @NonNull TextView bjyscBaseDialogSubtitle,
      @NonNull RelativeLayout bjyscCommonDialogRootContainer,
      @NonNull AppCompatImageView ivClose, @NonNull RelativeLayout rlTitleContainer,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bjyscBaseDialogButtonContainer = bjyscBaseDialogButtonContainer;
    this.bjyscBaseDialogIcon = bjyscBaseDialogIcon;
    this.bjyscBaseDialogMainDisplay = bjyscBaseDialogMainDisplay;
    this.bjyscBaseDialogMainDisplayContainer = bjyscBaseDialogMainDisplayContainer;
    this.bjyscBaseDialogNegative = bjyscBaseDialogNegative;
    this.bjyscBaseDialogPositiveBlue = bjyscBaseDialogPositiveBlue;
    this.bjyscBaseDialogPositiveRed = bjyscBaseDialogPositiveRed;
    this.bjyscBaseDialogShowStudyReport = bjyscBaseDialogShowStudyReport;
    this.bjyscBaseDialogSubtitle = bjyscBaseDialogSubtitle;
    this.bjyscCommonDialogRootContainer = bjyscCommonDialogRootContainer;
    this.ivClose = ivClose;
    this.rlTitleContainer = rlTitleContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UibaseBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater drops the root's XML layout params and the view stays detached,
    // so a caller must supply params when adding it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UibaseBaseDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only to build layout params. Attach is false, so the view is
    // added, if at all, by the addView below.
    View root = inflater.inflate(R.layout.uibase_base_dialog_layout, parent, false);
    // AttachToParent true requires a non-null parent, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root view, including one inflated elsewhere; it does no inflation and only reads
   * the existing tree.
   */
  @NonNull
  public static UibaseBaseDialogLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one fails with its resource name.
    int id;
    // The lookups run in the order below and stop at the first null. For example, with
    // bjysc_base_dialog_icon absent, id still holds the icon id at the break, and the ten lookups
    // after it never run.
    missingId: {
      id = IdRes2.bjysc_base_dialog_button_container;
      ConstraintLayout bjyscBaseDialogButtonContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogButtonContainer == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_icon;
      ImageView bjyscBaseDialogIcon = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogIcon == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_main_display;
      TextView bjyscBaseDialogMainDisplay = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogMainDisplay == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_main_display_container;
      RelativeLayout bjyscBaseDialogMainDisplayContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogMainDisplayContainer == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_negative;
      StateTextView bjyscBaseDialogNegative = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogNegative == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_positive_blue;
      StateTextView bjyscBaseDialogPositiveBlue = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogPositiveBlue == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_positive_red;
      StateTextView bjyscBaseDialogPositiveRed = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogPositiveRed == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_show_study_report;
      TextView bjyscBaseDialogShowStudyReport = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogShowStudyReport == null) {
        break missingId;
      }

      id = IdRes2.bjysc_base_dialog_subtitle;
      TextView bjyscBaseDialogSubtitle = ChildViewFinder.findChildViewById(rootView, id);
      if (bjyscBaseDialogSubtitle == null) {
        break missingId;
      }

      // No lookup or null check is needed here because the root container is the root view itself.
      // A root that is not a RelativeLayout throws ClassCastException at this cast.
      RelativeLayout bjyscCommonDialogRootContainer = (RelativeLayout) rootView;

      // Iv_close is looked up after the nine bjysc children. So when one of those and iv_close are
      // both missing, the bjysc one is reported.
      id = IdRes2.iv_close;
      AppCompatImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = IdRes2.rl_title_container;
      RelativeLayout rlTitleContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rlTitleContainer == null) {
        break missingId;
      }

      id = IdRes2.tv_title;
      TextView tvTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // RootView is passed twice, as the root and as bjyscCommonDialogRootContainer, so getRoot
      // and that field return the same instance.
      return new UibaseBaseDialogLayoutBinding((RelativeLayout) rootView,
          bjyscBaseDialogButtonContainer, bjyscBaseDialogIcon, bjyscBaseDialogMainDisplay,
          bjyscBaseDialogMainDisplayContainer, bjyscBaseDialogNegative, bjyscBaseDialogPositiveBlue,
          bjyscBaseDialogPositiveRed, bjyscBaseDialogShowStudyReport, bjyscBaseDialogSubtitle,
          bjyscCommonDialogRootContainer, ivClose, rlTitleContainer, tvTitle);
    }
    // Id still holds the value of the failed lookup, and getResourceName turns it into a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
