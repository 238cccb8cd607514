/*
 * Binds the fragment_pad_discussion layout, whose ConstraintLayout root holds a frame container,
 * an exit image and a title text. inflate builds the layout, adds it to a parent if asked, then
 * calls bind, which fetches the three children in order and throws a NullPointerException naming
 * the first id it cannot find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * 平板-讨论
 */
public final class FragmentPadDiscussionBinding implements RootViewHolder {

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout discussionContainer;

  @NonNull
  public final AppCompatImageView ivDiscussionExit;

  @NonNull
  public final TextView tvDiscussionTitle;

  private FragmentPadDiscussionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout discussionContainer, @NonNull AppCompatImageView ivDiscussionExit,
      @NonNull TextView tvDiscussionTitle) {
    this.rootView = rootView;
    this.discussionContainer = discussionContainer;
    this.ivDiscussionExit = ivDiscussionExit;
    this.tvDiscussionTitle = tvDiscussionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPadDiscussionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPadDiscussionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds LayoutParams from parent without attaching; parent must be non-null
    // whenever attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_pad_discussion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws while the root is already
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FragmentPadDiscussionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // id tracks the current lookup, so the error below reports the first missing child; for
    // example, if only tv_discussion_title is absent, the first two lookups pass and the message
    // names that id.
    missingId: {
      id = R.id.discussion_container;
      FrameLayout discussionContainer = (FrameLayout) ChildViewFinder.findChildViewById(rootView, id);
      if (discussionContainer == null) {
        break missingId;
      }

      id = R.id.iv_discussion_exit;
      AppCompatImageView ivDiscussionExit = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (ivDiscussionExit == null) {
        break missingId;
      }

      id = R.id.tv_discussion_title;
      TextView tvDiscussionTitle = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (tvDiscussionTitle == null) {
        break missingId;
      }

      // Casting the root requires the view passed to bind to be a ConstraintLayout, otherwise a
      // ClassCastException is thrown instead of the missing-view error.
      return new FragmentPadDiscussionBinding((ConstraintLayout) rootView, discussionContainer,
          ivDiscussionExit, tvDiscussionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
