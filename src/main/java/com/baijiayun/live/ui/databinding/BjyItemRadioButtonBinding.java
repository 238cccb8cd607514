/*
 * Wraps the bjy_item_radio_button layout, whose root view is itself a RadioButton and which needs
 * no child lookups. inflate builds the view and bind casts it, so getRoot returns that button.
 */
package com.baijiayun.live.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.live.ui.R;

import view2.RootViewHolder;

public final class BjyItemRadioButtonBinding implements RootViewHolder {
  @NonNull
  private final RadioButton rootView;

  private BjyItemRadioButtonBinding(@NonNull RadioButton rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RadioButton getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyItemRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyItemRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_item_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyItemRadioButtonBinding bind(@NonNull View rootView) {
    // A cast of null succeeds in Java, so without this check bind would return a holder wrapping
    // null. A non-null root that is not a RadioButton still throws ClassCastException at the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BjyItemRadioButtonBinding((RadioButton) rootView);
  }
}
