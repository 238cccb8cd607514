/*
 * Shows text in the font loaded from the asset fonts/tuhuregular.otf. Each constructor runs the
 * superclass constructor and then init, which takes the typeface from a static cache in the nested
 * class; the cache is filled by the first successful load and then shared by all instances.
 */
package com.dortemex.android.platform.widget.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TuhuRegularTextView extends AppCompatTextView {
    public TuhuRegularTextView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs after the superclass constructor, so this typeface replaces any font set from XML
     * attributes or styles.
     */
    private void init(Context context) {
        setTypeface(IconFontTypeFace.getTypeface(context));
    }

    public TuhuRegularTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TuhuRegularTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    static class IconFontTypeFace {

        private static Typeface ttfTypeface;

        /**
         * Synchronized so concurrent first calls do not both read the asset; a failed load leaves
         * the field null, returns null and is tried again on the next call.
         */
        public static synchronized Typeface getTypeface(Context context) {
            if (null == ttfTypeface) {
                try {
                    ttfTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/tuhuregular.otf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return ttfTypeface;
        }
    }
}
