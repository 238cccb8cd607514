/*
 * Holds direct references to the views of the shop fragment layout so callers reach them by field
 * instead of searching by id. A caller gets an instance from inflate, which inflates
 * R.layout.bjy_show_fragment_shop, or from bind on a view already inflated elsewhere. bind looks
 * up each required child by id through ChildViewFinder, in the order of the fields. It either
 * builds the holder with every reference filled or throws NullPointerException naming the first id
 * it could not find. The instance only stores the references; it sets no listeners and holds no
 * other state.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.webview.ControllerWebView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

import view2.ChildViewFinder;
import view2.RootViewHolder;

/**
 * A view binding class for the view {@code bjy_show_fragment_shop.xml}.  It allows access to the
 * views in the layout by name without the need for findViewById calls.
 */
public final class BjyShowFragmentShopBinding implements RootViewHolder {
  /**
   * The layout root; bind casts the view it is given to ConstraintLayout only after every lookup
   * has succeeded, so a root of another type throws ClassCastException at that point.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is final and filled once by the constructor; because bind refuses to build
   * the holder when a lookup returns null, none of them is null on an instance.
   */
  @NonNull
  public final FrameLayout fragmentMoreContainer;

  @NonNull
  public final FrameLayout fragmentReplaceContainer;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivSort;

  @NonNull
  public final View liveShowProductCloseBgBottom;

  @NonNull
  public final View liveShowProductCloseBgLeft;

  @NonNull
  public final View liveShowProductCloseBgRight;

  @NonNull
  public final View liveShowProductCloseBgTop;

  /**
   * ControllerWebView is a project widget; this holder only keeps the reference and does not
   * configure it.
   */
  @NonNull
  public final ControllerWebView liveShowProductDetailWebview;

  @NonNull
  public final TextView liveShowProductEmptyDesc;

  @NonNull
  public final AppCompatImageView liveShowProductEmptyIcon;

  @NonNull
  public final Button liveShowProductEmptyRefresh;

  @NonNull
  public final ConstraintLayout liveShowShopContainer;

  @NonNull
  public final View liveShowShopDivideLive;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Switch showShopSw;

  @NonNull
  public final TextView showShopTv;

  @NonNull
  public final TabItem tabOnSale;

  @NonNull
  public final TabItem tabTakeOff;

  @NonNull
  public final TabLayout tlShop;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSort;

  @NonNull
  public final TextView tvStuCount;

  /**
   * Private, so bind is the only way to build an instance; it copies each argument into its field
   * without checking it, relying on bind for the non-null guarantee.
   */
  private BjyShowFragmentShopBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout fragmentMoreContainer, @NonNull FrameLayout fragmentReplaceContainer,
      @NonNull AppCompatImageView ivClose, @NonNull AppCompatImageView ivMore,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivSort,
      @NonNull View liveShowProductCloseBgBottom, @NonNull View liveShowProductCloseBgLeft,
      @NonNull View liveShowProductCloseBgRight, @NonNull View liveShowProductCloseBgTop,
      @NonNull ControllerWebView liveShowProductDetailWebview,
      @NonNull TextView liveShowProductEmptyDesc,
      @NonNull AppCompatImageView liveShowProductEmptyIcon,
      @NonNull Button liveShowProductEmptyRefresh, @NonNull ConstraintLayout liveShowShopContainer,
      @NonNull View liveShowShopDivideLive, @NonNull RecyclerView recyclerView,
      @NonNull Switch showShopSw, @NonNull TextView showShopTv, @NonNull TabItem tabOnSale,
      @NonNull TabItem tabTakeOff, @NonNull TabLayout tlShop, @NonNull TextView tvMore,
      @NonNull TextView tvSearch, @NonNull TextView tvSort, @NonNull TextView tvStuCount) {
    this.rootView = rootView;
    this.fragmentMoreContainer = fragmentMoreContainer;
    this.fragmentReplaceContainer = fragmentReplaceContainer;
    this.ivClose = ivClose;
    this.ivMore = ivMore;
    this.ivSearch = ivSearch;
    this.ivSort = ivSort;
    this.liveShowProductCloseBgBottom = liveShowProductCloseBgBottom;
    this.liveShowProductCloseBgLeft = liveShowProductCloseBgLeft;
    this.liveShowProductCloseBgRight = liveShowProductCloseBgRight;
    this.liveShowProductCloseBgTop = liveShowProductCloseBgTop;
    this.liveShowProductDetailWebview = liveShowProductDetailWebview;
    this.liveShowProductEmptyDesc = liveShowProductEmptyDesc;
    this.liveShowProductEmptyIcon = liveShowProductEmptyIcon;
    this.liveShowProductEmptyRefresh = liveShowProductEmptyRefresh;
    this.liveShowShopContainer = liveShowShopContainer;
    this.liveShowShopDivideLive = liveShowShopDivideLive;
    this.recyclerView = recyclerView;
    this.showShopSw = showShopSw;
    this.showShopTv = showShopTv;
    this.tabOnSale = tabOnSale;
    this.tabTakeOff = tabTakeOff;
    this.tlShop = tlShop;
    this.tvMore = tvMore;
    this.tvSearch = tvSearch;
    this.tvSort = tvSort;
    this.tvStuCount = tvStuCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that was handed to bind, which is the view inflate adds to a parent
    // when attachToParent is true.
    return rootView;
  }

  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot resolve the root's layout parameters against a
    // container, so the caller must set them when adding the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowFragmentShopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater uses parent only for layout
    // parameters and returns the layout root itself. When attachToParent is true, parent must be
    // non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bjy_show_fragment_shop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs before the caller receives anything, so a layout that lacks one of the ids
    // fails here rather than on first use of a field.
    return bind(root);
  }

  @NonNull
  public static BjyShowFragmentShopBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id is missing.
    int id;
    // A labeled block lets each failed lookup break out with id still holding the id that was not
    // found, so one error path below serves every lookup.
    missingId: {
      id = R.id.fragment_more_container;
      // ChildViewFinder.findChildViewById returns null when it finds no match, which is the only
      // case the checks below handle; lookups stop at the first missing view, so later ids are
      // never searched.
      FrameLayout fragmentMoreContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (fragmentMoreContainer == null) {
        break missingId;
      }

      id = R.id.fragment_replace_container;
      FrameLayout fragmentReplaceContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (fragmentReplaceContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ChildViewFinder.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ChildViewFinder.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      AppCompatImageView ivSort = ChildViewFinder.findChildViewById(rootView, id);
      if (ivSort == null) {
        break missingId;
      }

      id = R.id.live_show_product_close_bg_bottom;
      View liveShowProductCloseBgBottom = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductCloseBgBottom == null) {
        break missingId;
      }

      id = R.id.live_show_product_close_bg_left;
      View liveShowProductCloseBgLeft = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductCloseBgLeft == null) {
        break missingId;
      }

      id = R.id.live_show_product_close_bg_right;
      View liveShowProductCloseBgRight = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductCloseBgRight == null) {
        break missingId;
      }

      id = R.id.live_show_product_close_bg_top;
      View liveShowProductCloseBgTop = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductCloseBgTop == null) {
        break missingId;
      }

      id = R.id.live_show_product_detail_webview;
      ControllerWebView liveShowProductDetailWebview = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductDetailWebview == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_desc;
      TextView liveShowProductEmptyDesc = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductEmptyDesc == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_icon;
      AppCompatImageView liveShowProductEmptyIcon = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductEmptyIcon == null) {
        break missingId;
      }

      id = R.id.live_show_product_empty_refresh;
      Button liveShowProductEmptyRefresh = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowProductEmptyRefresh == null) {
        break missingId;
      }

      id = R.id.live_show_shop_container;
      ConstraintLayout liveShowShopContainer = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowShopContainer == null) {
        break missingId;
      }

      id = R.id.live_show_shop_divide_live;
      View liveShowShopDivideLive = ChildViewFinder.findChildViewById(rootView, id);
      if (liveShowShopDivideLive == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ChildViewFinder.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.show_shop_sw;
      Switch showShopSw = ChildViewFinder.findChildViewById(rootView, id);
      if (showShopSw == null) {
        break missingId;
      }

      id = R.id.show_shop_tv;
      TextView showShopTv = ChildViewFinder.findChildViewById(rootView, id);
      if (showShopTv == null) {
        break missingId;
      }

      id = R.id.tab_on_sale;
      TabItem tabOnSale = ChildViewFinder.findChildViewById(rootView, id);
      if (tabOnSale == null) {
        break missingId;
      }

      id = R.id.tab_take_off;
      TabItem tabTakeOff = ChildViewFinder.findChildViewById(rootView, id);
      if (tabTakeOff == null) {
        break missingId;
      }

      id = R.id.tl_shop;
      TabLayout tlShop = ChildViewFinder.findChildViewById(rootView, id);
      if (tlShop == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ChildViewFinder.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_sort;
      TextView tvSort = ChildViewFinder.findChildViewById(rootView, id);
      if (tvSort == null) {
        break missingId;
      }

      id = R.id.tv_stu_count;
      TextView tvStuCount = ChildViewFinder.findChildViewById(rootView, id);
      if (tvStuCount == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; each local is passed in the same order as
      // the constructor's parameters.
      return new BjyShowFragmentShopBinding((ConstraintLayout) rootView, fragmentMoreContainer,
          fragmentReplaceContainer, ivClose, ivMore, ivSearch, ivSort, liveShowProductCloseBgBottom,
          liveShowProductCloseBgLeft, liveShowProductCloseBgRight, liveShowProductCloseBgTop,
          liveShowProductDetailWebview, liveShowProductEmptyDesc, liveShowProductEmptyIcon,
          liveShowProductEmptyRefresh, liveShowShopContainer, liveShowShopDivideLive, recyclerView,
          showShopSw, showShopTv, tabOnSale, tabTakeOff, tlShop, tvMore, tvSearch, tvSort,
          tvStuCount);
    }
    // Resources.getResourceName gives the full name of the missing id, so a missing iv_close
    // yields a message ending in the package name followed by ":id/iv_close".
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of bind and inflate are not made to handle it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
