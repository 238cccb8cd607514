/*
 * Wraps the phone-binding dialog layout and exposes its eight child views as final fields, so
 * callers need no repeated lookups. A caller gets an instance from inflate, which builds the view
 * tree from R.layout.bjy_show_phone_bind_dialog, or from bind when the tree already exists. Both
 * paths end in bind, which resolves every field before the private constructor runs. getRoot hands
 * back the top-level ConstraintLayout.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveshow.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyShowPhoneBindDialogBinding implements RootViewHolder {
  /**
   * Top-level view of the layout, returned by getRoot; the cast in bind requires it to be a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerLine;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etVerifyCode;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvBindPhoneTitle;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvGetVerifyCode;

  private BjyShowPhoneBindDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerLine, @NonNull EditText etPhone, @NonNull EditText etVerifyCode,
      @NonNull ImageView ivClose, @NonNull TextView tvBindPhoneTitle, @NonNull TextView tvCancel,
      @NonNull TextView tvConfirm, @NonNull TextView tvGetVerifyCode) {
    this.rootView = rootView;
    this.dividerLine = dividerLine;
    this.etPhone = etPhone;
    this.etVerifyCode = etVerifyCode;
    this.ivClose = ivClose;
    this.tvBindPhoneTitle = tvBindPhoneTitle;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvGetVerifyCode = tvGetVerifyCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyShowPhoneBindDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyShowPhoneBindDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from the parent
    // while returning the inflated root itself rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.bjy_show_phone_bind_dialog, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyShowPhoneBindDialogBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, after a break, it names the view that was not found.
    int id;
    // Lookups run in field order and the first null result leaves the block; e.g. if divider_line
    // is found but et_phone is not, id still holds R.id.et_phone at the break.
    missingId: {
      id = R.id.divider_line;
      View dividerLine = ChildViewFinder.findChildViewById(rootView, id);
      if (dividerLine == null) {
        break missingId;
      }

      id = R.id.et_phone;
      EditText etPhone = ChildViewFinder.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_verify_code;
      EditText etVerifyCode = ChildViewFinder.findChildViewById(rootView, id);
      if (etVerifyCode == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ChildViewFinder.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.tv_bind_phone_title;
      TextView tvBindPhoneTitle = ChildViewFinder.findChildViewById(rootView, id);
      if (tvBindPhoneTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ChildViewFinder.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ChildViewFinder.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_get_verify_code;
      TextView tvGetVerifyCode = ChildViewFinder.findChildViewById(rootView, id);
      if (tvGetVerifyCode == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new BjyShowPhoneBindDialogBinding((ConstraintLayout) rootView, dividerLine, etPhone,
          etVerifyCode, ivClose, tvBindPhoneTitle, tvCancel, tvConfirm, tvGetVerifyCode);
    }
    // getResourceName gives the full resource name, such as <package>:id/et_phone, so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
