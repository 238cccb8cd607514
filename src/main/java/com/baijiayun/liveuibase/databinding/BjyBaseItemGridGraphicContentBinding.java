/*
 * Binds a layout whose single view is its ImageFilterView root. bind casts that root and stores it
 * twice, as the root and as itemGraphicIv. The inflate overloads create the view and route through
 * bind.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.baijiayun.liveuibase.R;

import view2.RootViewHolder;

public final class BjyBaseItemGridGraphicContentBinding implements RootViewHolder {

  @NonNull
  private final ImageFilterView rootView;

  @NonNull
  public final ImageFilterView itemGraphicIv;

  private BjyBaseItemGridGraphicContentBinding(@NonNull ImageFilterView rootView,
      @NonNull ImageFilterView itemGraphicIv) {
    this.rootView = rootView;
    this.itemGraphicIv = itemGraphicIv;
  }

  @Override
  @NonNull
  public ImageFilterView getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseItemGridGraphicContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseItemGridGraphicContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_item_grid_graphic_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseItemGridGraphicContentBinding bind(@NonNull View rootView) {
    // Because no child lookup takes place, a null root is rejected here, with the parameter name
    // as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view is itself the image view.
    ImageFilterView itemGraphicIv = (ImageFilterView) rootView;

    // Both fields get the same object, and a root of any other type throws ClassCastException at
    // the cast above.
    return new BjyBaseItemGridGraphicContentBinding((ImageFilterView) rootView,
        itemGraphicIv);
  }
}
