/*
 * Binds the video item layout to typed fields. These cover an award counter with its icon, a
 * resolution label, a local speaker avatar container and name, a loading indicator, a status
 * placeholder, and two ViewStubs whose content is inflated later. inflate builds
 * R.layout.bjy_base_layout_item_video, optionally attaches it, and passes the root to bind. bind
 * resolves fourteen children by id in a fixed order and throws on the first one that is absent;
 * only when all are found does it call the private constructor.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseLayoutItemVideoBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ViewStub found at bind time; ViewStub.inflate removes the stub from its parent, so
   * after inflation this reference is no longer in the hierarchy and the inflated content must be
   * taken from inflate's return value.
   */
  @NonNull
  public final ViewStub coverViewStub;

  @NonNull
  public final LinearLayout itemAwardContainer;

  @NonNull
  public final TextView itemAwardCount;

  @NonNull
  public final AppCompatImageView itemAwardIcon;

  @NonNull
  public final TextView itemCdnResolution;

  @NonNull
  public final FrameLayout itemLocalSpeakerAvatarContainer;

  @NonNull
  public final TextView itemLocalSpeakerName;

  @NonNull
  public final LinearLayout itemSpeakSpeakerLoadingContainer;

  @NonNull
  public final ImageView itemSpeakSpeakerLoadingImg;

  @NonNull
  public final TextView itemSpeakSpeakerLoadingTip;

  @NonNull
  public final ImageView itemStatusPlaceholderIv;

  @NonNull
  public final LinearLayout itemStatusPlaceholderLl;

  @NonNull
  public final TextView itemStatusPlaceholderTv;

  /**
   * Follows the same rule as coverViewStub: the field keeps the stub, not the view that replaces
   * it after inflation.
   */
  @NonNull
  public final ViewStub screenShareStub;

  /**
   * Takes the root and the fourteen children in the order bind resolves them; only bind calls it,
   * so no argument is null.
   */
  private BjyBaseLayoutItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewStub coverViewStub, @NonNull LinearLayout itemAwardContainer,
      @NonNull TextView itemAwardCount, @NonNull AppCompatImageView itemAwardIcon,
      @NonNull TextView itemCdnResolution,
      @NonNull FrameLayout itemLocalSpeakerAvatarContainer,
      @NonNull TextView itemLocalSpeakerName,
      @NonNull LinearLayout itemSpeakSpeakerLoadingContainer,
      @NonNull ImageView itemSpeakSpeakerLoadingImg, @NonNull TextView itemSpeakSpeakerLoadingTip,
      @NonNull ImageView itemStatusPlaceholderIv, @NonNull LinearLayout itemStatusPlaceholderLl,
      @NonNull TextView itemStatusPlaceholderTv, @NonNull ViewStub screenShareStub) {
    this.rootView = rootView;
    this.coverViewStub = coverViewStub;
    this.itemAwardContainer = itemAwardContainer;
    this.itemAwardCount = itemAwardCount;
    this.itemAwardIcon = itemAwardIcon;
    this.itemCdnResolution = itemCdnResolution;
    this.itemLocalSpeakerAvatarContainer = itemLocalSpeakerAvatarContainer;
    this.itemLocalSpeakerName = itemLocalSpeakerName;
    this.itemSpeakSpeakerLoadingContainer = itemSpeakSpeakerLoadingContainer;
    this.itemSpeakSpeakerLoadingImg = itemSpeakSpeakerLoadingImg;
    this.itemSpeakSpeakerLoadingTip = itemSpeakSpeakerLoadingTip;
    this.itemStatusPlaceholderIv = itemStatusPlaceholderIv;
    this.itemStatusPlaceholderLl = itemStatusPlaceholderLl;
    this.itemStatusPlaceholderTv = itemStatusPlaceholderTv;
    this.screenShareStub = screenShareStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root, not the parent, is returned and later
    // passed to bind.
    View root = inflater.inflate(R.layout.bjy_base_layout_item_video, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a hierarchy whose stubs are not yet inflated, because an inflated ViewStub leaves its
   * parent. The stub lookup would then either find nothing and throw the missing-id error, or find
   * the inflated view and fail the ViewStub cast.
   */
  @NonNull
  public static BjyBaseLayoutItemVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The two stubs are looked up first and last, so a hierarchy whose cover stub was already
      // inflated fails at once, with cover_view_stub in the message.
      id = R.id.cover_view_stub;
      ViewStub coverViewStub = (ViewStub) ChildViewFinder.findChildViewById(rootView, id);
      if (coverViewStub == null) {
        break missingId;
      }

      id = R.id.item_award_container;
      LinearLayout itemAwardContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (itemAwardContainer == null) {
        break missingId;
      }

      id = R.id.item_award_count;
      TextView itemAwardCount = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemAwardCount == null) {
        break missingId;
      }

      id = R.id.item_award_icon;
      AppCompatImageView itemAwardIcon = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemAwardIcon == null) {
        break missingId;
      }

      id = R.id.item_cdn_resolution;
      TextView itemCdnResolution = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemCdnResolution == null) {
        break missingId;
      }

      id = R.id.item_local_speaker_avatar_container;
      FrameLayout itemLocalSpeakerAvatarContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (itemLocalSpeakerAvatarContainer == null) {
        break missingId;
      }

      id = R.id.item_local_speaker_name;
      TextView itemLocalSpeakerName = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemLocalSpeakerName == null) {
        break missingId;
      }

      // These three loading ids are also looked up by the remote speaker item binding, so removing
      // any of them from the resources breaks both bindings.
      id = R.id.item_speak_speaker_loading_container;
      LinearLayout itemSpeakSpeakerLoadingContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerLoadingContainer == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_loading_img;
      ImageView itemSpeakSpeakerLoadingImg = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerLoadingImg == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_loading_tip;
      TextView itemSpeakSpeakerLoadingTip = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerLoadingTip == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_iv;
      ImageView itemStatusPlaceholderIv = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemStatusPlaceholderIv == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_ll;
      LinearLayout itemStatusPlaceholderLl = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (itemStatusPlaceholderLl == null) {
        break missingId;
      }

      id = R.id.item_status_placeholder_tv;
      TextView itemStatusPlaceholderTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemStatusPlaceholderTv == null) {
        break missingId;
      }

      id = R.id.screen_share_stub;
      ViewStub screenShareStub = (ViewStub) ChildViewFinder.findChildViewById(rootView, id);
      if (screenShareStub == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeed. The root is cast to ConstraintLayout only
      // here, so a root of another type throws ClassCastException after the lookups rather than
      // before them.
      return new BjyBaseLayoutItemVideoBinding((ConstraintLayout) rootView, coverViewStub,
          itemAwardContainer, itemAwardCount, itemAwardIcon, itemCdnResolution,
          itemLocalSpeakerAvatarContainer, itemLocalSpeakerName, itemSpeakSpeakerLoadingContainer,
          itemSpeakSpeakerLoadingImg, itemSpeakSpeakerLoadingTip, itemStatusPlaceholderIv,
          itemStatusPlaceholderLl, itemStatusPlaceholderTv, screenShareStub);
    }
    // The message names the first id that failed, in package:id/name form; for example, it ends in
    // id/screen_share_stub when only the last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
