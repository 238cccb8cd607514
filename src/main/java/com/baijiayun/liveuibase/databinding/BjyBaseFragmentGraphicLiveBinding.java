/*
 * Binds the graphic-live layout: the content RecyclerView, an empty-state image and text, two
 * image and text pairs named place and sequence, and a SmartRefreshLayout are looked up once and
 * kept in public final fields. Both inflate overloads create the tree from the layout resource and
 * hand it to bind. bind either returns a fully populated instance or throws, naming the first
 * child it could not find. The class keeps no state other than these view references.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentGraphicLiveBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView graphicContentRecycler;

  @NonNull
  public final ImageView graphicNoContentIv;

  @NonNull
  public final TextView graphicNoContentTv;

  @NonNull
  public final ImageView placeIv;

  @NonNull
  public final TextView placeTv;

  @NonNull
  public final ImageView sequenceIv;

  @NonNull
  public final TextView sequenceTv;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private BjyBaseFragmentGraphicLiveBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView graphicContentRecycler, @NonNull ImageView graphicNoContentIv,
      @NonNull TextView graphicNoContentTv, @NonNull ImageView placeIv, @NonNull TextView placeTv,
      @NonNull ImageView sequenceIv, @NonNull TextView sequenceTv,
      @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.graphicContentRecycler = graphicContentRecycler;
    this.graphicNoContentIv = graphicNoContentIv;
    this.graphicNoContentTv = graphicNoContentTv;
    this.placeIv = placeIv;
    this.placeTv = placeTv;
    this.sequenceIv = sequenceIv;
    this.sequenceTv = sequenceTv;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience for callers that attach the view themselves; the root gets no parent
    // LayoutParams because no parent is passed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned View is the layout root itself; when a
    // parent is given it still supplies the LayoutParams.
    View root = inflater.inflate(R.layout.bjy_base_fragment_graphic_live, parent, false);
    if (attachToParent) {
      // Attachment happens here instead of in inflate; a null parent with attachToParent true
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Each step sets id before the lookup so that, on a break, id still names the view that was
    // missing; a layout lacking only sequence_tv reports that id after six successful lookups.
    missingId: {
      id = R.id.graphic_content_recycler;
      RecyclerView graphicContentRecycler = ChildViewFinder.findChildViewById(rootView, id);
      if (graphicContentRecycler == null) {
        break missingId;
      }

      id = R.id.graphic_no_content_iv;
      ImageView graphicNoContentIv = ChildViewFinder.findChildViewById(rootView, id);
      if (graphicNoContentIv == null) {
        break missingId;
      }

      id = R.id.graphic_no_content_tv;
      TextView graphicNoContentTv = ChildViewFinder.findChildViewById(rootView, id);
      if (graphicNoContentTv == null) {
        break missingId;
      }

      id = R.id.place_iv;
      ImageView placeIv = ChildViewFinder.findChildViewById(rootView, id);
      if (placeIv == null) {
        break missingId;
      }

      id = R.id.place_tv;
      TextView placeTv = ChildViewFinder.findChildViewById(rootView, id);
      if (placeTv == null) {
        break missingId;
      }

      id = R.id.sequence_iv;
      ImageView sequenceIv = ChildViewFinder.findChildViewById(rootView, id);
      if (sequenceIv == null) {
        break missingId;
      }

      id = R.id.sequence_tv;
      TextView sequenceTv = ChildViewFinder.findChildViewById(rootView, id);
      if (sequenceTv == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      // SmartRefreshLayout comes from the scwang refresh library, so the layout must declare that
      // class under smart_refresh_layout for this lookup to match.
      SmartRefreshLayout smartRefreshLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout runs only once every child is present, so a wrong root
      // type shows up as ClassCastException rather than a missing-view error.
      return new BjyBaseFragmentGraphicLiveBinding((ConstraintLayout) rootView,
          graphicContentRecycler, graphicNoContentIv, graphicNoContentTv, placeIv, placeTv,
          sequenceIv, sequenceTv, smartRefreshLayout);
    }
    // Reached only through a break; the resource name makes the message readable, and an id
    // unknown to these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
