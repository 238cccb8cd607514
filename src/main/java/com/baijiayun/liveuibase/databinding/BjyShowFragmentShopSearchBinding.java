/*
 * Holds direct references to the views of the shop search layout so callers reach them by field
 * instead of searching by id. inflate inflates R.layout.bjy_show_fragment_shop_search and passes
 * the root to bind, which works the same way for views already inflated elsewhere. bind finds each
 * required child by id through ChildViewFinder and either builds the holder or throws
 * NullPointerException naming the first missing id. Unlike the other lookups, container is the
 * root view itself rather than a child.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view binding class for the view {@code bjy_show_fragment_shop_search.xml}.  It allows access to
 * the views in the layout by name without the need for findViewById calls.
 */
public final class BjyShowFragmentShopSearchBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the root in both positions.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final EditText etSearchContent;

  @NonNull
  public final AppCompatImageView ivSearchBack;

  @NonNull
  public final AppCompatImageView ivSearchEmptyIcon;

  @NonNull
  public final AppCompatImageView ivStartSearch;

  @NonNull
  public final RecyclerView recyclerSearchResult;

  @NonNull
  public final TextView tvSearchEmptyDesc;

  @NonNull
  public final TextView tvSearchResultCount;

  /**
   * Only bind calls this; the arguments are stored without checks, and bind guarantees none of
   * them is null.
   */
  private BjyShowFragmentShopSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull EditText etSearchContent,
      @NonNull AppCompatImageView ivSearchBack, @NonNull AppCompatImageView ivSearchEmptyIcon,
      @NonNull AppCompatImageView ivStartSearch, @NonNull RecyclerView recyclerSearchResult,
      @NonNull TextView tvSearchEmptyDesc, @NonNull TextView tvSearchResultCount) {
    this.rootView = rootView;
    this.container = container;
    this.etSearchContent = etSearchContent;
    this.ivSearchBack = ivSearchBack;
    this.ivSearchEmptyIcon = ivSearchEmptyIcon;
    this.ivStartSearch = ivStartSearch;
    this.recyclerSearchResult = recyclerSearchResult;
    this.tvSearchEmptyDesc = tvSearchEmptyDesc;
    this.tvSearchResultCount = tvSearchResultCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout parameters unresolved, so the caller must supply them
    // when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root itself is returned; when attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bjy_show_fragment_shop_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowFragmentShopSearchBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // Breaking out of this block leaves id set to the lookup that failed, feeding the single error
    // path below.
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any id is searched; this view needs no null check because it is
      // the argument itself.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.et_search_content;
      // A null result means the id was not found under rootView; lookups stop at the first miss.
      EditText etSearchContent = ChildViewFinder.findChildViewById(rootView, id);
      if (etSearchContent == null) {
        break missingId;
      }

      id = R.id.iv_search_back;
      AppCompatImageView ivSearchBack = ChildViewFinder.findChildViewById(rootView, id);
      if (ivSearchBack == null) {
        break missingId;
      }

      id = R.id.iv_search_empty_icon;
      AppCompatImageView ivSearchEmptyIcon = ChildViewFinder.findChildViewById(rootView, id);
      if (ivSearchEmptyIcon == null) {
        break missingId;
      }

      id = R.id.iv_start_search;
      AppCompatImageView ivStartSearch = ChildViewFinder.findChildViewById(rootView, id);
      if (ivStartSearch == null) {
        break missingId;
      }

      id = R.id.recycler_search_result;
      RecyclerView recyclerSearchResult = ChildViewFinder.findChildViewById(rootView, id);
      if (recyclerSearchResult == null) {
        break missingId;
      }

      id = R.id.tv_search_empty_desc;
      TextView tvSearchEmptyDesc = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSearchEmptyDesc == null) {
        break missingId;
      }

      id = R.id.tv_search_result_count;
      TextView tvSearchResultCount = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSearchResultCount == null) {
        break missingId;
      }

      // The root appears twice, once as rootView for getRoot and once as the container field.
      return new BjyShowFragmentShopSearchBinding((ConstraintLayout) rootView, container,
          etSearchContent, ivSearchBack, ivSearchEmptyIcon, ivStartSearch, recyclerSearchResult,
          tvSearchEmptyDesc, tvSearchResultCount);
    }
    // Builds the message from the full resource name of the id that failed, such as the package
    // followed by ":id/et_search_content".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
