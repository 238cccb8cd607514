/*
 * Binds the bjy_ee_popup_window_cloud_create_layout layout: its ConstraintLayout root, a plain
 * View for popup_window_divider_line, two LinearLayouts and a TextView. inflate creates the tree,
 * optionally adds it to a parent, and always finishes through bind. bind looks the four children
 * up in declaration order and constructs the binding only when every one is present. The first
 * missing child ends binding with a NullPointerException carrying its resource name, so every
 * public field of a built instance is non-null.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEePopupWindowCloudCreateLayoutBinding implements RootViewHolder {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View popupWindowDividerLine;

  @NonNull
  public final LinearLayout windowCourseWareUpload;

  @NonNull
  public final LinearLayout windowCourseWareUploadImage;

  @NonNull
  public final TextView windowCourseWareUploadName;

  private BjyEePopupWindowCloudCreateLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull View popupWindowDividerLine, @NonNull LinearLayout windowCourseWareUpload,
      @NonNull LinearLayout windowCourseWareUploadImage,
      @NonNull TextView windowCourseWareUploadName) {
    this.rootView = rootView;
    this.popupWindowDividerLine = popupWindowDividerLine;
    this.windowCourseWareUpload = windowCourseWareUpload;
    this.windowCourseWareUploadImage = windowCourseWareUploadImage;
    this.windowCourseWareUploadName = windowCourseWareUploadName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEePopupWindowCloudCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is detached and gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEePopupWindowCloudCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets it create the root's layout params. Adding
    // is left to the check below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.bjy_ee_popup_window_cloud_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEePopupWindowCloudCreateLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id still in "id".
    int id;
    // The check order fixes which id is reported. For example, if window_course_ware_upload_image
    // and window_course_ware_upload_name are both missing, only window_course_ware_upload_image
    // appears in the message.
    missingId: {
      id = R.id.popup_window_divider_line;
      View popupWindowDividerLine = ChildViewFinder.findChildViewById(rootView, id);
      if (popupWindowDividerLine == null) {
        break missingId;
      }

      id = R.id.window_course_ware_upload;
      LinearLayout windowCourseWareUpload = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareUpload == null) {
        break missingId;
      }

      id = R.id.window_course_ware_upload_image;
      LinearLayout windowCourseWareUploadImage = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareUploadImage == null) {
        break missingId;
      }

      id = R.id.window_course_ware_upload_name;
      TextView windowCourseWareUploadName = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareUploadName == null) {
        break missingId;
      }

      // Reached only with all four children found; casting requires the layout's root element to
      // be a ConstraintLayout.
      return new BjyEePopupWindowCloudCreateLayoutBinding((ConstraintLayout) rootView,
          popupWindowDividerLine, windowCourseWareUpload, windowCourseWareUploadImage,
          windowCourseWareUploadName);
    }
    // getResourceName gives the package:id/entry form, and throws Resources.NotFoundException if
    // the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
