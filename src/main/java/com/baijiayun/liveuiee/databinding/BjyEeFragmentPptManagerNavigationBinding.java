/*
 * Binds the course ware navigation layout, whose LinearLayout root holds three required TextViews.
 * inflate builds the layout and passes its root to bind; bind resolves the three TextViews by id
 * in order and throws a NullPointerException naming the first id it cannot find. The
 * bjyBaseSettingTypeContainer field is not looked up but is the root cast to LinearLayout, so it
 * and getRoot return the same object.
 */
package com.baijiayun.liveuiee.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuiee.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyEeFragmentPptManagerNavigationBinding implements RootViewHolder {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bjyBaseSettingTypeContainer;

  @NonNull
  public final TextView windowCourseWareClassFilesTv;

  @NonNull
  public final TextView windowCourseWareCloudFilesTv;

  @NonNull
  public final TextView windowCourseWareHomeworkTv;

  /**
   * Private; only bind constructs it, after checking each argument for null.
   */
  private BjyEeFragmentPptManagerNavigationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bjyBaseSettingTypeContainer,
      @NonNull TextView windowCourseWareClassFilesTv,
      @NonNull TextView windowCourseWareCloudFilesTv,
      @NonNull TextView windowCourseWareHomeworkTv) {
    this.rootView = rootView;
    this.bjyBaseSettingTypeContainer = bjyBaseSettingTypeContainer;
    this.windowCourseWareClassFilesTv = windowCourseWareClassFilesTv;
    this.windowCourseWareCloudFilesTv = windowCourseWareCloudFilesTv;
    this.windowCourseWareHomeworkTv = windowCourseWareHomeworkTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyEeFragmentPptManagerNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyEeFragmentPptManagerNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater; attaching is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.bjy_ee_fragment_ppt_manager_navigation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyEeFragmentPptManagerNavigationBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing one can be reported below.
    int id;
    // Any null lookup breaks out with id holding the failed id; a successful run always ends in
    // the return inside, so only a missing view reaches the throw.
    missingId: {
      // This cast is the first step and happens before any lookup, so a root that is not a
      // LinearLayout fails with ClassCastException before any id is checked.
      LinearLayout bjyBaseSettingTypeContainer = (LinearLayout) rootView;

      id = R.id.window_course_ware_class_files_tv;
      TextView windowCourseWareClassFilesTv = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareClassFilesTv == null) {
        break missingId;
      }

      id = R.id.window_course_ware_cloud_files_tv;
      TextView windowCourseWareCloudFilesTv = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareCloudFilesTv == null) {
        break missingId;
      }

      id = R.id.window_course_ware_homework_tv;
      TextView windowCourseWareHomeworkTv = ChildViewFinder.findChildViewById(rootView, id);
      if (windowCourseWareHomeworkTv == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as bjyBaseSettingTypeContainer.
      return new BjyEeFragmentPptManagerNavigationBinding((LinearLayout) rootView,
          bjyBaseSettingTypeContainer, windowCourseWareClassFilesTv, windowCourseWareCloudFilesTv,
          windowCourseWareHomeworkTv);
    }
    // The message names the first missing id in lookup order; for example, if the class files view
    // is present but the cloud files one is not, window_course_ware_cloud_files_tv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
