/*
 * Binds the speak menu layout, exposing its audio, video and cancel buttons and two dividers as
 * fields. inflate creates the tree from R.layout.bjy_show_speak_menu and passes it to bind. bind
 * resolves the five children in a fixed order and throws a NullPointerException naming the first
 * absent one. speakMenuContainer is the root view itself, so it and getRoot refer to one object.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowSpeakMenuBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button speakMenuAudioButton;

  @NonNull
  public final Button speakMenuCancelButton;

  /**
   * Assigned from the root in bind, not found by id, so it cannot be missing.
   */
  @NonNull
  public final ConstraintLayout speakMenuContainer;

  @NonNull
  public final View speakMenuDividerLine1;

  @NonNull
  public final View speakMenuDividerLine2;

  @NonNull
  public final Button speakMenuVideoButton;

  private BjyShowSpeakMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button speakMenuAudioButton, @NonNull Button speakMenuCancelButton,
      @NonNull ConstraintLayout speakMenuContainer, @NonNull View speakMenuDividerLine1,
      @NonNull View speakMenuDividerLine2, @NonNull Button speakMenuVideoButton) {
    this.rootView = rootView;
    this.speakMenuAudioButton = speakMenuAudioButton;
    this.speakMenuCancelButton = speakMenuCancelButton;
    this.speakMenuContainer = speakMenuContainer;
    this.speakMenuDividerLine1 = speakMenuDividerLine1;
    this.speakMenuDividerLine2 = speakMenuDividerLine2;
    this.speakMenuVideoButton = speakMenuVideoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowSpeakMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the view is created detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowSpeakMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the menu's root, which bind must
    // receive; when attachToParent is true the root is added afterwards, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.bjy_show_speak_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowSpeakMenuBinding bind(@NonNull View rootView) {
    // Holds the id being resolved, so after a break it identifies the missing view; e.g. if
    // speak_menu_video_button is absent, id is R.id.speak_menu_video_button and the message ends
    // with its resource name.
    int id;
    missingId: {
      id = R.id.speak_menu_audio_button;
      Button speakMenuAudioButton = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMenuAudioButton == null) {
        break missingId;
      }

      id = R.id.speak_menu_cancel_button;
      Button speakMenuCancelButton = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMenuCancelButton == null) {
        break missingId;
      }

      // The root itself serves as the container, so no check or break is needed here.
      ConstraintLayout speakMenuContainer = (ConstraintLayout) rootView;

      id = R.id.speak_menu_divider_line_1;
      View speakMenuDividerLine1 = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMenuDividerLine1 == null) {
        break missingId;
      }

      id = R.id.speak_menu_divider_line_2;
      View speakMenuDividerLine2 = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMenuDividerLine2 == null) {
        break missingId;
      }

      id = R.id.speak_menu_video_button;
      Button speakMenuVideoButton = ChildViewFinder.findChildViewById(rootView, id);
      if (speakMenuVideoButton == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if bind was given a view that is not a
      // ConstraintLayout.
      return new BjyShowSpeakMenuBinding((ConstraintLayout) rootView, speakMenuAudioButton,
          speakMenuCancelButton, speakMenuContainer, speakMenuDividerLine1, speakMenuDividerLine2,
          speakMenuVideoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
