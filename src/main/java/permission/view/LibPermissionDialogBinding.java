/*
 * View binding for the lib_permission_dialog layout. inflate builds the view tree and passes it to
 * bind, which looks up the title, message, two buttons, gap and line view and keeps them in final
 * fields. The root must be a JKRoundLinearLayout, and any missing child stops binding with an
 * exception that names the absent ID.
 */
package permission.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.dialog.view.roundview.JKRoundLinearLayout;
import com.dortemex.android.lib.permission.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class LibPermissionDialogBinding implements RootViewHolder{
  @NonNull
  private final JKRoundLinearLayout rootView;

  @NonNull
  public final TextView negativeButton;

  @NonNull
  public final TextView positiveButton;

  @NonNull
  public final Space gap;

  @NonNull
  public final LinearLayout lineView;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  private LibPermissionDialogBinding(@NonNull JKRoundLinearLayout rootView,
      @NonNull TextView negativeButton, @NonNull TextView positiveButton, @NonNull Space gap,
      @NonNull LinearLayout lineView, @NonNull TextView messageView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.gap = gap;
    this.lineView = lineView;
    this.messageView = messageView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public JKRoundLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibPermissionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes produce no LayoutParams and the view stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibPermissionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent build LayoutParams without attaching;
    // the attach is done separately below.
    View root = inflater.inflate(R.layout.lib_permission_dialog, parent, false);
    // Requires a non-null parent when attachToParent is true, otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibPermissionDialogBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the first missing view.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below, and only a complete set
    // of views reaches the return.
    missingId: {
      id = R.id.btNeg;
      TextView negativeButton = ChildViewFinder.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.btPos;
      TextView positiveButton = ChildViewFinder.findChildViewById(rootView, id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.gap;
      Space gap = ChildViewFinder.findChildViewById(rootView, id);
      if (gap == null) {
        break missingId;
      }

      id = R.id.lineV;
      LinearLayout lineView = ChildViewFinder.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.tvMsg;
      TextView messageView = ChildViewFinder.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleView = ChildViewFinder.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a JKRoundLinearLayout.
      return new LibPermissionDialogBinding((JKRoundLinearLayout) rootView, negativeButton,
          positiveButton, gap, lineView, messageView, titleView);
    }
    // getResourceName turns the numeric ID into its resource name for the message; for example, a
    // missing btPos yields a name ending in id/btPos.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
