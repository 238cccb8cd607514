/*
 * Rewrites link and image spans in a SpannableStringBuilder in place so they respond to clicks,
 * and returns how many image spans it replaced. parse first checks for SpanMarker tags: with one
 * present, it rebuilds the existing LongClickableURLSpan and ClickableImageSpan objects, otherwise
 * it converts plain URLSpan and ImageSpan objects. Links are handled before images because the
 * image pass then strips any clickable span that overlaps an image, including freshly wrapped
 * links. Fields of the d_2 config decide which branches run and whether listeners are attached.
 */
package app.markdown;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import com.zzhoujay.richtext.b_2;
import com.zzhoujay.richtext.d_2;
import com.zzhoujay.richtext.spans.LongClickableURLSpan;

import app.richtext.callback.ImageClickListener;
import app.richtext.callback.ImageLongClickListener;
import app.richtext.span.ClickableImageSpan;

import java.util.ArrayList;

/**
 * 根据配置将URL span和图片span替换为可点击的span
 */
public class RichTextSpanProcessor {
    public RichTextSpanProcessor() {

    }

    /**
     * Empty type used only as a span tag; parse takes any instance in the text as the sign to
     * rebuild existing clickable spans instead of converting plain ones.
     */
    public static class SpanMarker {

    }

    /**
     * Searches the whole text, so a single marker anywhere switches both passes into rebuild mode.
     */
    private boolean hasMarkers(SpannableStringBuilder ssb) {
        SpanMarker[] markers = ssb.getSpans(0, ssb.length(), SpanMarker.class);
        return markers != null && markers.length > 0;
    }

    private void removeMarkers(SpannableStringBuilder ssb) {
        SpanMarker[] markers = ssb.getSpans(0, ssb.length(), SpanMarker.class);
        if (markers != null && markers.length > 0) {
            for (SpanMarker marker : markers)
                ssb.removeSpan(marker);
        }
    }

    private void applyUrlSpans(SpannableStringBuilder ssb, d_2 config, boolean longClick) {
        if (longClick) {
            // Rebuild mode: each existing long-clickable link is a URLSpan, so it is unwrapped and
            // wrapped again with the current config.
            LongClickableURLSpan[] longClickableURLSpans = ssb.getSpans(0, ssb.length(), LongClickableURLSpan.class);
            if (longClickableURLSpans != null && longClickableURLSpans.length > 0)
                for (LongClickableURLSpan span : longClickableURLSpans)
                    //需要替换相关span
                    wrapUrlSpan(ssb, config, span);
        } else {
            // A negative config.m drops every link span and leaves the text plain; zero or more
            // wraps each link.
            if (config.m >= 0) {
                //需要替换的span
                URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                // Empty text gives a length of zero, so the loop does nothing.
                int len = urlSpans == null ? 0 : urlSpans.length;
                //遍历替换相关span
                for (int i = 0; i < len; i++) {
                    wrapUrlSpan(ssb, config, urlSpans[i]);
                }
            } else {
                //需要移除的span
                URLSpan[] urlSpans = ssb.getSpans(0, ssb.length(), URLSpan.class);
                int len = urlSpans == null ? 0 : urlSpans.length;
                //遍历移除相关span
                for (int i = 0; i < len; i++) {
                    ssb.removeSpan(urlSpans[i]);
                }
            }
        }
    }

    /**
     * 相关span替换为LongClickableURLSpan
     */
    private void wrapUrlSpan(SpannableStringBuilder ssb, d_2 config, URLSpan span) {
        // Start and end are read before removeSpan, because a span that has been removed no longer
        // reports its position.
        int st = ssb.getSpanStart(span);
        int en = ssb.getSpanEnd(span);
        ssb.removeSpan(span);
        // The URL is copied into a b_2 so that config.k, when set, receives it through fix before
        // the new span is built from it.
        b_2 holder = new b_2(span.getURL());
        if (config.k != null)
            config.k.fix(holder);
        // Exclusive-exclusive bounds keep text inserted later at either edge outside the link.
        ssb.setSpan(new LongClickableURLSpan(holder, config.o, config.q), st, en, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 图片span包装成ClickableImageSpan
     *
     * @param ssb            内容信息，用于包装和替换
     * @param drawableGetter Drawable提供者
     * @param config         配置文件
     * @param longClick      是否包含SpanMarker
     * @return 替换的图片数量
     */
    private int replaceImageSpans(SpannableStringBuilder ssb, DrawableProvider drawableGetter, d_2 config, boolean longClick) {
        if (longClick) {
            ClickableImageSpan[] holders = ssb.getSpans(0, ssb.length(), ClickableImageSpan.class);
            if (holders != null && holders.length > 0) {
                for (ClickableImageSpan holder : holders) {
                    int st = ssb.getSpanStart(holder);
                    int en = ssb.getSpanEnd(holder);
                    ssb.removeSpan(holder);
                    ImageClickListener listener = null;
                    ImageLongClickListener longClickListener = null;
                    // Listeners are attached only when config.m is above zero. At exactly zero,
                    // links are still wrapped, but images get no click handlers.
                    if (config.m > 0) {
                        listener = config.n;
                        longClickListener = config.p;
                    }
                    // A new drawable is fetched by the span's stored source. A null result becomes
                    // a transparent placeholder, so the span still has something to draw.
                    Drawable drawable = drawableGetter.getDrawable(holder.getSource());
                    if (drawable == null)
                        drawable = new ColorDrawable(Color.TRANSPARENT);
                    //替换成新的可点击图片span
                    ssb.setSpan(new ClickableImageSpan(drawable, holder, listener, longClickListener),
                            st, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                return holders.length;
            }
        } else {
            // With config.l true, plain image spans are left untouched and the method returns 0.
            if (!config.l) {
                ImageSpan[] imageSpans = ssb.getSpans(0, ssb.length(), ImageSpan.class);
                if (imageSpans != null && imageSpans.length > 0) {
                    // One list is shared by every new span, and each span receives it with its own
                    // index. Because they share the same object, the list ends up holding all
                    // sources in getSpans order. For example, three images get indices 0, 1 and 2
                    // over a list of three sources.
                    ArrayList<String> list = new ArrayList<>(imageSpans.length);
                    for (int i = 0; i < imageSpans.length; i++) {
                        ImageSpan span = imageSpans[i];
                        String src = span.getSource();
                        list.add(src);
                        int st = ssb.getSpanStart(span);
                        int en = ssb.getSpanEnd(span);
                        // Clears every clickable span overlapping the image, including links
                        // wrapped in the previous pass, so a tap is not also caught by a link.
                        ClickableSpan[] cs = ssb.getSpans(st, en, ClickableSpan.class);
                        if (cs != null && cs.length != 0)
                            for (ClickableSpan c : cs) {
                                ssb.removeSpan(c);
                            }
                        ImageClickListener listener = null;
                        ImageLongClickListener longClickListener = null;
                        if (config.m > 0) {
                            listener = config.n;
                            longClickListener = config.p;
                        }
                        Drawable drawable = drawableGetter.getDrawable(src);
                        if (drawable == null)
                            drawable = new ColorDrawable(Color.TRANSPARENT);
                        ClickableImageSpan holder = new ClickableImageSpan(drawable, list, i, listener, longClickListener);
                        // The original span is removed only after its range was read, and the
                        // clickable span is then placed over that same range.
                        ssb.removeSpan(span);
                        ssb.setSpan(holder, st, en, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return imageSpans.length;
                }
            }
        }
        // Reached for empty text, for no matching spans, or when config.l is set without markers.
        return 0;
    }

    public int parse(SpannableStringBuilder ssb, DrawableProvider drawableGetter, d_2 config) {
        // Order matters: links go first so the image pass can strip link spans lying over images.
        // The returned count comes only from the image pass.
        boolean longClick = hasMarkers(ssb);
        applyUrlSpans(ssb, config, longClick);
        int total = replaceImageSpans(ssb, drawableGetter, config, longClick);
        return total;
    }
}
