/*
 * Holds typed references to the five required child views of the branch hall layout, whose root is
 * a LinearLayout. An instance comes either from inflate, which inflates the layout, optionally
 * adds it to a parent and then hands the root to bind, or from bind called on a view that is
 * already inflated. bind looks up each child by id in a fixed order and throws on the first one it
 * cannot find, so a binding that is returned has every field set.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeFragmentBranchHallBinding implements RootViewHolder {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout rather
   * than plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expandTv;

  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final HorizontalScrollView tabScrollView;

  private BjyEeFragmentBranchHallBinding(@NonNull LinearLayout rootView, @NonNull TextView expandTv,
      @NonNull LinearLayout itemContainer, @NonNull RadioGroup radioGroup,
      @NonNull HorizontalScrollView scrollView, @NonNull HorizontalScrollView tabScrollView) {
    this.rootView = rootView;
    this.expandTv = expandTv;
    this.itemContainer = itemContainer;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
    this.tabScrollView = tabScrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeFragmentBranchHallBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, and
    // attachToParent is false, so nothing is added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeFragmentBranchHallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root gets layout params suited to it, and
    // attaching is left to the step below; when attachToParent is true, parent must not be null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.bjy_ee_fragment_branch_hall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeFragmentBranchHallBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported below.
    int id;
    // A lookup that returns null breaks out of this labeled block while id still holds the id that
    // failed; the only normal way out is the return at its end, so reaching the code after the
    // block always means a view was missing.
    missingId: {
      id = R.id.expand_tv;
      TextView expandTv = ChildViewFinder.findChildViewById(rootView, id);
      if (expandTv == null) {
        break missingId;
      }

      id = R.id.item_container;
      LinearLayout itemContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ChildViewFinder.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ChildViewFinder.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tab_scroll_view;
      HorizontalScrollView tabScrollView = ChildViewFinder.findChildViewById(rootView, id);
      if (tabScrollView == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a root that is not a LinearLayout
      // raises ClassCastException here rather than the missing-view error.
      return new BjyEeFragmentBranchHallBinding((LinearLayout) rootView, expandTv, itemContainer,
          radioGroup, scrollView, tabScrollView);
    }
    // getResourceName turns the numeric id into its full resource name for the message; for
    // example, if no view had expand_tv, the later lookups never run and that name is the one
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
