package com.android.tuhukefu.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.android.tuhukefu.listener.ChatEventListener;

/**
 * Link taps in a chat bubble: a tapped span handles its own click; a plain URL span is handed to
 * the chat listener instead of opening a browser. Touches off a link fall through to the bubble.
 */
public class ChatLinkMovementMethod extends LinkMovementMethod {

    private final ChatEventListener listener;

    public ChatLinkMovementMethod(ChatEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return false;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan span = spans[0];
            if (span.getClass() == URLSpan.class && listener != null) {
                listener.onUrlClick(((URLSpan) span).getURL());
            } else {
                span.onClick(widget);
            }
        }
        return true;
    }
}
