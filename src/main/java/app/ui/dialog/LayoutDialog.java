/*
 * Dialog whose content is a view inflated from a given layout resource, using either the default
 * dialog style or a theme passed by the caller. Both constructors inflate right after the theme is
 * applied. getView returns the inflated root so callers can look up its child views.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortemex.android.business.adaptation.R;

/**
 * 自定义组合控件的dialog
 */
public class LayoutDialog extends Dialog {
    private View contentView;

    public LayoutDialog(Context context, int layout) {
        super(context, R.style.Dialog);
        inflateContent(context, layout);
    }

    public LayoutDialog(Context context, int layout, int themeResId) {
        super(context, themeResId);
        inflateContent(context, layout);
    }

    private void inflateContent(Context context, int layout) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's own layout attributes are dropped, so the
        // sizing comes from the match-parent, wrap-content parameters passed just below.
        contentView = inflater.inflate(layout, null);
        addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);
    }

    public void closewindow() {
        this.dismiss();
    }

    public View getView() {
        return contentView;
    }

    /**
     * Only replaces the stored reference; the dialog keeps showing the view it inflated earlier.
     */
    public void setView(View contentView) {
        this.contentView = contentView;
    }

}
