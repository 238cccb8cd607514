package com.dortemex.android.lib.uikit.popover;

import android.app.Activity;
import android.text.Layout;
import android.widget.TextView;

/**
 * 以 TextView 中的一段文字（span）为锚点显示悬浮框
 */
public class PopoverHelper {

    /**
     * 把悬浮框指向 textView 中 [start, end) 这段文字。xoff / yoff 为额外偏移。
     * 文字跨行时以起始行为准。
     */
    public static void showPopoverWithAnchorViewForSpan(Activity activity, PopoverWindow popover, TextView anchorView,
                                                        int start, int end, int xoff, int yoff) {
        if (activity == null || popover == null || anchorView == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Layout layout = anchorView.getLayout();
        if (layout == null) {
            popover.show(anchorView, xoff, yoff);
            return;
        }
        int length = layout.getText().length();
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        int line = layout.getLineForOffset(start);
        int spanLeft = (int) layout.getPrimaryHorizontal(start);
        int spanRight = layout.getLineForOffset(end) == line
                ? (int) layout.getPrimaryHorizontal(end)
                : (int) layout.getLineRight(line);
        spanLeft += anchorView.getTotalPaddingLeft() - anchorView.getScrollX();
        spanRight += anchorView.getTotalPaddingLeft() - anchorView.getScrollX();
        int lineTop = layout.getLineTop(line) + anchorView.getTotalPaddingTop() - anchorView.getScrollY();
        int lineBottom = layout.getLineBottom(line) + anchorView.getTotalPaddingTop() - anchorView.getScrollY();

        int viewWidth = anchorView.getWidth();
        int viewHeight = anchorView.getHeight();
        // PopoverWindow.show lines the popover up with the whole view; these shifts move that
        // reference from the view's edges to the span's.
        THPopoverArrowPosition position = popover.getArrowPosition();
        if (position == null) {
            position = THPopoverArrowPosition.TOP_LEFT;
        }
        switch (position) {
            case TOP_CENTER:
            case BOTTOM_CENTER:
                xoff += (spanLeft + spanRight) / 2 - viewWidth / 2;
                break;
            case TOP_RIGHT:
            case BOTTOM_RIGHT:
                xoff += spanRight - viewWidth;
                break;
            case RIGHT:
                xoff += spanLeft;
                break;
            case LEFT:
                xoff += spanRight - viewWidth;
                break;
            default:
                xoff += spanLeft;
                break;
        }
        switch (position) {
            case BOTTOM_LEFT:
            case BOTTOM_CENTER:
            case BOTTOM_RIGHT:
                yoff += lineTop;
                break;
            case LEFT:
            case RIGHT:
                yoff += (lineTop + lineBottom) / 2 - viewHeight / 2;
                break;
            default:
                yoff += lineBottom - viewHeight;
                break;
        }
        popover.show(anchorView, xoff, yoff);
    }
}
