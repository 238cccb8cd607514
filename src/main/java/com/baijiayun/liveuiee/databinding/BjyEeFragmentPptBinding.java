/*
 * Binds the whiteboard and PPT fragment layout, giving typed access to its tool icons, their
 * containers and preview views, the PPT area and a group of writing-board views. inflate builds
 * the layout from its resource and passes the root to bind, which looks up 24 children by id in a
 * fixed order and stops at the first missing one with a NullPointerException naming it. One more
 * field, pptFragmentContainer, is not looked up at all but is the ConstraintLayout root itself.
 * The private constructor only stores the references, so every non-null guarantee comes from the
 * checks in bind.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.widgets.common.CheckImageView;
import com.baijiayun.liveuibase.widgets.common.ProgressCircleView;
import com.baijiayun.liveuibase.widgets.toolbar.DragConstraintLayout;
import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeFragmentPptBinding implements RootViewHolder {
  /**
   * The root is the same object stored in pptFragmentContainer; getRoot returns it typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ciClearAll;

  @NonNull
  public final CheckImageView ciGraph;

  @NonNull
  public final RelativeLayout ciGraphContainer;

  /**
   * Typed only as View, as are the other preview fields, so callers need a cast for anything
   * beyond View methods.
   */
  @NonNull
  public final View ciGraphPreview;

  /**
   * Pen, mark, graph and word each have a CheckImageView, a RelativeLayout container and a View
   * preview that are looked up separately; laser and select have only the icon.
   */
  @NonNull
  public final CheckImageView ciLaser;

  @NonNull
  public final CheckImageView ciMark;

  @NonNull
  public final RelativeLayout ciMarkContainer;

  @NonNull
  public final View ciMarkPreview;

  @NonNull
  public final CheckImageView ciPen;

  @NonNull
  public final CheckImageView ciPenClear;

  @NonNull
  public final RelativeLayout ciPenContainer;

  @NonNull
  public final View ciPenPreview;

  @NonNull
  public final CheckImageView ciSelect;

  @NonNull
  public final CheckImageView ciWord;

  @NonNull
  public final RelativeLayout ciWordContainer;

  @NonNull
  public final View ciWordPreview;

  @NonNull
  public final CheckImageView ivPPTAuth;

  /**
   * A DragConstraintLayout from the shared widgets package; any drag handling lives in that class,
   * not in this binding.
   */
  @NonNull
  public final DragConstraintLayout llPenMenu;

  @NonNull
  public final ConstraintLayout menuContainer;

  @NonNull
  public final FrameLayout pptContainer;

  /**
   * Not found by id: bind fills it by casting the root, so it is the same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout pptFragmentContainer;

  @NonNull
  public final ConstraintLayout rightContainer;

  /**
   * The container, icon and ProgressCircleView of the writing board are three separate required
   * lookups, and each must exist in the layout even when unused.
   */
  @NonNull
  public final RelativeLayout writingboardBleContainer;

  @NonNull
  public final ImageView writingboardBleIcon;

  @NonNull
  public final ProgressCircleView writingboardBleProgress;

  /**
   * Takes the root followed by the 25 child fields in declaration order; being private, it is
   * reached only through bind, which guarantees all arguments are non-null.
   */
  private BjyEeFragmentPptBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ciClearAll, @NonNull CheckImageView ciGraph,
      @NonNull RelativeLayout ciGraphContainer, @NonNull View ciGraphPreview,
      @NonNull CheckImageView ciLaser, @NonNull CheckImageView ciMark,
      @NonNull RelativeLayout ciMarkContainer, @NonNull View ciMarkPreview,
      @NonNull CheckImageView ciPen, @NonNull CheckImageView ciPenClear,
      @NonNull RelativeLayout ciPenContainer, @NonNull View ciPenPreview,
      @NonNull CheckImageView ciSelect, @NonNull CheckImageView ciWord,
      @NonNull RelativeLayout ciWordContainer, @NonNull View ciWordPreview,
      @NonNull CheckImageView ivPPTAuth, @NonNull DragConstraintLayout llPenMenu,
      @NonNull ConstraintLayout menuContainer, @NonNull FrameLayout pptContainer,
      @NonNull ConstraintLayout pptFragmentContainer, @NonNull ConstraintLayout rightContainer,
      @NonNull RelativeLayout writingboardBleContainer, @NonNull ImageView writingboardBleIcon,
      @NonNull ProgressCircleView writingboardBleProgress) {
    this.rootView = rootView;
    this.ciClearAll = ciClearAll;
    this.ciGraph = ciGraph;
    this.ciGraphContainer = ciGraphContainer;
    this.ciGraphPreview = ciGraphPreview;
    this.ciLaser = ciLaser;
    this.ciMark = ciMark;
    this.ciMarkContainer = ciMarkContainer;
    this.ciMarkPreview = ciMarkPreview;
    this.ciPen = ciPen;
    this.ciPenClear = ciPenClear;
    this.ciPenContainer = ciPenContainer;
    this.ciPenPreview = ciPenPreview;
    this.ciSelect = ciSelect;
    this.ciWord = ciWord;
    this.ciWordContainer = ciWordContainer;
    this.ciWordPreview = ciWordPreview;
    this.ivPPTAuth = ivPPTAuth;
    this.llPenMenu = llPenMenu;
    this.menuContainer = menuContainer;
    this.pptContainer = pptContainer;
    this.pptFragmentContainer = pptFragmentContainer;
    this.rightContainer = rightContainer;
    this.writingboardBleContainer = writingboardBleContainer;
    this.writingboardBleIcon = writingboardBleIcon;
    this.writingboardBleProgress = writingboardBleProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeFragmentPptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeFragmentPptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build fitting layout params while attachToRoot stays
    // false; attaching happens below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.bjy_ee_fragment_ppt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeFragmentPptBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported below.
    int id;
    // Every null lookup leaves this labeled block with id set to the failed id, and the block
    // otherwise ends in a return, so the code after it runs only for a missing view.
    missingId: {
      // Lookups follow the field order, so the first absent id in this sequence is the one
      // reported; if both ciGraph and ciLaser were absent, the message names ciGraph.
      id = R.id.ciClearAll;
      AppCompatImageView ciClearAll = ChildViewFinder.findChildViewById(rootView, id);
      if (ciClearAll == null) {
        break missingId;
      }

      id = R.id.ciGraph;
      CheckImageView ciGraph = ChildViewFinder.findChildViewById(rootView, id);
      if (ciGraph == null) {
        break missingId;
      }

      id = R.id.ciGraphContainer;
      RelativeLayout ciGraphContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (ciGraphContainer == null) {
        break missingId;
      }

      id = R.id.ciGraphPreview;
      View ciGraphPreview = ChildViewFinder.findChildViewById(rootView, id);
      if (ciGraphPreview == null) {
        break missingId;
      }

      id = R.id.ciLaser;
      CheckImageView ciLaser = ChildViewFinder.findChildViewById(rootView, id);
      if (ciLaser == null) {
        break missingId;
      }

      id = R.id.ciMark;
      CheckImageView ciMark = ChildViewFinder.findChildViewById(rootView, id);
      if (ciMark == null) {
        break missingId;
      }

      id = R.id.ciMarkContainer;
      RelativeLayout ciMarkContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (ciMarkContainer == null) {
        break missingId;
      }

      id = R.id.ciMarkPreview;
      View ciMarkPreview = ChildViewFinder.findChildViewById(rootView, id);
      if (ciMarkPreview == null) {
        break missingId;
      }

      id = R.id.ciPen;
      CheckImageView ciPen = ChildViewFinder.findChildViewById(rootView, id);
      if (ciPen == null) {
        break missingId;
      }

      id = R.id.ciPenClear;
      CheckImageView ciPenClear = ChildViewFinder.findChildViewById(rootView, id);
      if (ciPenClear == null) {
        break missingId;
      }

      id = R.id.ciPenContainer;
      RelativeLayout ciPenContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (ciPenContainer == null) {
        break missingId;
      }

      id = R.id.ciPenPreview;
      View ciPenPreview = ChildViewFinder.findChildViewById(rootView, id);
      if (ciPenPreview == null) {
        break missingId;
      }

      id = R.id.ciSelect;
      CheckImageView ciSelect = ChildViewFinder.findChildViewById(rootView, id);
      if (ciSelect == null) {
        break missingId;
      }

      id = R.id.ciWord;
      CheckImageView ciWord = ChildViewFinder.findChildViewById(rootView, id);
      if (ciWord == null) {
        break missingId;
      }

      id = R.id.ciWordContainer;
      RelativeLayout ciWordContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (ciWordContainer == null) {
        break missingId;
      }

      id = R.id.ciWordPreview;
      View ciWordPreview = ChildViewFinder.findChildViewById(rootView, id);
      if (ciWordPreview == null) {
        break missingId;
      }

      id = R.id.ivPPTAuth;
      CheckImageView ivPPTAuth = ChildViewFinder.findChildViewById(rootView, id);
      if (ivPPTAuth == null) {
        break missingId;
      }

      id = R.id.llPenMenu;
      DragConstraintLayout llPenMenu = ChildViewFinder.findChildViewById(rootView, id);
      if (llPenMenu == null) {
        break missingId;
      }

      id = R.id.menuContainer;
      ConstraintLayout menuContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      // Ids here mix camelCase and snake_case names; each must match the id in the layout exactly
      // or the lookup returns null.
      id = R.id.ppt_container;
      FrameLayout pptContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (pptContainer == null) {
        break missingId;
      }

      // Cannot fail as a lookup, but throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout pptFragmentContainer = (ConstraintLayout) rootView;

      id = R.id.right_container;
      ConstraintLayout rightContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (rightContainer == null) {
        break missingId;
      }

      id = R.id.writingboard_ble_container;
      RelativeLayout writingboardBleContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (writingboardBleContainer == null) {
        break missingId;
      }

      id = R.id.writingboard_ble_icon;
      ImageView writingboardBleIcon = ChildViewFinder.findChildViewById(rootView, id);
      if (writingboardBleIcon == null) {
        break missingId;
      }

      id = R.id.writingboard_ble_progress;
      ProgressCircleView writingboardBleProgress = ChildViewFinder.findChildViewById(rootView, id);
      if (writingboardBleProgress == null) {
        break missingId;
      }

      // The root is passed both as rootView and as pptFragmentContainer.
      return new BjyEeFragmentPptBinding((ConstraintLayout) rootView, ciClearAll, ciGraph,
          ciGraphContainer, ciGraphPreview, ciLaser, ciMark, ciMarkContainer, ciMarkPreview, ciPen,
          ciPenClear, ciPenContainer, ciPenPreview, ciSelect, ciWord, ciWordContainer,
          ciWordPreview, ivPPTAuth, llPenMenu, menuContainer, pptContainer, pptFragmentContainer,
          rightContainer, writingboardBleContainer, writingboardBleIcon, writingboardBleProgress);
    }
    // getResourceName gives the full resource name of the failed id for the message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
