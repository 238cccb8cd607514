/*
 * Binding for the lib_permission_layout_snackbar_tip layout, holding its LinearLayout root and two
 * THTextView children, text and title. inflate creates the views and calls bind; bind checks both
 * children in order and throws an exception naming the first absent ID.
 */
package permission.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.permission.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class LibPermissionSnackbarTipBinding implements RootViewHolder{
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final THTextView textView;

  @NonNull
  public final THTextView titleView;

  private LibPermissionSnackbarTipBinding(@NonNull LinearLayout rootView,
      @NonNull THTextView textView, @NonNull THTextView titleView) {
    this.rootView = rootView;
    this.textView = textView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibPermissionSnackbarTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibPermissionSnackbarTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching is decided by attachToParent below; parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(R.layout.lib_permission_layout_snackbar_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibPermissionSnackbarTipBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break here reports exactly the missing one.
    missingId: {
      id = R.id.tv_lplst_text;
      THTextView textView = ChildViewFinder.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_lplst_title;
      THTextView titleView = ChildViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new LibPermissionSnackbarTipBinding((LinearLayout) rootView, textView, titleView);
    }
    // The NullPointerException carries the resource name; for example, one ending in
    // id/tv_lplst_title when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
