package movement;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dortemex.android.lib.widget.textstyle.BaseImageSpan;

/**
 * Lets the clickable spans of a text (tags, links) take taps while every other touch falls
 * through, so the row or view holding the text still gets its own click.
 */
public class MovementMethodHelper extends LinkMovementMethod {

    private static MovementMethodHelper instance;

    public static MovementMethodHelper getInstance() {
        if (instance == null) {
            instance = new MovementMethodHelper();
        }
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                return false;
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
            if (links.length == 0) {
                // Clickable image spans are not ClickableSpans; they take the tap on ACTION_UP.
                BaseImageSpan[] images = buffer.getSpans(offset, offset, BaseImageSpan.class);
                if (images.length == 0) {
                    return false;
                }
                if (action == MotionEvent.ACTION_UP) {
                    images[0].onClick(widget);
                }
                return true;
            }
            return super.onTouchEvent(widget, buffer, event);
        }
        return false;
    }
}
