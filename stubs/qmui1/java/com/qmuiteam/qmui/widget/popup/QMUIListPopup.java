// Stand-in for QMUI 1.x QMUIListPopup (com.qmuiteam.qmui.widget.popup), which QMUI 2.0.1 (the served version) no longer has.
package com.qmuiteam.qmui.widget.popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A popup list anchored to a view: shown below the anchor, or above it when there is no room
 * below (then shifted by the bottom offset).
 */
public class QMUIListPopup {

    public static final int DIRECTION_TOP = 0;
    public static final int DIRECTION_BOTTOM = 1;
    public static final int DIRECTION_NONE = 2;

    private final Context context;
    private final int preferredDirection;
    private final BaseAdapter adapter;
    private PopupWindow window;
    private int offsetYWhenBottom;

    public QMUIListPopup(Context context, int direction, BaseAdapter adapter) {
        this.context = context;
        this.preferredDirection = direction;
        this.adapter = adapter;
    }

    /** Builds the list with the given width and maximum height (px; -2 wraps the content). */
    public void create(int width, int maxHeight, AdapterView.OnItemClickListener onItemClickListener) {
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setOnItemClickListener(onItemClickListener);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFFFFFFF);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        listView.setBackground(background);
        window = new PopupWindow(listView, width, maxHeight, true);
        window.setOutsideTouchable(true);
        window.setBackgroundDrawable(new GradientDrawable());
    }

    /** Vertical shift (px) applied when the popup opens below its anchor. */
    public void setPositionOffsetYWhenBottom(int offsetYWhenBottom) {
        this.offsetYWhenBottom = offsetYWhenBottom;
    }

    public void show(View anchor) {
        if (window == null) {
            return;
        }
        window.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = window.getContentView().getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        boolean roomBelow = location[1] + anchor.getHeight() + popupHeight <= screenHeight;
        boolean below = preferredDirection == DIRECTION_BOTTOM ? roomBelow : !(location[1] >= popupHeight);
        if (below) {
            window.showAsDropDown(anchor, 0, offsetYWhenBottom);
        } else {
            window.showAsDropDown(anchor, 0, -anchor.getHeight() - popupHeight);
        }
    }

    public boolean isShowing() {
        return window != null && window.isShowing();
    }

    public void dismiss() {
        if (window != null) {
            window.dismiss();
        }
    }
}
