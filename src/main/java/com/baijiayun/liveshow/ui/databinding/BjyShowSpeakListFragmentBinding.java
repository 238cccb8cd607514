/*
 * Holds the views of the speak list layout: two RecyclerViews for applying and speaking users, two
 * switches with their labels, titles, a divider and an empty-state text. inflate builds the tree
 * from R.layout.bjy_show_speak_list_fragment and defers to bind. bind looks up each required child
 * and fails with a NullPointerException naming the first one that is absent. speakListContainer is
 * not looked up; it is the root itself, so it and getRoot return the same object.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowSpeakListFragmentBinding implements RootViewHolder {
  /**
   * Root of the inflated layout; bind casts the given view to ConstraintLayout, so any other root
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvApplyingList;

  @NonNull
  public final RecyclerView rvSpeakingList;

  @NonNull
  public final TextView showOtherTv;

  @NonNull
  public final Switch showOthersSw;

  @NonNull
  public final Switch showSpeakApplySw;

  @NonNull
  public final TextView showSpeakApplyTv;

  @NonNull
  public final View speakDividerLine;

  /**
   * Same object as rootView, since bind assigns it from the root rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout speakListContainer;

  @NonNull
  public final TextView speakTvTitle;

  @NonNull
  public final TextView tvApplyListTitle;

  @NonNull
  public final TextView tvSpeakingEmpty;

  private BjyShowSpeakListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvApplyingList, @NonNull RecyclerView rvSpeakingList,
      @NonNull TextView showOtherTv, @NonNull Switch showOthersSw, @NonNull Switch showSpeakApplySw,
      @NonNull TextView showSpeakApplyTv, @NonNull View speakDividerLine,
      @NonNull ConstraintLayout speakListContainer, @NonNull TextView speakTvTitle,
      @NonNull TextView tvApplyListTitle, @NonNull TextView tvSpeakingEmpty) {
    this.rootView = rootView;
    this.rvApplyingList = rvApplyingList;
    this.rvSpeakingList = rvSpeakingList;
    this.showOtherTv = showOtherTv;
    this.showOthersSw = showOthersSw;
    this.showSpeakApplySw = showSpeakApplySw;
    this.showSpeakApplyTv = showSpeakApplyTv;
    this.speakDividerLine = speakDividerLine;
    this.speakListContainer = speakListContainer;
    this.speakTvTitle = speakTvTitle;
    this.tvApplyListTitle = tvApplyListTitle;
    this.tvSpeakingEmpty = tvSpeakingEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowSpeakListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the returned root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowSpeakListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; attaching
    // happens separately below and only when asked.
    View root = inflater.inflate(R.layout.bjy_show_speak_list_fragment, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a
    // container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowSpeakListFragmentBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; the message after the block is built from whatever
    // it holds at the break.
    int id;
    missingId: {
      id = R.id.rv_applying_list;
      RecyclerView rvApplyingList = ChildViewFinder.findChildViewById(rootView, id);
      if (rvApplyingList == null) {
        break missingId;
      }

      id = R.id.rv_speaking_list;
      RecyclerView rvSpeakingList = ChildViewFinder.findChildViewById(rootView, id);
      if (rvSpeakingList == null) {
        break missingId;
      }

      id = R.id.show_other_tv;
      TextView showOtherTv = ChildViewFinder.findChildViewById(rootView, id);
      if (showOtherTv == null) {
        break missingId;
      }

      id = R.id.show_others_sw;
      Switch showOthersSw = ChildViewFinder.findChildViewById(rootView, id);
      if (showOthersSw == null) {
        break missingId;
      }

      id = R.id.show_speak_apply_sw;
      Switch showSpeakApplySw = ChildViewFinder.findChildViewById(rootView, id);
      if (showSpeakApplySw == null) {
        break missingId;
      }

      id = R.id.show_speak_apply_tv;
      TextView showSpeakApplyTv = ChildViewFinder.findChildViewById(rootView, id);
      if (showSpeakApplyTv == null) {
        break missingId;
      }

      id = R.id.speak_divider_line;
      View speakDividerLine = ChildViewFinder.findChildViewById(rootView, id);
      if (speakDividerLine == null) {
        break missingId;
      }

      // Taken from the root without a lookup, so this step can never break out, and id still holds
      // R.id.speak_divider_line, which was already found.
      ConstraintLayout speakListContainer = (ConstraintLayout) rootView;

      id = R.id.speak_tv_title;
      TextView speakTvTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (speakTvTitle == null) {
        break missingId;
      }

      id = R.id.tv_apply_list_title;
      TextView tvApplyListTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (tvApplyListTitle == null) {
        break missingId;
      }

      id = R.id.tv_speaking_empty;
      TextView tvSpeakingEmpty = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSpeakingEmpty == null) {
        break missingId;
      }

      // Reached only after all ten child lookups returned non-null views.
      return new BjyShowSpeakListFragmentBinding((ConstraintLayout) rootView, rvApplyingList,
          rvSpeakingList, showOtherTv, showOthersSw, showSpeakApplySw, showSpeakApplyTv,
          speakDividerLine, speakListContainer, speakTvTitle, tvApplyListTitle, tvSpeakingEmpty);
    }
    // For example, a missing tv_speaking_empty leaves id at R.id.tv_speaking_empty, and
    // getResourceName turns it into a name like <package>:id/tv_speaking_empty for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
