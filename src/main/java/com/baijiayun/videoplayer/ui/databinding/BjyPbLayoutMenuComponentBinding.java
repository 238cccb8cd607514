/*
 * Binds the menu layout, whose root FrameLayout contains a RecyclerView. bind casts the root
 * first, then looks up rv_bjplayer, and either returns a holder or throws naming that id. The same
 * FrameLayout object is stored in both rootView and bjplayerRvFl, so getRoot() and bjplayerRvFl
 * refer to one view.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbLayoutMenuComponentBinding implements RootViewHolder {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout bjplayerRvFl;

  @NonNull
  public final RecyclerView rvBjplayer;

  private BjyPbLayoutMenuComponentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout bjplayerRvFl, @NonNull RecyclerView rvBjplayer) {
    this.rootView = rootView;
    this.bjplayerRvFl = bjplayerRvFl;
    this.rvBjplayer = rvBjplayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbLayoutMenuComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. Otherwise the inflater uses it only for
   * layout params.
   */
  @NonNull
  public static BjyPbLayoutMenuComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_pb_layout_menu_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbLayoutMenuComponentBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup, so a root that is not a FrameLayout fails with
    // ClassCastException even when rv_bjplayer exists.
    missingId: {
      // The root view itself is the bjplayer_rv_fl container
      FrameLayout bjplayerRvFl = (FrameLayout) rootView;

      id = R.id.rv_bjplayer;
      RecyclerView rvBjplayer = (RecyclerView) ChildViewFinder.findChildViewById(rootView, id);
      if (rvBjplayer == null) {
        break missingId;
      }

      // Passing bjplayerRvFl twice makes the two fields alias one object, so any change made
      // through one field shows through the other.
      return new BjyPbLayoutMenuComponentBinding(bjplayerRvFl, bjplayerRvFl, rvBjplayer);
    }
    // Only the rv_bjplayer lookup can break, so id here is always R.id.rv_bjplayer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
