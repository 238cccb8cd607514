/*
 * Formats a price string and shows it with an enlarged number part. Every text assignment goes
 * through the overridden setText(CharSequence, BufferType), including the setters that pass
 * getText() back in. That method prepends the configured currency symbol and splits the text at
 * the first and last ASCII digit into symbol, price and trailing unit. It can reformat the price
 * to a fixed number of decimals, then puts a RelativeSizeSpan on the integer digits, and on the
 * symbol too if asked. A custom LineHeightSpan over the whole text shrinks the line height toward
 * the glyph bounds, and the split parts stay in fields for getPrice and getStringPrice.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.LineHeightSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import cn.DorteMex.designlibrary.R;
import cn.DorteMex.weidget.font.TypefaceFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 描述：价格的TextView（支持不同单位符号）
 */
public class THDesignPriceTextView extends AppCompatTextView {

    /**
     * Only ASCII digits mark the price, so other characters, such as full-width digits, fall into
     * the symbol or unit part.
     */
    private static final int DIGIT_ZERO_CODE = 48;//数字0

    private static final int DIGIT_NINE_CODE = 57;//数字9

    /**
     * Codes taken by the priceSymbolType attribute and setText(String, int); symbolForType maps
     * RMB to "¥", USD to "$" and any other value, NONE included, to no symbol.
     */
    public @interface SymbolType {
        int RMB = 0;
        int USD = 1;
        int NONE = 2;
    }

    /**
     * 单位符号
     */
    private String priceSymbol;

    /**
     * Target size in pixels for the enlarged part; the span is only applied when this exceeds the
     * current text size, so the default 0 turns enlargement off.
     */
    private int biggerTextSizePx;

    /**
     * Decimals the price is reformatted to; 0 or less leaves the digits as typed.
     */
    private int decimalPointNum;

    /**
     * Chooses between a pattern that drops trailing zeros and one that pads them; see
     * createDecimalFormat. Defaults to true when read from attributes.
     */
    private boolean omitEndZero;

    /**
     * 是否连同单位符号一起放大，否则仅数字部分放大
     */
    private boolean symbolBigger;

    public THDesignPriceTextView(Context context) {
        this(context, null);
    }

    public THDesignPriceTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignPriceTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THDesignPriceTextView);
        try {
            //symbolType
            int symbolType = ta.getInt(R.styleable.THDesignPriceTextView_priceSymbolType, SymbolType.NONE);
            priceSymbol = symbolForType(symbolType);

            biggerTextSizePx = ta.getDimensionPixelSize(R.styleable.THDesignPriceTextView_priceBiggerTextSize, 0);

            decimalPointNum = ta.getInt(R.styleable.THDesignPriceTextView_priceDecimalPointNum, 0);

            omitEndZero = ta.getBoolean(R.styleable.THDesignPriceTextView_priceOmitEndZero, true);

            symbolBigger = ta.getBoolean(R.styleable.THDesignPriceTextView_priceSymbolBigger, false);
        } finally {
            ta.recycle();
        }

        setTypeface(TypefaceFactory.getTypeface(context, TypefaceFactory.MEDIUM));
        // Runs the current text through the overridden setText again, so text already present
        // before the attributes were read also gets the symbol, format and spans.
        setText(getText());
    }

    /**
     * Parses the last split price part; gives 0 while no text containing a digit has been set
     * (showPrice is still null) or when the part is not a plain number, e.g. "1,200".
     */
    public double getPrice() {
        try {
            return Double.parseDouble(showPrice);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getStringPrice() {
        return showPrice;
    }

    /**
     * Treats the argument as scaled pixels, e.g. 20 at font scale 1.0 and density 3.0 gives 60 px,
     * then reformats the current text.
     */
    public void setBiggerTextSize(float dp) {
        final Resources r = getResources();
        biggerTextSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                dp,
                r.getDisplayMetrics());

        // super.setText(CharSequence) dispatches to the overridden setText(CharSequence,
        // BufferType), so the existing text is split and spanned again with the new size.
        super.setText(getText());
    }

    public void setBiggerTextSizePx(float px) {
        biggerTextSizePx = (int) px;
        super.setText(getText());
    }

    public void setDecimalFormat(int pointNum, boolean omitEndZero) {
        this.decimalPointNum = pointNum;
        this.omitEndZero = omitEndZero;
        super.setText(getText());
    }

    public void setSymbolBigger(boolean symbolBigger) {
        this.symbolBigger = symbolBigger;
        super.setText(getText());
    }

    /**
     * @param bigTimes 大号字体时要变成原来文字大小的多大倍数
     * @param text     要显示的文字
     * @deprecated 请先使用 {@link #setBiggerTextSize} 方法设置放大字体的尺寸，然后使用 {@link #setText(String, int)}
     */
    @Deprecated
    public void setText(float bigTimes, final CharSequence text) {
        // Turns the multiplier into an absolute size before formatting, e.g. 1.5 with a 28 px text
        // size gives 42 px.
        biggerTextSizePx = (int) (bigTimes * getTextSize());
        super.setText(text);
    }

    public void setText(final String text, @SymbolType int symbolType) {
        // The override prepends the new symbol unless the text already starts with it; a symbol of
        // an earlier type already in the text stays as it is.
        priceSymbol = symbolForType(symbolType);
        super.setText(text);
    }

    /**
     * 显示的价格
     */
    private String showPrice;

    /**
     * 价格前的符号部分
     */
    private String showSymbol;

    /**
     * 结尾单位
     */
    private String showUnitEnd;

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Empty text is shown unchanged and leaves the earlier split parts in place.
        if (TextUtils.isEmpty(text)) {
            super.setText(text, type);
            return;
        }
        String content = text.toString();

        // The startsWith check stops text passed back in from getText(), which already starts with
        // the symbol, from getting it twice.
        if (!TextUtils.isEmpty(priceSymbol)
                && !content.startsWith(priceSymbol)) {
            content = priceSymbol + content;
        }

        //开始值的下标
        int startIndex = -1;
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (DIGIT_ZERO_CODE <= c && c <= DIGIT_NINE_CODE) {
                startIndex = i;
                break;
            }
        }
        //结束价格部分的下标
        int endIndex = -1;
        // Scanning back to the last digit makes everything between the first and last digit the
        // price, dots and separators included, e.g. "¥12.50元" splits into "¥", "12.50" and "元".
        for (int i = content.length() - 1; i >= 0; i--) {
            char c = content.charAt(i);
            if (DIGIT_ZERO_CODE <= c && c <= DIGIT_NINE_CODE) {
                endIndex = (i + 1);//substring的结尾是不包括该索引值的。
                break;
            }
        }
        // Text with no digit gets only the line height span and keeps the earlier split parts.
        if (startIndex == -1 || endIndex == -1) {
            super.setText(applyLineHeightSpan(content), type);
            return;
        }

        showSymbol = content.substring(0, startIndex);
        showPrice = content.substring(startIndex, endIndex);
        showUnitEnd = content.substring(endIndex);

        Log.e("THDesignPriceTextView:", "showSymbol=" + showSymbol + ", showPrice=" + showPrice + ", showUnitEnd=" + showUnitEnd + ", textSize=" + getTextSize());

        // Example with 2: omitEndZero gives pattern "0.##" and 12.50 shows as 12.5, otherwise
        // "##0.00" shows 12.50. A value that cannot be parsed is formatted as 0. With 0 the price
        // stays as typed.
        if (decimalPointNum > 0) {
            showPrice = createDecimalFormat(decimalPointNum, omitEndZero).format(parsePrice(showPrice));
            content = showSymbol + showPrice + showUnitEnd;
            // Recomputed because the formatted price can change length; "¥12.50元" with 2 decimals
            // and omitEndZero becomes "¥12.5元", so endIndex is 5.
            endIndex = (showSymbol + showPrice).length();
        }
        // Searching from the first digit and stopping at the dot keeps the decimals at normal
        // size; in the example dotIndex is 3, so only "12" (indices 1 to 3) grows. Without a dot
        // the whole price part grows.
        int dotIndex = content.indexOf(".", startIndex);
        if (dotIndex != -1) {
            endIndex = dotIndex;
        }

        Log.e("THDesignPriceTextView:", "startIndex=" + startIndex + ", dotIndex=" + endIndex + ", length=" + content.length());

        // Glyph bounds for the line height are measured on the full content before the size span
        // is added.
        SpannableStringBuilder builder = applyLineHeightSpan(content);
        if (biggerTextSizePx > getTextSize()) {
            // E.g. 42 px over 28 px gives a factor of 1.5.
            float bigTimes = biggerTextSizePx * 1f / getTextSize();
            if (!TextUtils.isEmpty(showSymbol) && symbolBigger) {
                // showSymbol is exactly the text before the first digit, so this moves the span
                // start to 0 and the symbol grows with the digits, e.g. "¥12".
                startIndex = startIndex - showSymbol.length();
                if (startIndex < 0) {
                    startIndex = 0;
                }
            }
            builder.setSpan(new RelativeSizeSpan(bigTimes), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        super.setText(builder, type);
    }

    private String symbolForType(@SymbolType int symbolType) {
        if (symbolType == SymbolType.RMB) {
            return "¥";
        } else if (symbolType == SymbolType.USD) {
            return "$";
        }
        return "";
    }

    private SpannableStringBuilder applyLineHeightSpan(@NonNull CharSequence text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
        final Rect textBounds = new Rect();
        // Bounds are taken once, with the paint as it is now, for the whole text; chooseHeight
        // reuses them for every line the span covers.
        getPaint().getTextBounds(text.toString(), 0, text.length(), textBounds);
        stringBuilder.setSpan(new LineHeightSpan() {

            @Override
            public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                int fontMetricsHeight = fm.descent - fm.ascent;
                final float textSize = getTextSize();
                final float actualTextSize = Math.max(textSize, textBounds.bottom - textBounds.top);
                int minDiff = Math.min(Math.abs(fm.ascent - textBounds.top), fm.descent - textBounds.bottom);
                // If half the gap between the font metrics height and the larger of text size and
                // glyph height is below the free space on the tighter side, ascent and descent
                // both move inward by it. E.g. ascent -40, descent 10, text size 36, bounds -30 to
                // 2: minDiff is min(10, 8) = 8 and diff is (50 - 36) / 2 = 7, giving ascent -33
                // and descent 3.
                float diff = (fontMetricsHeight - actualTextSize) / 2;
                if (diff < minDiff) {
                    fm.ascent += diff;
                    fm.descent -= diff;
                } else if (Math.abs(fm.ascent - textBounds.top) < (fm.descent - textBounds.bottom)) {
                    fm.descent = (int) (textBounds.top + actualTextSize);
                    fm.ascent = textBounds.top;
                } else {
                    fm.ascent = (int) (textBounds.bottom - actualTextSize);
                    fm.descent = textBounds.bottom;
                }
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return stringBuilder;
    }

    /**
     * pointNum 2 yields "0.##" or "##0.00".
     */
    private DecimalFormat createDecimalFormat(int pointNum, boolean omitEndZero) {
        StringBuilder builder = new StringBuilder();
        if (omitEndZero) {
            builder.append("0.");
            for (int i = 0; i < pointNum; i++) {
                builder.append("#");
            }
        } else {
            builder.append("##0.");
            for (int i = 0; i < pointNum; i++) {
                builder.append("0");
            }
        }
        // US symbols keep the decimal separator a '.', whatever the device locale, which the dot
        // search in setText relies on.
        return new DecimalFormat(builder.toString(), DecimalFormatSymbols.getInstance(Locale.US));
    }

    /**
     * Gives 0 for null or unparsable input, so formatting never throws here.
     */
    private double parsePrice(String price) {
        double priceValue = 0;
        try {
            priceValue = Double.parseDouble(price);
        } catch (Exception e) {
            priceValue = 0;
        }
        return priceValue;
    }

}
