/*
 * A text view whose two constructors both set the typeface TypefaceFactory returns for its
 * ICONFONT key, so strings set as text draw in that font; the filter chip uses it for its side
 * glyphs.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.DorteMex.weidget.font.TypefaceFactory;

public class THDesignIconFontTextView extends AppCompatTextView {

    public THDesignIconFontTextView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setTypeface(TypefaceFactory.getTypeface(context,TypefaceFactory.ICONFONT));
    }

    public THDesignIconFontTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

}
