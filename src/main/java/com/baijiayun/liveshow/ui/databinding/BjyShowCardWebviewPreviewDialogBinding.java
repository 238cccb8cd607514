/*
 * Binds the bjy_show_card_webview_preview_dialog layout, whose root must be a ConstraintLayout, to
 * four typed child fields, one of them a BJWebViewImpl. Both inflate overloads funnel into bind,
 * which resolves each child by id in a fixed order and either builds the binding or throws for the
 * first missing id.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowCardWebviewPreviewDialogBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView cardCloseIv;

  @NonNull
  public final TextView cardNameTv;

  /**
   * Typed as BJWebViewImpl, so the view with id card_preview_webview must be that class or a
   * subclass, or the cast in bind fails with ClassCastException.
   */
  @NonNull
  public final BJWebViewImpl cardPreviewWebview;

  @NonNull
  public final AppCompatImageView cardScaleIv;

  private BjyShowCardWebviewPreviewDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView cardCloseIv, @NonNull TextView cardNameTv,
      @NonNull BJWebViewImpl cardPreviewWebview, @NonNull AppCompatImageView cardScaleIv) {
    this.rootView = rootView;
    this.cardCloseIv = cardCloseIv;
    this.cardNameTv = cardNameTv;
    this.cardPreviewWebview = cardPreviewWebview;
    this.cardScaleIv = cardScaleIv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowCardWebviewPreviewDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowCardWebviewPreviewDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the layout root, not the parent, comes back and can be
    // handed to bind.
    View root = inflater.inflate(R.layout.bjy_show_card_webview_preview_dialog, parent, false);
    // A true attachToParent with a null parent makes this addView call throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up card_close_iv, card_name_tv, card_preview_webview and card_scale_iv in that order;
   * the first null breaks out to the throw, and later ids are never checked.
   */
  @NonNull
  public static BjyShowCardWebviewPreviewDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.card_close_iv;
      AppCompatImageView cardCloseIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardCloseIv == null) {
        break missingId;
      }

      id = R.id.card_name_tv;
      TextView cardNameTv = (TextView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardNameTv == null) {
        break missingId;
      }

      id = R.id.card_preview_webview;
      BJWebViewImpl cardPreviewWebview = (BJWebViewImpl) ChildViewFinder.findChildViewById(rootView, id);
      if (cardPreviewWebview == null) {
        break missingId;
      }

      id = R.id.card_scale_iv;
      AppCompatImageView cardScaleIv = (AppCompatImageView) ChildViewFinder.findChildViewById(rootView, id);
      if (cardScaleIv == null) {
        break missingId;
      }

      // The ConstraintLayout cast on rootView runs only once all four lookups have succeeded.
      return new BjyShowCardWebviewPreviewDialogBinding((ConstraintLayout) rootView, cardCloseIv,
          cardNameTv, cardPreviewWebview, cardScaleIv);
    }
    // Converts the last id tried into its resource name, such as package:id/card_scale_iv when
    // only the scale icon is absent, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
