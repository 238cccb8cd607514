/*
 * Wraps the inflated live-room layout and holds a typed reference to each of its named views, so
 * callers reach them as fields instead of looking them up by id. inflate() builds the view tree
 * from R.layout.bjy_ee_activity_live_room, attaches it to a parent if asked, and hands the root to
 * bind(). bind() looks up every required child in a fixed order. Only if all of them are found
 * does it pass them to the private constructor, which stores them in final fields. The first
 * missing id ends bind() with a NullPointerException naming that id, and no binding object is
 * created.
 */
package com.baijiayun.liveuiee.databinding;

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

import com.baijiayun.liveuibase.base.BaseLayer;
import com.baijiayun.liveuibase.toolbox.lottery.LotteryCommandBubbleView;
import com.baijiayun.liveuibase.widgets.AwardView;
import com.baijiayun.liveuibase.widgets.DragFrameLayout;
import com.baijiayun.liveuibase.widgets.LiveCountdownView;
import com.baijiayun.liveuiee.R;
import com.baijiayun.liveuiee.widget.ClickFrameLayout;
import com.opensource.svgaplayer.SVGAImageView;

import view2.RootViewHolder;
import view2.ChildViewFinder;

/**
 * Instances come only from bind(), either directly or through inflate(), and are read-only once
 * built.
 */
public final class BjyEeActivityLiveRoomBinding implements RootViewHolder {
  /**
   * Root of the bound tree, kept private and exposed through getRoot(); it is the same object as
   * activityLiveEeRoomRootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup. The other fields are
   * narrowed to a specific widget type, so a view of another class with their id fails with
   * ClassCastException at its lookup.
   */
  @NonNull
  public final View activityClassEyeCareLayer;

  @NonNull
  public final DragFrameLayout activityDialogTimerPad;

  @NonNull
  public final LiveCountdownView activityLiveCountdownView;

  /**
   * Not looked up by id: bind() fills it by casting the root itself.
   */
  @NonNull
  public final ConstraintLayout activityLiveEeRoomRootContainer;

  @NonNull
  public final FrameLayout activityLiveRoomLotteryPad;

  @NonNull
  public final FrameLayout activityLiveRoomPadRoomErrorContainer;

  @NonNull
  public final FrameLayout activityLiveRoomPadShopContainer;

  @NonNull
  public final FrameLayout activityLiveRoomPadShopExplainContainer;

  @NonNull
  public final AwardView awardView;

  @NonNull
  public final FrameLayout branchHallFragmentContainer;

  @NonNull
  public final FrameLayout discussionFragmentContainer;

  @NonNull
  public final FrameLayout fullscreenContainer;

  @NonNull
  public final FrameLayout interactionFragmentContainer;

  @NonNull
  public final BaseLayer liveAnswerLayer;

  @NonNull
  public final BaseLayer liveToolboxLayer;

  @NonNull
  public final FrameLayout liveToolboxShadowContainer;

  @NonNull
  public final LotteryCommandBubbleView lotteryCommandBubbleView;

  @NonNull
  public final ClickFrameLayout mainVideoFragmentContainer;

  @NonNull
  public final AppCompatImageView moreItemIv;

  @NonNull
  public final TextView msgWallTv;

  @NonNull
  public final BaseLayer responderButtonContainer;

  @NonNull
  public final TextView roomTitleTv;

  @NonNull
  public final SVGAImageView shopMenuIv;

  @NonNull
  public final FrameLayout speakContainer;

  @NonNull
  public final RelativeLayout timerShowyContainer;

  @NonNull
  public final FrameLayout toolsFragmentContainer;

  /**
   * Stores every argument unchanged. The parameter order must match the call in bind(), because
   * many parameters share a type such as FrameLayout. Swapping two of them would still compile but
   * would bind the wrong views.
   */
  private BjyEeActivityLiveRoomBinding(@NonNull ConstraintLayout rootView,
      @NonNull View activityClassEyeCareLayer, @NonNull DragFrameLayout activityDialogTimerPad,
      @NonNull LiveCountdownView activityLiveCountdownView,
      @NonNull ConstraintLayout activityLiveEeRoomRootContainer,
      @NonNull FrameLayout activityLiveRoomLotteryPad,
      @NonNull FrameLayout activityLiveRoomPadRoomErrorContainer,
      @NonNull FrameLayout activityLiveRoomPadShopContainer,
      @NonNull FrameLayout activityLiveRoomPadShopExplainContainer, @NonNull AwardView awardView,
      @NonNull FrameLayout branchHallFragmentContainer,
      @NonNull FrameLayout discussionFragmentContainer, @NonNull FrameLayout fullscreenContainer,
      @NonNull FrameLayout interactionFragmentContainer, @NonNull BaseLayer liveAnswerLayer,
      @NonNull BaseLayer liveToolboxLayer, @NonNull FrameLayout liveToolboxShadowContainer,
      @NonNull LotteryCommandBubbleView lotteryCommandBubbleView,
      @NonNull ClickFrameLayout mainVideoFragmentContainer,
      @NonNull AppCompatImageView moreItemIv, @NonNull TextView msgWallTv,
      @NonNull BaseLayer responderButtonContainer, @NonNull TextView roomTitleTv,
      @NonNull SVGAImageView shopMenuIv, @NonNull FrameLayout speakContainer,
      @NonNull RelativeLayout timerShowyContainer, @NonNull FrameLayout toolsFragmentContainer) {
    this.rootView = rootView;
    this.activityClassEyeCareLayer = activityClassEyeCareLayer;
    this.activityDialogTimerPad = activityDialogTimerPad;
    this.activityLiveCountdownView = activityLiveCountdownView;
    this.activityLiveEeRoomRootContainer = activityLiveEeRoomRootContainer;
    this.activityLiveRoomLotteryPad = activityLiveRoomLotteryPad;
    this.activityLiveRoomPadRoomErrorContainer = activityLiveRoomPadRoomErrorContainer;
    this.activityLiveRoomPadShopContainer = activityLiveRoomPadShopContainer;
    this.activityLiveRoomPadShopExplainContainer = activityLiveRoomPadShopExplainContainer;
    this.awardView = awardView;
    this.branchHallFragmentContainer = branchHallFragmentContainer;
    this.discussionFragmentContainer = discussionFragmentContainer;
    this.fullscreenContainer = fullscreenContainer;
    this.interactionFragmentContainer = interactionFragmentContainer;
    this.liveAnswerLayer = liveAnswerLayer;
    this.liveToolboxLayer = liveToolboxLayer;
    this.liveToolboxShadowContainer = liveToolboxShadowContainer;
    this.lotteryCommandBubbleView = lotteryCommandBubbleView;
    this.mainVideoFragmentContainer = mainVideoFragmentContainer;
    this.moreItemIv = moreItemIv;
    this.msgWallTv = msgWallTv;
    this.responderButtonContainer = responderButtonContainer;
    this.roomTitleTv = roomTitleTv;
    this.shopMenuIv = shopMenuIv;
    this.speakContainer = speakContainer;
    this.timerShowyContainer = timerShowyContainer;
    this.toolsFragmentContainer = toolsFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static BjyEeActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent and the inflater ignores its XML layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeActivityLiveRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view below keeps attaching in this method's hands. A
    // non-null parent still lets the inflater build layout params for the root from its
    // attributes.
    View root = inflater.inflate(R.layout.bjy_ee_activity_live_room, parent, false);
    // With attachToParent true, parent must be non-null; a null parent makes this call throw
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated root. It either returns a binding with every field
   * filled or throws, and never yields a binding with a null field.
   */
  @NonNull
  public static BjyEeActivityLiveRoomBinding bind(@NonNull View rootView) {
    // Holds the id of the view being looked up, so a missing one can be reported
    int id;
    // Each lookup stores its id in id before searching. When a lookup returns null, the break
    // leaves this block with id holding exactly the missing view's id. That skips the constructor
    // and falls through to the throw. Lookups run in field order, so if both
    // activity_class_eye_care_layer and award_view are missing, the eye-care layer is the one
    // reported.
    missingId: {
      id = R.id.activity_class_eye_care_layer;
      View activityClassEyeCareLayer = ChildViewFinder.findChildViewById(rootView, id);
      if (activityClassEyeCareLayer == null) {
        break missingId;
      }

      id = R.id.activity_dialog_timer_pad;
      DragFrameLayout activityDialogTimerPad = ChildViewFinder.findChildViewById(rootView, id);
      if (activityDialogTimerPad == null) {
        break missingId;
      }

      id = R.id.activity_live_countdown_view;
      LiveCountdownView activityLiveCountdownView = ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveCountdownView == null) {
        break missingId;
      }

      // The root is cast rather than searched for. A root that is not a ConstraintLayout throws
      // ClassCastException here, not the missing-view error. Because this step comes after three
      // lookups, a missing view among those three is reported first.
      ConstraintLayout activityLiveEeRoomRootContainer = (ConstraintLayout) rootView;

      id = R.id.activity_live_room_lottery_pad;
      FrameLayout activityLiveRoomLotteryPad = ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveRoomLotteryPad == null) {
        break missingId;
      }

      id = R.id.activity_live_room_pad_room_error_container;
      FrameLayout activityLiveRoomPadRoomErrorContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveRoomPadRoomErrorContainer == null) {
        break missingId;
      }

      id = R.id.activity_live_room_pad_shop_container;
      FrameLayout activityLiveRoomPadShopContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveRoomPadShopContainer == null) {
        break missingId;
      }

      id = R.id.activity_live_room_pad_shop_explain_container;
      FrameLayout activityLiveRoomPadShopExplainContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (activityLiveRoomPadShopExplainContainer == null) {
        break missingId;
      }

      id = R.id.award_view;
      AwardView awardView = ChildViewFinder.findChildViewById(rootView, id);
      if (awardView == null) {
        break missingId;
      }

      id = R.id.branch_hall_fragment_container;
      FrameLayout branchHallFragmentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (branchHallFragmentContainer == null) {
        break missingId;
      }

      id = R.id.discussion_fragment_container;
      FrameLayout discussionFragmentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (discussionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fullscreen_container;
      FrameLayout fullscreenContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (fullscreenContainer == null) {
        break missingId;
      }

      id = R.id.interaction_fragment_container;
      FrameLayout interactionFragmentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (interactionFragmentContainer == null) {
        break missingId;
      }

      id = R.id.live_answer_layer;
      BaseLayer liveAnswerLayer = ChildViewFinder.findChildViewById(rootView, id);
      if (liveAnswerLayer == null) {
        break missingId;
      }

      id = R.id.live_toolbox_layer;
      BaseLayer liveToolboxLayer = ChildViewFinder.findChildViewById(rootView, id);
      if (liveToolboxLayer == null) {
        break missingId;
      }

      id = R.id.live_toolbox_shadow_container;
      FrameLayout liveToolboxShadowContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (liveToolboxShadowContainer == null) {
        break missingId;
      }

      id = R.id.lottery_command_bubble_view;
      LotteryCommandBubbleView lotteryCommandBubbleView = ChildViewFinder.findChildViewById(rootView, id);
      if (lotteryCommandBubbleView == null) {
        break missingId;
      }

      id = R.id.main_video_fragment_container;
      ClickFrameLayout mainVideoFragmentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (mainVideoFragmentContainer == null) {
        break missingId;
      }

      id = R.id.more_item_iv;
      AppCompatImageView moreItemIv = ChildViewFinder.findChildViewById(rootView, id);
      if (moreItemIv == null) {
        break missingId;
      }

      id = R.id.msg_wall_tv;
      TextView msgWallTv = ChildViewFinder.findChildViewById(rootView, id);
      if (msgWallTv == null) {
        break missingId;
      }

      id = R.id.responder_button_container;
      BaseLayer responderButtonContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (responderButtonContainer == null) {
        break missingId;
      }

      id = R.id.room_title_tv;
      TextView roomTitleTv = ChildViewFinder.findChildViewById(rootView, id);
      if (roomTitleTv == null) {
        break missingId;
      }

      id = R.id.shop_menu_iv;
      SVGAImageView shopMenuIv = ChildViewFinder.findChildViewById(rootView, id);
      if (shopMenuIv == null) {
        break missingId;
      }

      id = R.id.speak_container;
      FrameLayout speakContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (speakContainer == null) {
        break missingId;
      }

      id = R.id.timer_showy_container;
      RelativeLayout timerShowyContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (timerShowyContainer == null) {
        break missingId;
      }

      id = R.id.tools_fragment_container;
      FrameLayout toolsFragmentContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (toolsFragmentContainer == null) {
        break missingId;
      }

      // Reached only after all 25 lookups succeed. rootView is cast again for the first argument,
      // so rootView and activityLiveEeRoomRootContainer receive the same object.
      return new BjyEeActivityLiveRoomBinding((ConstraintLayout) rootView,
          activityClassEyeCareLayer, activityDialogTimerPad, activityLiveCountdownView,
          activityLiveEeRoomRootContainer, activityLiveRoomLotteryPad,
          activityLiveRoomPadRoomErrorContainer, activityLiveRoomPadShopContainer,
          activityLiveRoomPadShopExplainContainer, awardView, branchHallFragmentContainer,
          discussionFragmentContainer, fullscreenContainer, interactionFragmentContainer,
          liveAnswerLayer, liveToolboxLayer, liveToolboxShadowContainer,
          lotteryCommandBubbleView, mainVideoFragmentContainer, moreItemIv, msgWallTv,
          responderButtonContainer, roomTitleTv, shopMenuIv, speakContainer, timerShowyContainer,
          toolsFragmentContainer);
    }
    // getResourceName turns the numeric id back into its full resource name, so the message names
    // the view rather than a raw number. It throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, that is, only when a lookup returned null; as an unchecked
    // exception it needs no declaration on bind() or inflate().
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
