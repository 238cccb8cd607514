package tip;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup that holds a filter, sort or menu panel; callers show it below a bar or at a screen
 * position.
 */
public class FilterPopupWindow extends PopupWindow {

    public FilterPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public FilterPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}
