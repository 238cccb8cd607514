/*
 * Binds the views of the remote speaker item layout to typed fields, so callers reach them without
 * doing their own id lookups. Either inflate overload builds
 * R.layout.bjy_base_item_view_speaker_remote and passes its root to bind, which looks up eight
 * children by id and then calls the private constructor. bind can also be called directly on a
 * view that was inflated elsewhere. Every field is final and is set once, so a binding never
 * changes after it is built.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseItemViewSpeakerRemoteBinding implements RootViewHolder {
  /**
   * The layout root itself, exposed only through getRoot and typed as RelativeLayout because bind
   * casts the root to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout itemSpeakSpeakerAvatarContainer;

  @NonNull
  public final TextView itemSpeakSpeakerAwardCountTv;

  @NonNull
  public final LinearLayout itemSpeakSpeakerLoadingContainer;

  @NonNull
  public final ImageView itemSpeakSpeakerLoadingImg;

  @NonNull
  public final TextView itemSpeakSpeakerLoadingTip;

  @NonNull
  public final TextView itemSpeakSpeakerName;

  @NonNull
  public final TextView itemSpeakSpeakerNetwork;

  @NonNull
  public final ImageView itemSpeakSpeakerVideoLabel;

  /**
   * Private, so bind is the only way to build an instance; it stores what it is given without
   * checks and relies on bind having rejected nulls.
   */
  private BjyBaseItemViewSpeakerRemoteBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout itemSpeakSpeakerAvatarContainer,
      @NonNull TextView itemSpeakSpeakerAwardCountTv,
      @NonNull LinearLayout itemSpeakSpeakerLoadingContainer,
      @NonNull ImageView itemSpeakSpeakerLoadingImg, @NonNull TextView itemSpeakSpeakerLoadingTip,
      @NonNull TextView itemSpeakSpeakerName, @NonNull TextView itemSpeakSpeakerNetwork,
      @NonNull ImageView itemSpeakSpeakerVideoLabel) {
    this.rootView = rootView;
    this.itemSpeakSpeakerAvatarContainer = itemSpeakSpeakerAvatarContainer;
    this.itemSpeakSpeakerAwardCountTv = itemSpeakSpeakerAwardCountTv;
    this.itemSpeakSpeakerLoadingContainer = itemSpeakSpeakerLoadingContainer;
    this.itemSpeakSpeakerLoadingImg = itemSpeakSpeakerLoadingImg;
    this.itemSpeakSpeakerLoadingTip = itemSpeakSpeakerLoadingTip;
    this.itemSpeakSpeakerName = itemSpeakSpeakerName;
    this.itemSpeakSpeakerNetwork = itemSpeakSpeakerNetwork;
    this.itemSpeakSpeakerVideoLabel = itemSpeakSpeakerVideoLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach, so the root element's layout attributes are not turned
   * into layout params.
   */
  @NonNull
  public static BjyBaseItemViewSpeakerRemoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemViewSpeakerRemoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout root rather than the
    // parent, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.bjy_base_item_view_speaker_remote, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly; the
    // root is attached before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose hierarchy holds all eight ids, but the root must be a RelativeLayout
   * or the cast at construction throws ClassCastException; each call repeats every lookup.
   */
  @NonNull
  public static BjyBaseItemViewSpeakerRemoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id is declared outside the labeled block so that after a break it still holds the id whose
    // lookup failed.
    missingId: {
      id = R.id.item_speak_speaker_avatar_container;
      FrameLayout itemSpeakSpeakerAvatarContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerAvatarContainer == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_award_count_tv;
      TextView itemSpeakSpeakerAwardCountTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerAwardCountTv == null) {
        break missingId;
      }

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

      id = R.id.item_speak_speaker_name;
      TextView itemSpeakSpeakerName = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerName == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_network;
      TextView itemSpeakSpeakerNetwork = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerNetwork == null) {
        break missingId;
      }

      id = R.id.item_speak_speaker_video_label;
      ImageView itemSpeakSpeakerVideoLabel = (ImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (itemSpeakSpeakerVideoLabel == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view, so every field of the new binding is
      // non-null.
      return new BjyBaseItemViewSpeakerRemoteBinding((RelativeLayout) rootView,
          itemSpeakSpeakerAvatarContainer, itemSpeakSpeakerAwardCountTv,
          itemSpeakSpeakerLoadingContainer, itemSpeakSpeakerLoadingImg, itemSpeakSpeakerLoadingTip,
          itemSpeakSpeakerName, itemSpeakSpeakerNetwork, itemSpeakSpeakerVideoLabel);
    }
    // getResourceName renders the failing id as package:id/name; for example, if the name view is
    // absent, the first five lookups succeed, the sixth breaks out, and the message ends in
    // id/item_speak_speaker_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
