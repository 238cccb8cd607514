/*
 * Wraps the view tree of the choose-at-user layout in one object whose public final fields hold
 * the close button and its container, the title bar and title text, the search box with its icon
 * and container, and the list view, so callers reach them without repeated lookups. The inflate
 * overloads build the tree from the layout resource and pass its root to bind. bind resolves every
 * child id in a fixed order and calls the private constructor only when all of them are found. The
 * binding holds nothing but these references, so it stays tied to the one tree it was built from.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentChooseAtuserBinding implements RootViewHolder {
  /**
   * Kept private and exposed through getRoot; typed as ConstraintLayout because bind casts the
   * root it is given to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeIv;

  @NonNull
  public final LinearLayout dialogCloseContainer;

  @NonNull
  public final TextView dialogTitleTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppCompatImageView searchIv;

  @NonNull
  public final RelativeLayout titleContainer;

  @NonNull
  public final ConstraintLayout userSearchContainer;

  @NonNull
  public final EditText userSearchEt;

  private BjyBaseFragmentChooseAtuserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeIv, @NonNull LinearLayout dialogCloseContainer,
      @NonNull TextView dialogTitleTv, @NonNull RecyclerView recyclerView,
      @NonNull AppCompatImageView searchIv, @NonNull RelativeLayout titleContainer,
      @NonNull ConstraintLayout userSearchContainer, @NonNull EditText userSearchEt) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dialogCloseContainer = dialogCloseContainer;
    this.dialogTitleTv = dialogTitleTv;
    this.recyclerView = recyclerView;
    this.searchIv = searchIv;
    this.titleContainer = titleContainer;
    this.userSearchContainer = userSearchContainer;
    this.userSearchEt = userSearchEt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not turned into LayoutParams, and the
    // view stays detached until the caller adds getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here lets parent supply LayoutParams for the root while leaving attachment to
    // the addView call below, so root is always the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.bjy_base_fragment_choose_atuser, parent, false);
    if (attachToParent) {
      // If attachToParent is true while parent is null, this call throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    // Lookups run in field order and the first absent child ends the scan: if close_iv is found
    // but dialog_close_container is not, id ends as R.id.dialog_close_container and the remaining
    // six views are never searched.
    missingId: {
      id = R.id.close_iv;
      AppCompatImageView closeIv = ChildViewFinder.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.dialog_close_container;
      LinearLayout dialogCloseContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogCloseContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      TextView dialogTitleTv = ChildViewFinder.findChildViewById(rootView, id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ChildViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.search_iv;
      AppCompatImageView searchIv = ChildViewFinder.findChildViewById(rootView, id);
      if (searchIv == null) {
        break missingId;
      }

      id = R.id.title_container;
      RelativeLayout titleContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.user_search_container;
      ConstraintLayout userSearchContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (userSearchContainer == null) {
        break missingId;
      }

      id = R.id.user_search_et;
      EditText userSearchEt = ChildViewFinder.findChildViewById(rootView, id);
      if (userSearchEt == null) {
        break missingId;
      }

      // The cast assumes the inflated root is a ConstraintLayout; any other root type fails here
      // with ClassCastException, and only after all eight children were found.
      return new BjyBaseFragmentChooseAtuserBinding((ConstraintLayout) rootView, closeIv,
          dialogCloseContainer, dialogTitleTv, recyclerView, searchIv, titleContainer,
          userSearchContainer, userSearchEt);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message,
    // and throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing loudly means bind never returns a binding with a null field, which is what the
    // @NonNull annotations on the fields rely on.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
