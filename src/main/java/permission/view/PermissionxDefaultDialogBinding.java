/*
 * Binding for the permissionx_default_dialog_layout: a LinearLayout root holding a message text, a
 * permissions container, and positive and negative buttons, each inside its own LinearLayout.
 * inflate creates the tree and hands it to bind, which resolves six children in a fixed order. It
 * either returns a binding with every field non-null or throws an exception naming the first
 * missing ID.
 */
package permission.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.permission.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class PermissionxDefaultDialogBinding implements RootViewHolder{
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final Button negativeButton;

  @NonNull
  public final LinearLayout negativeLayout;

  /**
   * Bound only as a container reference; this class adds nothing to it.
   */
  @NonNull
  public final LinearLayout permissionsLayout;

  @NonNull
  public final Button positiveButton;

  @NonNull
  public final LinearLayout positiveLayout;

  private PermissionxDefaultDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView messageView, @NonNull Button negativeButton,
      @NonNull LinearLayout negativeLayout, @NonNull LinearLayout permissionsLayout,
      @NonNull Button positiveButton, @NonNull LinearLayout positiveLayout) {
    this.rootView = rootView;
    this.messageView = messageView;
    this.negativeButton = negativeButton;
    this.negativeLayout = negativeLayout;
    this.permissionsLayout = permissionsLayout;
    this.positiveButton = positiveButton;
    this.positiveLayout = positiveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionxDefaultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the caller must place getRoot() into a view hierarchy or
    // dialog itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionxDefaultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false whatever the flag, so the view is added at most once, by addView
    // below; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.permissionx_default_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionxDefaultDialogBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the error path knows which ID failed.
    int id;
    // Every break jumps past the constructor call to the exception, and the block can only end
    // normally through its return.
    missingId: {
      id = R.id.messageText;
      TextView messageView = ChildViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.negativeBtn;
      Button negativeButton = ChildViewFinder.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.negativeLayout;
      LinearLayout negativeLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (negativeLayout == null) {
        break missingId;
      }

      id = R.id.permissionsLayout;
      LinearLayout permissionsLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (permissionsLayout == null) {
        break missingId;
      }

      id = R.id.positiveBtn;
      Button positiveButton = ChildViewFinder.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.positiveLayout;
      LinearLayout positiveLayout = ChildViewFinder.findChildViewById(rootView, id);
      if (positiveLayout == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout; any other root type throws ClassCastException.
      return new PermissionxDefaultDialogBinding((LinearLayout) rootView, messageView,
          negativeButton, negativeLayout, permissionsLayout, positiveButton, positiveLayout);
    }
    // For example, if negativeLayout is absent but messageText and negativeBtn exist, id holds
    // negativeLayout and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
