/*
 * Binds the bjy_show_card_picture_preview_dialog layout, whose root must be a ConstraintLayout, to
 * six typed child fields. Either inflate overload ends in bind, which resolves the children by id
 * in a fixed order and calls the private constructor only when none is missing; otherwise it
 * throws, naming the first absent id.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowCardPicturePreviewDialogBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardActionTv;

  @NonNull
  public final AppCompatImageView cardCloseIv;

  @NonNull
  public final TextView cardDescribeTv;

  @NonNull
  public final TextView cardNameTv;

  @NonNull
  public final AppCompatImageView cardPreviewIv;

  @NonNull
  public final View dividerLine;

  private BjyShowCardPicturePreviewDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cardActionTv, @NonNull AppCompatImageView cardCloseIv,
      @NonNull TextView cardDescribeTv, @NonNull TextView cardNameTv,
      @NonNull AppCompatImageView cardPreviewIv, @NonNull View dividerLine) {
    this.rootView = rootView;
    this.cardActionTv = cardActionTv;
    this.cardCloseIv = cardCloseIv;
    this.cardDescribeTv = cardDescribeTv;
    this.cardNameTv = cardNameTv;
    this.cardPreviewIv = cardPreviewIv;
    this.dividerLine = dividerLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardPicturePreviewDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowCardPicturePreviewDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when attachToParent is true, so the returned view is the
    // layout root; a given parent only supplies layout params until addView runs.
    View root = inflater.inflate(R.layout.bjy_show_card_picture_preview_dialog, parent, false);
    // If attachToParent is true, parent must be non-null, or this addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks card_action_tv, card_close_iv, card_describe_tv, card_name_tv, card_preview_iv and
   * divider_line in that order; if card_name_tv and divider_line are both absent, only
   * card_name_tv is reported, because the block exits at the first null.
   */
  @NonNull
  public static BjyShowCardPicturePreviewDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_action_tv;
      TextView cardActionTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardActionTv == null) {
        break missingId;
      }

      id = R.id.card_close_iv;
      AppCompatImageView cardCloseIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_describe_tv;
      TextView cardDescribeTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardDescribeTv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_preview_iv;
      AppCompatImageView cardPreviewIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardPreviewIv == null) {
        break missingId;
      }

      id = R.id.divider_line;
      View dividerLine = ChildViewFinder.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only after all six lookups pass, so a wrong root type
      // shows up as ClassCastException, not as the missing-id error.
      return new BjyShowCardPicturePreviewDialogBinding((ConstraintLayout) rootView, cardActionTv,
          cardCloseIv, cardDescribeTv, cardNameTv, cardPreviewIv, dividerLine);
    }
    // id still holds the failed lookup's id here, and its resource name is appended to the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
