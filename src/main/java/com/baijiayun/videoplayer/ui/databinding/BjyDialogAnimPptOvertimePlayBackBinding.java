/*
 * Binding that holds the root RelativeLayout and four TextViews of the
 * bjy_dialog_anim_ppt_overtime_play_back layout. Both inflate overloads end in bind, which looks
 * up each child by id and returns a holder only when all four are found, otherwise throwing with
 * the missing view's resource name.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyDialogAnimPptOvertimePlayBackBinding implements RootViewHolder {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView animPptErrorDescription;

  @NonNull
  public final TextView animPptErrorNegativeBtn;

  @NonNull
  public final TextView animPptErrorPositiveBtn;

  @NonNull
  public final TextView animPptErrorSuggestion;

  private BjyDialogAnimPptOvertimePlayBackBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView animPptErrorDescription, @NonNull TextView animPptErrorNegativeBtn,
      @NonNull TextView animPptErrorPositiveBtn, @NonNull TextView animPptErrorSuggestion) {
    this.rootView = rootView;
    this.animPptErrorDescription = animPptErrorDescription;
    this.animPptErrorNegativeBtn = animPptErrorNegativeBtn;
    this.animPptErrorPositiveBtn = animPptErrorPositiveBtn;
    this.animPptErrorSuggestion = animPptErrorSuggestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyDialogAnimPptOvertimePlayBackBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyDialogAnimPptOvertimePlayBackBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the layout's own root; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.bjy_dialog_anim_ppt_overtime_play_back, parent, false);
    if (attachToParent) {
      // Passing attachToParent as true with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyDialogAnimPptOvertimePlayBackBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // naming the first child that was not found.
    missingId: {
      id = R.id.anim_ppt_error_description;
      TextView animPptErrorDescription = ChildViewFinder.findChildViewById(rootView, id);
      if (animPptErrorDescription == null) {
        break missingId;
      }

      id = R.id.anim_ppt_error_negative_btn;
      TextView animPptErrorNegativeBtn = ChildViewFinder.findChildViewById(rootView, id);
      if (animPptErrorNegativeBtn == null) {
        break missingId;
      }

      id = R.id.anim_ppt_error_positive_btn;
      TextView animPptErrorPositiveBtn = ChildViewFinder.findChildViewById(rootView, id);
      if (animPptErrorPositiveBtn == null) {
        break missingId;
      }

      id = R.id.anim_ppt_error_suggestion;
      TextView animPptErrorSuggestion = ChildViewFinder.findChildViewById(rootView, id);
      if (animPptErrorSuggestion == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding a view of another type throws
      // ClassCastException.
      return new BjyDialogAnimPptOvertimePlayBackBinding((RelativeLayout) rootView,
          animPptErrorDescription, animPptErrorNegativeBtn, animPptErrorPositiveBtn,
          animPptErrorSuggestion);
    }
    // getResourceName turns the numeric id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
