/*
 * Gives typed, non-null access to the twenty child views of the bjy_ee_fragment_tools layout and
 * to its ConstraintLayout root. Either inflate overload builds the view tree and passes it to
 * bind. bind looks up each child by id in a fixed order and calls the private constructor only
 * when all twenty are found. The constructor stores them in final fields, so a binding's
 * references are set once and never change. A missing child stops binding with a
 * NullPointerException that names its id, so no instance with a null field is ever created.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;
import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeFragmentToolsBinding implements RootViewHolder {
  /**
   * The root handed to bind, kept private and exposed only through getRoot; bind casts it to
   * ConstraintLayout, so a layout with another root type fails with ClassCastException before this
   * is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btStartClass;

  @NonNull
  public final ImageView downSeatIv;

  @NonNull
  public final RecyclerView floatingRecycler;

  @NonNull
  public final TextView floatingTv;

  @NonNull
  public final ImageView fullScreenIv;

  @NonNull
  public final ImageView ivHandsUpImg;

  @NonNull
  public final ConstraintLayout leftContainer;

  @NonNull
  public final AppCompatImageView menuExpandIv;

  @NonNull
  public final AppCompatImageView menuQaIv;

  @NonNull
  public final AppCompatImageView menuToolboxIv;

  @NonNull
  public final TextView qaTip;

  @NonNull
  public final ConstraintLayout rightContainer;

  @NonNull
  public final RelativeLayout rlSpeakWrapper;

  @NonNull
  public final AppCompatImageView screenShotIv;

  @NonNull
  public final TextView toolboxTip;

  @NonNull
  public final CheckedTextView tvAudio;

  @NonNull
  public final ProgressCircleView tvCountDown;

  @NonNull
  public final TextView tvHandsUpCount;

  @NonNull
  public final CheckedTextView tvSpeakApply;

  @NonNull
  public final CheckedTextView tvVideo;

  /**
   * Private so that instances come only from bind, after every view has passed its null check; the
   * arguments follow the field order one for one.
   */
  private BjyEeFragmentToolsBinding(@NonNull ConstraintLayout rootView, @NonNull Button btStartClass,
      @NonNull ImageView downSeatIv, @NonNull RecyclerView floatingRecycler,
      @NonNull TextView floatingTv, @NonNull ImageView fullScreenIv, @NonNull ImageView ivHandsUpImg,
      @NonNull ConstraintLayout leftContainer, @NonNull AppCompatImageView menuExpandIv,
      @NonNull AppCompatImageView menuQaIv, @NonNull AppCompatImageView menuToolboxIv,
      @NonNull TextView qaTip, @NonNull ConstraintLayout rightContainer,
      @NonNull RelativeLayout rlSpeakWrapper, @NonNull AppCompatImageView screenShotIv,
      @NonNull TextView toolboxTip, @NonNull CheckedTextView tvAudio,
      @NonNull ProgressCircleView tvCountDown, @NonNull TextView tvHandsUpCount,
      @NonNull CheckedTextView tvSpeakApply, @NonNull CheckedTextView tvVideo) {
    this.rootView = rootView;
    this.btStartClass = btStartClass;
    this.downSeatIv = downSeatIv;
    this.floatingRecycler = floatingRecycler;
    this.floatingTv = floatingTv;
    this.fullScreenIv = fullScreenIv;
    this.ivHandsUpImg = ivHandsUpImg;
    this.leftContainer = leftContainer;
    this.menuExpandIv = menuExpandIv;
    this.menuQaIv = menuQaIv;
    this.menuToolboxIv = menuToolboxIv;
    this.qaTip = qaTip;
    this.rightContainer = rightContainer;
    this.rlSpeakWrapper = rlSpeakWrapper;
    this.screenShotIv = screenShotIv;
    this.toolboxTip = toolboxTip;
    this.tvAudio = tvAudio;
    this.tvCountDown = tvCountDown;
    this.tvHandsUpCount = tvHandsUpCount;
    this.tvSpeakApply = tvSpeakApply;
    this.tvVideo = tvVideo;
  }

  /**
   * Returns the same root object on every call, the one the views were bound from, as the
   * RootViewHolder method this overrides.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from the XML are not turned into layout params
   * and the root is not attached, so the caller must place it in a hierarchy itself.
   */
  @NonNull
  public static BjyEeFragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Handing parent to inflater.inflate with attachToRoot false lets the parent build matching
   * layout params for the root without adding it. Attaching is done separately below, so bind
   * always receives the layout's own root.
   */
  @NonNull
  public static BjyEeFragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_ee_fragment_tools, parent, false);
    // attachToParent true with a null parent throws NullPointerException here, so attaching needs
    // a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups decides which id is reported when several views are missing: only the
   * first absent one in this sequence, starting with bt_start_class, is named.
   */
  @NonNull
  public static BjyEeFragmentToolsBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    // For example, if bt_start_class is found but down_seat_iv is not, id holds R.id.down_seat_iv
    // at the break. The constructor call is skipped, and the exception below names down_seat_iv.
    missingId: {
      id = R.id.bt_start_class;
      Button btStartClass = ChildViewFinder.findChildViewById(rootView, id);
      if (btStartClass == null) {
        break missingId;
      }

      id = R.id.down_seat_iv;
      ImageView downSeatIv = ChildViewFinder.findChildViewById(rootView, id);
      if (downSeatIv == null) {
        break missingId;
      }

      id = R.id.floating_recycler;
      RecyclerView floatingRecycler = ChildViewFinder.findChildViewById(rootView, id);
      if (floatingRecycler == null) {
        break missingId;
      }

      id = R.id.floating_tv;
      TextView floatingTv = ChildViewFinder.findChildViewById(rootView, id);
      if (floatingTv == null) {
        break missingId;
      }

      id = R.id.full_screen_iv;
      ImageView fullScreenIv = ChildViewFinder.findChildViewById(rootView, id);
      if (fullScreenIv == null) {
        break missingId;
      }

      id = R.id.ivHandsUpImg;
      ImageView ivHandsUpImg = ChildViewFinder.findChildViewById(rootView, id);
      if (ivHandsUpImg == null) {
        break missingId;
      }

      id = R.id.left_container;
      ConstraintLayout leftContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.menu_expand_iv;
      AppCompatImageView menuExpandIv = ChildViewFinder.findChildViewById(rootView, id);
      if (menuExpandIv == null) {
        break missingId;
      }

      id = R.id.menu_qa_iv;
      AppCompatImageView menuQaIv = ChildViewFinder.findChildViewById(rootView, id);
      if (menuQaIv == null) {
        break missingId;
      }

      id = R.id.menu_toolbox_iv;
      AppCompatImageView menuToolboxIv = ChildViewFinder.findChildViewById(rootView, id);
      if (menuToolboxIv == null) {
        break missingId;
      }

      id = R.id.qaTip;
      TextView qaTip = ChildViewFinder.findChildViewById(rootView, id);
      if (qaTip == null) {
        break missingId;
      }

      id = R.id.right_container;
      ConstraintLayout rightContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.rlSpeakWrapper;
      RelativeLayout rlSpeakWrapper = ChildViewFinder.findChildViewById(rootView, id);
      if (rlSpeakWrapper == null) {
        break missingId;
      }

      id = R.id.screen_shot_iv;
      AppCompatImageView screenShotIv = ChildViewFinder.findChildViewById(rootView, id);
      if (screenShotIv == null) {
        break missingId;
      }

      id = R.id.toolboxTip;
      TextView toolboxTip = ChildViewFinder.findChildViewById(rootView, id);
      if (toolboxTip == null) {
        break missingId;
      }

      id = R.id.tvAudio;
      CheckedTextView tvAudio = ChildViewFinder.findChildViewById(rootView, id);
      if (tvAudio == null) {
        break missingId;
      }

      id = R.id.tvCountDown;
      ProgressCircleView tvCountDown = ChildViewFinder.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tvHandsUpCount;
      TextView tvHandsUpCount = ChildViewFinder.findChildViewById(rootView, id);
      if (tvHandsUpCount == null) {
        break missingId;
      }

      id = R.id.tvSpeakApply;
      CheckedTextView tvSpeakApply = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSpeakApply == null) {
        break missingId;
      }

      id = R.id.tvVideo;
      CheckedTextView tvVideo = ChildViewFinder.findChildViewById(rootView, id);
      if (tvVideo == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null views; the cast assumes the
      // inflated layout's root is a ConstraintLayout.
      return new BjyEeFragmentToolsBinding((ConstraintLayout) rootView, btStartClass, downSeatIv,
          floatingRecycler, floatingTv, fullScreenIv, ivHandsUpImg, leftContainer, menuExpandIv,
          menuQaIv, menuToolboxIv, qaTip, rightContainer, rlSpeakWrapper, screenShotIv, toolboxTip,
          tvAudio, tvCountDown, tvHandsUpCount, tvSpeakApply, tvVideo);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the view instead of a raw integer; getResourceName throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see this from inflate as well as from bind, since inflate ends by calling bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
