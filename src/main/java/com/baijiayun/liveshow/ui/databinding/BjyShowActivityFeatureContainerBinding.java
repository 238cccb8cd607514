/*
 * Holds typed references to the views of the bjy_show_activity_feature_container layout: the root
 * ConstraintLayout and thirteen child views for chat, gifts, likes, shop, menu and speak requests.
 * The constructor is private, so instances come only from the static methods: inflate builds the
 * view tree and passes it to bind, and bind looks up each child by id and throws if any is absent.
 * All fields are final and set once.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout;
import com.opensource.svgaplayer.SVGAImageView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowActivityFeatureContainerBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView callManageIc;

  @NonNull
  public final FrameLayout chatContainer;

  @NonNull
  public final AppCompatImageView giftMenuIv;

  @NonNull
  public final TCHeartLayout heartLayout;

  @NonNull
  public final TextView likeCountTv;

  @NonNull
  public final SVGAImageView likeMenuIv;

  @NonNull
  public final AppCompatImageView menuIv;

  @NonNull
  public final AppCompatImageView openChatIv;

  @NonNull
  public final RelativeLayout openChatRl;

  @NonNull
  public final SVGAImageView shopMenuIv;

  @NonNull
  public final AppCompatImageView speakApplyIv;

  @NonNull
  public final TextView speakApplyNumberTv;

  @NonNull
  public final TextView speakMessage;

  /**
   * Reached only from bind, after every argument has passed its null check.
   */
  private BjyShowActivityFeatureContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView callManageIc, @NonNull FrameLayout chatContainer,
      @NonNull AppCompatImageView giftMenuIv, @NonNull TCHeartLayout heartLayout,
      @NonNull TextView likeCountTv, @NonNull SVGAImageView likeMenuIv,
      @NonNull AppCompatImageView menuIv, @NonNull AppCompatImageView openChatIv,
      @NonNull RelativeLayout openChatRl, @NonNull SVGAImageView shopMenuIv,
      @NonNull AppCompatImageView speakApplyIv, @NonNull TextView speakApplyNumberTv,
      @NonNull TextView speakMessage) {
    this.rootView = rootView;
    this.callManageIc = callManageIc;
    this.chatContainer = chatContainer;
    this.giftMenuIv = giftMenuIv;
    this.heartLayout = heartLayout;
    this.likeCountTv = likeCountTv;
    this.likeMenuIv = likeMenuIv;
    this.menuIv = menuIv;
    this.openChatIv = openChatIv;
    this.openChatRl = openChatRl;
    this.shopMenuIv = shopMenuIv;
    this.speakApplyIv = speakApplyIv;
    this.speakApplyNumberTv = speakApplyNumberTv;
    this.speakMessage = speakMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowActivityFeatureContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowActivityFeatureContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and adds the view itself, so root stays the layout's own
    // root; inflating with attach true would return the parent, and bind would receive the wrong
    // view.
    View root = inflater.inflate(R.layout.bjy_show_activity_feature_container, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowActivityFeatureContainerBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id not found, and only a
    // full pass of all thirteen lookups reaches the return.
    missingId: {
      // id is set before each lookup so the message after the block can name whichever view was
      // missing.
      id = R.id.call_manage_ic;
      AppCompatImageView callManageIc = ChildViewFinder.findChildViewById(rootView, id);
      if (callManageIc == null) {
        break missingId;
      }

      id = R.id.chatContainer;
      FrameLayout chatContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (chatContainer == null) {
        break missingId;
      }

      id = R.id.gift_menu_iv;
      AppCompatImageView giftMenuIv = ChildViewFinder.findChildViewById(rootView, id);
      if (giftMenuIv == null) {
        break missingId;
      }

      id = R.id.heartLayout;
      TCHeartLayout heartLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (heartLayout == null) {
        break missingId;
      }

      id = R.id.like_count_tv;
      TextView likeCountTv = ChildViewFinder.findChildViewById(rootView, id);
      if (likeCountTv == null) {
        break missingId;
      }

      id = R.id.like_menu_iv;
      SVGAImageView likeMenuIv = ChildViewFinder.findChildViewById(rootView, id);
      if (likeMenuIv == null) {
        break missingId;
      }

      id = R.id.menu_iv;
      AppCompatImageView menuIv = ChildViewFinder.findChildViewById(rootView, id);
      if (menuIv == null) {
        break missingId;
      }

      id = R.id.open_chat_iv;
      AppCompatImageView openChatIv = ChildViewFinder.findChildViewById(rootView, id);
      if (openChatIv == null) {
        break missingId;
      }

      id = R.id.open_chat_rl;
      RelativeLayout openChatRl = ChildViewFinder.findChildViewById(rootView, id);
      if (openChatRl == null) {
        break missingId;
      }

      id = R.id.shop_menu_iv;
      SVGAImageView shopMenuIv = ChildViewFinder.findChildViewById(rootView, id);
      if (shopMenuIv == null) {
        break missingId;
      }

      id = R.id.speak_apply_iv;
      AppCompatImageView speakApplyIv = ChildViewFinder.findChildViewById(rootView, id);
      if (speakApplyIv == null) {
        break missingId;
      }

      id = R.id.speak_apply_number_tv;
      TextView speakApplyNumberTv = ChildViewFinder.findChildViewById(rootView, id);
      if (speakApplyNumberTv == null) {
        break missingId;
      }

      id = R.id.speakMessage;
      TextView speakMessage = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new BjyShowActivityFeatureContainerBinding((ConstraintLayout) rootView, callManageIc,
          chatContainer, giftMenuIv, heartLayout, likeCountTv, likeMenuIv, menuIv, openChatIv,
          openChatRl, shopMenuIv, speakApplyIv, speakApplyNumberTv, speakMessage);
    }
    // getResourceName turns the numeric id into its full resource name, so a missing speakMessage
    // view yields a message ending in id/speakMessage.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups stop at the first absent view, so only one missing id is reported even when several
    // are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
