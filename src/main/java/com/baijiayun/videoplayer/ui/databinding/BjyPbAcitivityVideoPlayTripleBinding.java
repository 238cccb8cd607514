/*
 * Binding for the bjy_pb_acitivity_video_play_triple layout, holding its ConstraintLayout root
 * plus five children: a BJYPlaybackContainer, two ConstraintLayout containers, an
 * AppCompatImageView and a RelativeLayout. inflate builds the view tree unattached, optionally
 * adds it to a parent and hands it to bind. bind resolves the children in a fixed order and either
 * returns a fully populated holder or throws for the first child it cannot find.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.widget.BJYPlaybackContainer;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbAcitivityVideoPlayTripleBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BJYPlaybackContainer leftContainer;

  @NonNull
  public final ConstraintLayout rightBottomContainer;

  @NonNull
  public final ConstraintLayout rightTopContainer;

  @NonNull
  public final AppCompatImageView switchIv;

  @NonNull
  public final RelativeLayout videoRootContainer;

  private BjyPbAcitivityVideoPlayTripleBinding(@NonNull ConstraintLayout rootView,
      @NonNull BJYPlaybackContainer leftContainer,
      @NonNull ConstraintLayout rightBottomContainer,
      @NonNull ConstraintLayout rightTopContainer, @NonNull AppCompatImageView switchIv,
      @NonNull RelativeLayout videoRootContainer) {
    this.rootView = rootView;
    this.leftContainer = leftContainer;
    this.rightBottomContainer = rightBottomContainer;
    this.rightTopContainer = rightTopContainer;
    this.switchIv = switchIv;
    this.videoRootContainer = videoRootContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps root pointing at the layout's own root rather than
    // the parent, which bind needs.
    View root = inflater.inflate(R.layout.bjy_pb_acitivity_video_play_triple, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbAcitivityVideoPlayTripleBinding bind(@NonNull View rootView) {
    int id;
    // The children are checked in declaration order, and id holds the id of the lookup in
    // progress, so leaving the block by break reports exactly the first missing child.
    missingId: {
      id = R.id.left_container;
      BJYPlaybackContainer leftContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (leftContainer == null) {
        break missingId;
      }

      id = R.id.right_bottom_container;
      ConstraintLayout rightBottomContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rightBottomContainer == null) {
        break missingId;
      }

      id = R.id.right_top_container;
      ConstraintLayout rightTopContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rightTopContainer == null) {
        break missingId;
      }

      id = R.id.switch_iv;
      AppCompatImageView switchIv = ChildViewFinder.findChildViewById(rootView, id);
      if (switchIv == null) {
        break missingId;
      }

      id = R.id.video_root_container;
      RelativeLayout videoRootContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (videoRootContainer == null) {
        break missingId;
      }

      // By this point all five children are non-null; the root cast assumes a ConstraintLayout and
      // throws ClassCastException for any other type.
      return new BjyPbAcitivityVideoPlayTripleBinding((ConstraintLayout) rootView, leftContainer,
          rightBottomContainer, rightTopContainer, switchIv, videoRootContainer);
    }
    // The numeric id is converted to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
