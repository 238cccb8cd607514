/*
 * Wraps the emoji fragment layout, a LinearLayout root holding one ViewPager, so callers reach the
 * pager through a typed final field. inflate delegates to bind, which checks the single required
 * child and, when it is absent, throws with its resource name.
 */
package com.baijiayun.livebase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.baijiayun.livebase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbFragmentEmojiBinding implements RootViewHolder {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager fragmentEmojiContainerViewpager;

  private BjyPbFragmentEmojiBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager fragmentEmojiContainerViewpager) {
    this.rootView = rootView;
    this.fragmentEmojiContainerViewpager = fragmentEmojiContainerViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbFragmentEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbFragmentEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_pb_fragment_emoji, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbFragmentEmojiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // With only one required view, the id recorded here is the only one the error message can
      // ever report.
      id = R.IdRes2.fragment_emoji_container_viewpager;
      ViewPager fragmentEmojiContainerViewpager = ChildViewFinder.findChildViewById(rootView, id);
      if (fragmentEmojiContainerViewpager == null) {
        break missingId;
      }

      // The cast is not checked against the layout; a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      return new BjyPbFragmentEmojiBinding((LinearLayout) rootView, fragmentEmojiContainerViewpager
      );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
