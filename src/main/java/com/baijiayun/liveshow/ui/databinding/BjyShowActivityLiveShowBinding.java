/*
 * Gives typed, final references to the views of the bjy_show_activity_live_show layout, whose root
 * must be a ConstraintLayout, so callers reach children without repeated lookups. Control runs
 * from either inflate overload into bind, which looks up each required child by id in a fixed
 * order and only then passes them all to the private constructor. Three children are included
 * layouts, so bind wraps each in its own binding object instead of storing the raw view. An
 * instance can be obtained only through inflate or bind, its fields never change afterwards, and a
 * missing child aborts construction with an exception.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveshow.ui.view.CustomerGiftView;
import com.baijiayun.liveshow.ui.view.clearscreen.ClearScreenLayout;
import com.baijiayun.liveuibase.base.BaseLayer;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryCommandBubbleView;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * Implements RootViewHolder by exposing the layout root through getRoot; every public field is
 * assigned once by the constructor and cannot be reassigned.
 */
public final class BjyShowActivityLiveShowBinding implements RootViewHolder {
  /**
   * Private and typed as ConstraintLayout because bind casts the view it was given to that type;
   * callers read it only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout activeContainer;

  @NonNull
  public final FrameLayout activityLiveRoomPadRoomErrorContainer;

  @NonNull
  public final View backBackgroundView;

  @NonNull
  public final AppCompatImageView backIv;

  @NonNull
  public final ControllerWebView bjyShowActivityWebview;

  @NonNull
  public final Button btnStartClass;

  @NonNull
  public final ClearScreenLayout clearScreenContainer;

  @NonNull
  public final ConstraintLayout dragContainer;

  @NonNull
  public final FrameLayout dynamicGiftEffectsContainer;

  @NonNull
  public final TextView exitClearedTv;

  /**
   * Holds the nested binding built from the included view with id featureContainer, not that view
   * itself, so children of the included layout are reached through this object.
   */
  @NonNull
  public final BjyShowActivityFeatureContainerBinding featureContainer;

  @NonNull
  public final FrameLayout fullContainer;

  @NonNull
  public final LinearLayout giftContainer;

  @NonNull
  public final CustomerGiftView giftView;

  @NonNull
  public final BaseLayer liveShowToolboxWindowLayer;

  @NonNull
  public final FrameLayout lotteryAnimContainer;

  @NonNull
  public final LotteryCommandBubbleView lotteryContainer;

  @NonNull
  public final FrameLayout mainVideoContainer;

  /**
   * Nested binding for the included view with id placeHolderContainer, built the same way as
   * featureContainer.
   */
  @NonNull
  public final BjyShowLayoutPlaceholderBinding placeHolderContainer;

  @NonNull
  public final FrameLayout pptContainer;

  @NonNull
  public final FrameLayout productExplainContainer;

  @NonNull
  public final FrameLayout shopContainer;

  @NonNull
  public final FrameLayout tempContainer;

  /**
   * Nested binding for the included view with id top_header_layout, the last child bind resolves.
   */
  @NonNull
  public final BjyShowLayoutHeaderBinding topHeaderLayout;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * is non-null; each argument is stored as given.
   */
  private BjyShowActivityLiveShowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout activeContainer,
      @NonNull FrameLayout activityLiveRoomPadRoomErrorContainer, @NonNull View backBackgroundView,
      @NonNull AppCompatImageView backIv, @NonNull ControllerWebView bjyShowActivityWebview,
      @NonNull Button btnStartClass, @NonNull ClearScreenLayout clearScreenContainer,
      @NonNull ConstraintLayout dragContainer,
      @NonNull FrameLayout dynamicGiftEffectsContainer, @NonNull TextView exitClearedTv,
      @NonNull BjyShowActivityFeatureContainerBinding featureContainer,
      @NonNull FrameLayout fullContainer, @NonNull LinearLayout giftContainer,
      @NonNull CustomerGiftView giftView, @NonNull BaseLayer liveShowToolboxWindowLayer,
      @NonNull FrameLayout lotteryAnimContainer,
      @NonNull LotteryCommandBubbleView lotteryContainer,
      @NonNull FrameLayout mainVideoContainer,
      @NonNull BjyShowLayoutPlaceholderBinding placeHolderContainer,
      @NonNull FrameLayout pptContainer, @NonNull FrameLayout productExplainContainer,
      @NonNull FrameLayout shopContainer, @NonNull FrameLayout tempContainer,
      @NonNull BjyShowLayoutHeaderBinding topHeaderLayout) {
    this.rootView = rootView;
    this.activeContainer = activeContainer;
    this.activityLiveRoomPadRoomErrorContainer = activityLiveRoomPadRoomErrorContainer;
    this.backBackgroundView = backBackgroundView;
    this.backIv = backIv;
    this.bjyShowActivityWebview = bjyShowActivityWebview;
    this.btnStartClass = btnStartClass;
    this.clearScreenContainer = clearScreenContainer;
    this.dragContainer = dragContainer;
    this.dynamicGiftEffectsContainer = dynamicGiftEffectsContainer;
    this.exitClearedTv = exitClearedTv;
    this.featureContainer = featureContainer;
    this.fullContainer = fullContainer;
    this.giftContainer = giftContainer;
    this.giftView = giftView;
    this.liveShowToolboxWindowLayer = liveShowToolboxWindowLayer;
    this.lotteryAnimContainer = lotteryAnimContainer;
    this.lotteryContainer = lotteryContainer;
    this.mainVideoContainer = mainVideoContainer;
    this.placeHolderContainer = placeHolderContainer;
    this.pptContainer = pptContainer;
    this.productExplainContainer = productExplainContainer;
    this.shopContainer = shopContainer;
    this.tempContainer = tempContainer;
    this.topHeaderLayout = topHeaderLayout;
  }

  /**
   * Returns the same view that was passed to bind, so it is the object a caller attaches to or
   * removes from a hierarchy.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent and no attachment, so the root gets no layout params from a parent and the
   * caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static BjyShowActivityLiveShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowActivityLiveShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, because attaching inside LayoutInflater would
    // make it return the parent instead of the layout root that bind needs; a non-null parent
    // still supplies the root's layout params.
    View root = inflater.inflate(R.layout.bjy_show_activity_live_show, parent, false);
    // A true attachToParent requires a non-null parent, since addView is then called on it and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView, casting each to its field type, and returns a
   * binding only when all lookups succeed; otherwise it throws naming the first missing id.
   */
  @NonNull
  public static BjyShowActivityLiveShowBinding bind(@NonNull View rootView) {
    // Always holds the id of the most recent lookup, so after a break it identifies the child that
    // was not found.
    int id;
    // Labelled block used as a structured jump: any failed lookup breaks out to the error path
    // after the block, and the only normal exit is the return at its end.
    missingId: {
      id = R.id.activeContainer;
      LinearLayout activeContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (activeContainer == null) {
        break missingId;
      }

      id = R.id.activity_live_room_pad_room_error_container;
      FrameLayout activityLiveRoomPadRoomErrorContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveRoomPadRoomErrorContainer == null) {
        break missingId;
      }

      id = R.id.back_background_view;
      View backBackgroundView = ChildViewFinder.findChildViewById(rootView, id);
      if (backBackgroundView == null) {
        break missingId;
      }

      id = R.id.back_iv;
      AppCompatImageView backIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bjy_show_activity_webview;
      ControllerWebView bjyShowActivityWebview = (ControllerWebView) ChildViewFinder.findChildViewById(rootView, id);
      if (bjyShowActivityWebview == null) {
        break missingId;
      }

      id = R.id.btnStartClass;
      Button btnStartClass = (Button) ChildViewFinder.findChildViewById(rootView, id);
      if (btnStartClass == null) {
        break missingId;
      }

      id = R.id.clearScreenContainer;
      ClearScreenLayout clearScreenContainer = (ClearScreenLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (clearScreenContainer == null) {
        break missingId;
      }

      id = R.id.dragContainer;
      ConstraintLayout dragContainer = (ConstraintLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (dragContainer == null) {
        break missingId;
      }

      id = R.id.dynamic_gift_effects_container;
      FrameLayout dynamicGiftEffectsContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (dynamicGiftEffectsContainer == null) {
        break missingId;
      }

      id = R.id.exitClearedTv;
      TextView exitClearedTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (exitClearedTv == null) {
        break missingId;
      }

      id = R.id.featureContainer;
      // Fetched as a plain View because it is the root of an included layout; it is handed
      // straight to the nested binding's bind.
      View featureContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (featureContainer == null) {
        break missingId;
      }
      // Built before the remaining lookups run, so the nested bind has already done its work even
      // when a later child turns out to be missing.
      BjyShowActivityFeatureContainerBinding binding_featureContainer = BjyShowActivityFeatureContainerBinding.bind(featureContainer);

      id = R.id.full_container;
      FrameLayout fullContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (fullContainer == null) {
        break missingId;
      }

      id = R.id.giftContainer;
      LinearLayout giftContainer = (LinearLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (giftContainer == null) {
        break missingId;
      }

      id = R.id.giftView;
      CustomerGiftView giftView = (CustomerGiftView) ChildViewFinder.findChildViewById(rootView, id);
      if (giftView == null) {
        break missingId;
      }

      id = R.id.live_show_toolbox_window_layer;
      BaseLayer liveShowToolboxWindowLayer = (BaseLayer) ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowToolboxWindowLayer == null) {
        break missingId;
      }

      id = R.id.lottery_anim_container;
      FrameLayout lotteryAnimContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (lotteryAnimContainer == null) {
        break missingId;
      }

      id = R.id.lottery_container;
      LotteryCommandBubbleView lotteryContainer = (LotteryCommandBubbleView) ChildViewFinder.findChildViewById(rootView, id);
      if (lotteryContainer == null) {
        break missingId;
      }

      id = R.id.mainVideoContainer;
      FrameLayout mainVideoContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (mainVideoContainer == null) {
        break missingId;
      }

      id = R.id.placeHolderContainer;
      View placeHolderContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (placeHolderContainer == null) {
        break missingId;
      }
      BjyShowLayoutPlaceholderBinding binding_placeHolderContainer = BjyShowLayoutPlaceholderBinding.bind(placeHolderContainer);

      id = R.id.pptContainer;
      FrameLayout pptContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (pptContainer == null) {
        break missingId;
      }

      id = R.id.productExplainContainer;
      FrameLayout productExplainContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (productExplainContainer == null) {
        break missingId;
      }

      id = R.id.shopContainer;
      FrameLayout shopContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (shopContainer == null) {
        break missingId;
      }

      id = R.id.tempContainer;
      FrameLayout tempContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (tempContainer == null) {
        break missingId;
      }

      id = R.id.top_header_layout;
      View topHeaderLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (topHeaderLayout == null) {
        break missingId;
      }
      BjyShowLayoutHeaderBinding binding_topHeaderLayout = BjyShowLayoutHeaderBinding.bind(topHeaderLayout);

      // Reached only after all 24 child lookups returned non-null; the cast of rootView to
      // ConstraintLayout happens here, so a root of another type fails with ClassCastException
      // rather than the missing-id error.
      return new BjyShowActivityLiveShowBinding((ConstraintLayout) rootView, activeContainer,
          activityLiveRoomPadRoomErrorContainer, backBackgroundView, backIv, bjyShowActivityWebview,
          btnStartClass, clearScreenContainer, dragContainer, dynamicGiftEffectsContainer,
          exitClearedTv, binding_featureContainer, fullContainer, giftContainer, giftView,
          liveShowToolboxWindowLayer, lotteryAnimContainer, lotteryContainer, mainVideoContainer,
          binding_placeHolderContainer, pptContainer, productExplainContainer, shopContainer,
          tempContainer, binding_topHeaderLayout);
    }
    // Turns the numeric id into its full resource name; for example, if back_iv is the first
    // absent child, id equals R.id.back_iv and the name has the form package:id/back_iv.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException carrying that name, so the failure points at the exact
    // layout id instead of a later null dereference.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
