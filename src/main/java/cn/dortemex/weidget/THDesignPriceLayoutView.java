/*
 * Shows a sale price, an optional unit, an optional compare price with description, and an
 * optional badge tag, all inside one inflated layout. Settings come from XML attributes in the
 * constructor and from public setters; each setter stores its values in fields and then re-runs
 * only the matching refresh routine. The refresh routines push the field values into the child
 * views. Tag routines rebuild the children of tagBody from scratch each time, picking images,
 * backgrounds and text views by tagStyleType and by which common-tag fields are set. The view
 * fields are found in initView, so any refresh or tag routine works only after the constructor has
 * called it.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

/**
 * A price row container; the tag style constants below select the branch in refreshTag, and the
 * same integers are reused as corner modes in createTagBackground.
 */
public class THDesignPriceLayoutView extends FrameLayout {

    /**
     * 不显示标签
     */
    public static final int tagStyleNone = -1;

    /**
     * 普通标签
     */
    public static final int tagStyleCommon = 0;

    /**
     * 黑卡标签
     */
    public static final int tagStyleBlackCard = 1;

    /**
     * 超级会员标签
     */
    public static final int tagStyleSuperVip = 2;


    /**
     * Drawable and color resource ids used when building tags; the sale price color falls back to
     * tagTextColorRes, which points at this same red.
     */
    private final int defaultPriceColorRes = R.color.ued_red6;
    private final int defaultCompareColorRes = R.color.ued_blackblue7;
    private final int tagSpacing = 10;
    private final int tagSpacingAlt = 10;
    private final int commonTagColorRes = R.color.ued_red2;

    private final int iconTagColorRes = defaultPriceColorRes;
    private final int redSharpAngleRes = R.drawable.price_tag_sharp_angle_red;
    private final int pinkSharpAngleRes = R.drawable.price_tag_sharp_angle_pink;
    private final int tagTextColorRes = defaultPriceColorRes;

    private final int superVipTagBgColorRes = R.color.super_vip_tag_bg;
    private final int superVipHalfImageRes = R.drawable.price_tag_img_super_vip_half;
    private final int superVipImageRes = R.drawable.price_tag_img_super_vip;
    private final int superVipSharpAngleRes = R.drawable.price_tag_sharp_angle_super_vip;
    private final int superVipTextColorRes = R.color.super_vip_text_color;
    private final int blackCardTagBgColorRes = R.color.black_card_tag_bg;
    private final int blackCardHalfImageRes = R.drawable.price_tag_img_black_card_half;
    private final int blackCardImageRes = R.drawable.price_tag_img_black_card;
    private final int blackCardSharpAngleRes = R.drawable.price_tag_sharp_angle_black_card;
    private final int blackCardTextColorRes = R.color.black_card_text_color;

    /**
     * Pixel sizes fixed once in the constructor: the corner radius and tag padding come from
     * DensityUtils2.dip2px with 2, and the tag height from 14.
     */
    private final int cornerRadius;
    private final int tagPadding;
    private final int tagHeight;

    /**
     * Text sizes in pixels; setters convert sp values into these, and the refresh routines apply
     * them with COMPLEX_UNIT_PX.
     */
    private int biggerPriceTextSize;
    private int normalPriceTextSize;
    private int unitTextSize;
    private int compareDescTextSize;
    private int comparePriceTextSize;

    //复合体
    private LinearLayout tagBody;
    /**
     * Child views looked up in initView; all of them must be found there before any refresh method
     * runs.
     */
    private ImageView sharpAngleImage;
    private THDesignPriceTextView salePriceView;
    private THDesignTextView unitView;
    private THDesignTextView compareDescView;
    private THDesignTextView comparePriceView;

    /**
     * Formatting options for the sale price, passed straight to salePriceView by refreshSalePrice.
     */
    private int decimalPointNum;//小数位数
    private boolean omitEndZero;//省略小数点末尾'0'
    private boolean symbolBigger;//符号放大
    private boolean symbolShow;//展示符号
    @ColorInt
    private int priceTextColor;

    //配置
    private String salePriceText;
    /**
     * Current content of the row; empty or null text hides the matching child view in refreshUnit
     * and refreshComparePrice.
     */
    private String unitText;
    @ColorInt
    private int compareTextColor;
    @ColorInt
    private int compareTextRightColor;
    private String compareDesc;
    private String comparePriceText;
    private boolean compareShowSymbol;
    private boolean compareStrikeOut;
    /**
     * One of the tagStyle constants; any other value is handled like tagStyleNone by refreshTag.
     */
    private int tagStyleType;
    private String commonTagIcon;
    /**
     * A drawable resource id, or -1 when no small image should be shown in a common tag.
     */
    private int commonTagImage;
    private String commonTagText;
    private String tagDesc;


    public THDesignPriceLayoutView(Context context) {
        this(context, null);
    }

    public THDesignPriceLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds a two-color gradient background whose corner shape depends on endTagType.
     * setCornerRadii takes x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
     * and the bottom-left pair is always 0. With mode 2 the top-left is also 0, so only the right
     * corners are rounded; this suits a piece placed to the right of another. With mode 1 only the
     * top-left is rounded. Any other mode, such as 0, rounds top-left, top-right and bottom-right.
     * The colors run start to end along the drawable's default orientation.
     */
    private GradientDrawable createTagBackground(int startColor, int endColor, int endTagType) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(new int[]{startColor, endColor});
        drawable.setCornerRadii(new float[]{endTagType == 2 ? 0 : cornerRadius,
                endTagType == 2 ? 0 : cornerRadius,
                endTagType == 1 ? 0 : cornerRadius,
                endTagType == 1 ? 0 : cornerRadius,
                endTagType == 1 ? 0 : cornerRadius,
                endTagType == 1 ? 0 : cornerRadius, 0, 0});
        return drawable;
    }

    public THDesignPriceLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Reads all XML attributes, builds the child views, then applies every setting once.
        super(context, attrs, defStyleAttr);
        cornerRadius = DensityUtils2.dip2px(context, 2);
        tagPadding = DensityUtils2.dip2px(context, 2);
        tagHeight = DensityUtils2.dip2px(context, 14);
        // Several sizes fall back to other attributes. Suppose priceNormalTUHUTextSize is 14px,
        // priceNormalCNTextSize is 12px, and the specific size attributes are absent. Then the
        // normal price and compare price sizes become 14, and the unit and compare description
        // sizes become 12.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.THDesignPriceLayoutView);
        try {
            biggerPriceTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceBiggerTextSize, 0);
            int normalTUHUTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceNormalTUHUTextSize, 0);//文字大小
            int normalCNTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceNormalCNTextSize, 0);//文字大小
            normalPriceTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceNormalTextSize, normalTUHUTextSize);//文字大小
            unitTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceUnitTextSize, normalCNTextSize);//单位大小
            compareDescTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceCompareDescTextSize, normalCNTextSize);//对比价描述大小
            comparePriceTextSize = typedArray.getDimensionPixelSize(R.styleable.THDesignPriceLayoutView_priceCompareTextSize, normalTUHUTextSize);//对比价格大小
            decimalPointNum = typedArray.getInt(R.styleable.THDesignPriceLayoutView_priceDecimalPointNum, 0);//小数位数
            omitEndZero = typedArray.getBoolean(R.styleable.THDesignPriceLayoutView_priceOmitEndZero, true);//省略小数点末尾'0'
            symbolBigger = typedArray.getBoolean(R.styleable.THDesignPriceLayoutView_priceSymbolBigger, false);//放大符号
            symbolShow = typedArray.getBoolean(R.styleable.THDesignPriceLayoutView_priceShowSymbol, true);//显示符号

            // The default sale price color comes from tagTextColorRes. A compare right color left
            // out of XML reads as 0, which means "not set".
            priceTextColor = typedArray.getColor(R.styleable.THDesignPriceLayoutView_priceTextColor, ContextCompat.getColor(context, tagTextColorRes));//颜色
            salePriceText = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceText);
            unitText = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceUnitText);
            compareTextColor = typedArray.getColor(R.styleable.THDesignPriceLayoutView_priceCompareTextColor, ContextCompat.getColor(context, defaultCompareColorRes));
            compareTextRightColor = typedArray.getColor(R.styleable.THDesignPriceLayoutView_priceCompareTextRightColor, 0);
            compareDesc = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceCompareDesc);
            comparePriceText = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceCompareText);
            compareShowSymbol = typedArray.getBoolean(R.styleable.THDesignPriceLayoutView_priceCompareShowSymbol, true);
            compareStrikeOut = typedArray.getBoolean(R.styleable.THDesignPriceLayoutView_priceCompareTextStrikeOut, false);

            // Without the attribute the tag style is tagStyleNone, and without priceCommonTagImage
            // the image id is -1, so no tag appears by default.
            tagStyleType = typedArray.getInt(R.styleable.THDesignPriceLayoutView_priceTagStyleType, tagStyleNone);
            commonTagIcon = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceCommonTagIcon);
            commonTagImage = typedArray.getResourceId(R.styleable.THDesignPriceLayoutView_priceCommonTagImage, -1);
            commonTagText = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceCommonTagText);
            tagDesc = typedArray.getString(R.styleable.THDesignPriceLayoutView_priceTagDesc);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if reading an
            // attribute throws.
            typedArray.recycle();
        }
        // The order matters: initView must fill the view fields before the refresh calls use them,
        // and refreshTag runs last because it may create and add new children.
        initView(context);
        refreshAllViews();
        refreshTag();
    }

    private void initView(Context context) {

        // Inflates layout_price with this view as the parent. Every findViewById below relies on
        // ids from that layout.
        LayoutInflater.from(context).inflate(R.layout.layout_price, this);
        tagBody = findViewById(R.id.layout_tag_body);
        sharpAngleImage = findViewById(R.id.image_tag_sharp_angle);
        salePriceView = findViewById(R.id.tv_sale_price);
        unitView = findViewById(R.id.tv_price_unit);
        compareDescView = findViewById(R.id.tv_compare_price_desc);
        comparePriceView = findViewById(R.id.tv_compare_price);
        //控制tag高度为常量
        tagBody.getLayoutParams().height = tagHeight;
        tagBody.setLayoutParams(tagBody.getLayoutParams());
    }

    /**
     * Rebuilds the black-card tag. Old children are removed first so repeated calls do not pile up
     * views.
     */
    private void showBlackTag() {
        tagBody.removeAllViews();
        tagBody.setVisibility(View.VISIBLE);
        sharpAngleImage.setVisibility(VISIBLE);
        sharpAngleImage.setImageResource(blackCardSharpAngleRes);
        // With no description, the full black-card image is shown alone. With a description, the
        // half image is shown, followed by a one-line text that is cut off with an ellipsis.
        if (TextUtils.isEmpty(tagDesc)) {
            //仅图片

            ImageView image = new ImageView(getContext());
            image.setImageResource(blackCardImageRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(image, layoutParams);
        } else {
            //图片+描述文字

            ImageView image = new ImageView(getContext());
            image.setImageResource(blackCardHalfImageRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(image, layoutParams);
            THDesignTextView textView = new THDesignTextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(ContextCompat.getColor(getContext(), blackCardTextColorRes));
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(tagDesc);
            textView.setGravity(Gravity.CENTER);
            // The text background fades from the black-card color to the super-vip color. Mode 2
            // keeps its left edge square so it joins the half image.
            GradientDrawable drawable = createTagBackground(ContextCompat.getColor(getContext(), blackCardTagBgColorRes), ContextCompat.getColor(getContext(), superVipTagBgColorRes), tagStyleSuperVip);
            textView.setBackgroundDrawable(drawable);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(textView, layoutParams);
        }
    }

    /**
     * Builds a common tag. An empty description clears the tag entirely, and clearTag also resets
     * tagStyleType to none.
     */
    private void showCommonTag() {
        if (TextUtils.isEmpty(tagDesc)) {
            clearTag();
            return;
        }

        tagBody.removeAllViews();
        tagBody.setVisibility(View.VISIBLE);
        sharpAngleImage.setVisibility(VISIBLE);
        // The text-only form is used when the icon font, plain text and image are all unset. In
        // that case the tag is a single pink-angled text whose background uses mode 0, which
        // rounds every corner but the bottom-left.
        if (TextUtils.isEmpty(commonTagText) && TextUtils.isEmpty(commonTagIcon) && commonTagImage == -1) {
            sharpAngleImage.setImageResource(pinkSharpAngleRes);
            //仅标签文字
            THDesignTextView textView = new THDesignTextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(ContextCompat.getColor(getContext(), tagTextColorRes));
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(tagDesc);
            GradientDrawable drawable = createTagBackground(ContextCompat.getColor(getContext(), commonTagColorRes), ContextCompat.getColor(getContext(), commonTagColorRes), tagStyleCommon);
            textView.setBackgroundDrawable(drawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(textView, layoutParams);
        } else {
            // Otherwise the tag has a red angle and a colored container for the icon parts, whose
            // background uses mode 1 so only its top-left corner is rounded. The description text
            // is then added after that container.
            sharpAngleImage.setImageResource(redSharpAngleRes);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            GradientDrawable drawable = createTagBackground(ContextCompat.getColor(getContext(), iconTagColorRes), ContextCompat.getColor(getContext(), iconTagColorRes), tagStyleBlackCard);
            linearLayout.setBackground(drawable);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setPadding(tagPadding, 0, tagPadding, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(linearLayout, layoutParams);

            // The parts are added in a fixed order: icon font, then image, then text. A setter
            // normally sets only one of them, but XML attributes can set several at once.
            if (!TextUtils.isEmpty(commonTagIcon)) {
                //标签带字体图标
                THDesignIconFontTextView iconFontTextView = new THDesignIconFontTextView(getContext());
                iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                iconFontTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.ued_white));
                iconFontTextView.setLines(1);
                iconFontTextView.setText(commonTagIcon);
                iconFontTextView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                linearLayout.addView(iconFontTextView, iconLayoutParams);
            }
            if (commonTagImage != -1) {
                //标签带小图标

                ImageView tagImage = new ImageView(getContext());
                tagImage.setImageResource(commonTagImage);
                tagImage.setAdjustViewBounds(true);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Margins equal to tagPadding above and below, together with adjustViewBounds,
                // make the image scale within the fixed tag height.
                iconLayoutParams.topMargin = iconLayoutParams.bottomMargin = tagPadding;
                linearLayout.addView(tagImage, iconLayoutParams);
            }
            if (!TextUtils.isEmpty(commonTagText)) {
                //标签带字体
                THDesignTextView textView = new THDesignTextView(getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.ued_white));
                textView.setLines(1);

                textView.setText(commonTagText);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                linearLayout.addView(textView, iconLayoutParams);
            }
            //添加标签区域
            THDesignTextView textView = new THDesignTextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(ContextCompat.getColor(getContext(), tagTextColorRes));
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(tagDesc);
            textView.setGravity(Gravity.CENTER);
            // Mode 2 squares the left edge of the description so it meets the container before it.
            drawable = createTagBackground(ContextCompat.getColor(getContext(), commonTagColorRes), ContextCompat.getColor(getContext(), commonTagColorRes), tagStyleSuperVip);
            textView.setBackgroundDrawable(drawable);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(textView, layoutParams);
        }
    }

    /**
     * Shows or hides the description and the price independently. Each one is hidden when its text
     * is empty or null.
     */
    private void refreshComparePrice() {
        if (!TextUtils.isEmpty(compareDesc)) {
            compareDescView.setVisibility(VISIBLE);
            compareDescView.setTextSize(TypedValue.COMPLEX_UNIT_PX, compareDescTextSize);
            compareDescView.setTextColor(compareTextColor);
            compareDescView.setText(compareDesc);
        } else {
            compareDescView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(comparePriceText)) {
            comparePriceView.setVisibility(VISIBLE);
            comparePriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, comparePriceTextSize);
            if (compareTextRightColor != 0) {
                comparePriceView.setTextColor(compareTextRightColor);
            } else {
                comparePriceView.setTextColor(compareTextColor);
            }

            // The ¥ sign is added only when compareShowSymbol is set and the text does not already
            // contain it. For example, "99" becomes "¥99", while "¥99" is left as it is.
            String priceText = (compareShowSymbol && !comparePriceText.contains("¥")) ? (String.valueOf('¥') + comparePriceText) : comparePriceText;
            if (compareStrikeOut) {
                SpannableStringBuilder spannableStr = new SpannableStringBuilder(priceText);
                //中划线样式
                spannableStr.setSpan(new StrikethroughSpan(), priceText.startsWith("¥") ? 1 : 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                comparePriceView.setText(spannableStr);
            } else {
                comparePriceView.setText(priceText);
            }
        } else {
            comparePriceView.setVisibility(GONE);
        }
    }

    /**
     * Reapplies sizes, colors and text to the price, unit and compare views, but does not touch
     * the tag.
     */
    private void refreshAllViews() {
        refreshSalePrice();
        refreshUnit();
        refreshComparePrice();
    }

    /**
     * The unit uses the sale price color and its own pixel size, and it is hidden when the text is
     * empty.
     */
    private void refreshUnit() {
        if (!TextUtils.isEmpty(unitText)) {
            unitView.setVisibility(View.VISIBLE);
            unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize);
            unitView.setTextColor(priceTextColor);
            unitView.setText(unitText);
        } else {
            unitView.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the size, symbol and decimal options to salePriceView before the text, which is set
     * last. The second argument of setText is 0 when the symbol should show and 2 when it should
     * not.
     */
    private void refreshSalePrice() {
        salePriceView.setBiggerTextSizePx(biggerPriceTextSize);
        salePriceView.setSymbolBigger(symbolBigger);
        salePriceView.setDecimalFormat(decimalPointNum, omitEndZero);
        salePriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalPriceTextSize);
        salePriceView.setTextColor(priceTextColor);
        salePriceView.setText(salePriceText, symbolShow ? 0 : 2);
    }

    /**
     * Mirrors showBlackTag with the super-vip images and colors. Here the description background
     * has the same start and end color.
     */
    private void showSuperVipTag() {
        tagBody.removeAllViews();
        tagBody.setVisibility(View.VISIBLE);
        sharpAngleImage.setVisibility(VISIBLE);
        sharpAngleImage.setImageResource(superVipSharpAngleRes);
        if (TextUtils.isEmpty(tagDesc)) {
            //仅图标
            ImageView image = new ImageView(getContext());
            image.setImageResource(superVipImageRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(image, layoutParams);
        } else {
            //图标+描述文字
            ImageView image = new ImageView(getContext());
            image.setImageResource(superVipHalfImageRes);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(image, layoutParams);
            THDesignTextView textView = new THDesignTextView(getContext());
            textView.setPadding(tagPadding, 0, tagPadding, 0);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(ContextCompat.getColor(getContext(), superVipTextColorRes));
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setText(tagDesc);
            textView.setGravity(Gravity.CENTER);
            GradientDrawable drawable = createTagBackground(ContextCompat.getColor(getContext(), superVipTagBgColorRes), ContextCompat.getColor(getContext(), superVipTagBgColorRes), tagStyleSuperVip);
            textView.setBackgroundDrawable(drawable);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            tagBody.addView(textView, layoutParams);
        }
    }

    /**
     * default sits with tagStyleNone, so an unknown style removes and hides the tag and its angle
     * image.
     */
    private void refreshTag() {
        switch (tagStyleType) {
            default:
            case tagStyleNone:
                tagBody.removeAllViews();
                tagBody.setVisibility(View.GONE);
                sharpAngleImage.setVisibility(GONE);
                break;
            case tagStyleCommon:
                showCommonTag();
                break;
            case tagStyleBlackCard:
                showBlackTag();
                break;
            case tagStyleSuperVip:
                showSuperVipTag();
                break;
        }
    }

    /**
     * 设置仅描述文字的普通标签
     */
    public void setCommonDescTag(String tagDesc) {
        this.commonTagImage = -1;
        this.commonTagText = null;
        this.commonTagIcon = null;
        this.tagStyleType = tagStyleCommon;
        this.tagDesc = tagDesc;
        showCommonTag();
    }

    /**
     * isIconTag decides whether tagText is drawn with the icon font or as plain white text. The
     * other field is cleared so only one of them is shown.
     */
    public void setCommonTextTag(String tagText, boolean isIconTag, String tagDesc) {
        if (isIconTag) {
            this.commonTagIcon = tagText;
            this.commonTagText = null;
        } else {
            this.commonTagText = tagText;
            this.commonTagIcon = null;
        }
        this.commonTagImage = -1;
        this.tagStyleType = tagStyleCommon;
        this.tagDesc = tagDesc;
        showCommonTag();
    }

    /**
     * tagImage must be a drawable resource id; passing -1 leaves the tag in the text-only form.
     */
    public void setCommonImageTag(int tagImage, String tagDesc) {
        this.commonTagImage = tagImage;
        this.commonTagText = null;
        this.commonTagIcon = null;
        this.tagStyleType = tagStyleCommon;
        this.tagDesc = tagDesc;
        showCommonTag();
    }

    /**
     * Only the style and the description change. The common-tag fields keep their values but are
     * not used by this style.
     */
    public void setBlackTag(String tagDesc) {
        this.tagStyleType = tagStyleBlackCard;
        this.tagDesc = tagDesc;
        showBlackTag();
    }

    public void setSuperVipTag(String tagDesc) {
        this.tagStyleType = tagStyleSuperVip;
        this.tagDesc = tagDesc;
        showSuperVipTag();
    }

    /**
     * Sets the style to none and goes through refreshTag, so the angle image is hidden as well.
     */
    public void clearTag() {
        tagStyleType = tagStyleNone;
        refreshTag();
    }

    /**
     * Leaves compareTextRightColor as it is, so a right color set earlier still overrides
     * compareTextColor for the compare price.
     */
    public void setTextColor(@ColorInt int priceTextColor, @ColorInt int compareTextColor) {
        this.priceTextColor = priceTextColor;
        this.compareTextColor = compareTextColor;
        refreshAllViews();
    }

    /**
     * 设置售价、单位及是否显示符号
     */
    public void setSalePrice(String priceText, String priceUnit, boolean isShowSymbol) {
        this.salePriceText = priceText;
        this.unitText = priceUnit;
        this.symbolShow = isShowSymbol;
        salePriceView.setText(salePriceText, symbolShow ? 0 : 2);
        refreshUnit();
    }

    /**
     * 设置对比价格
     */
    public void setComparePrice(String compareDesc, String comparePriceText, boolean compareStrikeOut) {
        this.compareDesc = compareDesc;
        this.comparePriceText = comparePriceText;
        this.compareStrikeOut = compareStrikeOut;
        refreshComparePrice();
    }

    /**
     * Passing 0 for compareTextRightColor makes the compare price fall back to compareTextColor.
     */
    public void setTextColor(@ColorInt int salePriceTextColor, @ColorInt int compareTextColor, @ColorInt int compareTextRightColor) {
        this.priceTextColor = salePriceTextColor;
        this.compareTextColor = compareTextColor;
        this.compareTextRightColor = compareTextRightColor;
        refreshAllViews();
    }

    /**
     * Converts sp to pixels with the current display metrics and truncates to int. For example,
     * 12sp at a scaled density of 2.625 gives 31.5, which is stored as 31. The normal size drives
     * both the sale price and the compare price, and the CN size drives both the unit and the
     * compare description.
     */
    public void setTextSize(int biggerTextSize, int normalTextSizeSP, int normalCNTextSizeSP) {
        this.biggerPriceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, biggerTextSize, getResources().getDisplayMetrics());
        int tuhuTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSizeSP, getResources().getDisplayMetrics());
        int cnTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalCNTextSizeSP, getResources().getDisplayMetrics());
        this.normalPriceTextSize = tuhuTextSize;
        this.unitTextSize = cnTextSize;
        this.compareDescTextSize = cnTextSize;
        this.comparePriceTextSize = tuhuTextSize;
        refreshAllViews();
    }

    /**
     * Changes only the compare sizes and refreshes only the compare views.
     */
    public void setCompareTextSize(int comparePriceTextSizeSP, int compareDescTextSizeSP) {
        this.comparePriceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, comparePriceTextSizeSP, getResources().getDisplayMetrics());
        this.compareDescTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, compareDescTextSizeSP, getResources().getDisplayMetrics());
        refreshComparePrice();
    }

    /**
     * Changes only the sale price sizes. The unit and compare sizes stay as they are.
     */
    public void setPriceTextSize(int biggerTextSizeSP, int normalTextSizeSP) {
        this.biggerPriceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, biggerTextSizeSP, getResources().getDisplayMetrics());
        this.normalPriceTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, normalTextSizeSP, getResources().getDisplayMetrics());
        refreshSalePrice();
    }

    public void setUnitTextSize(int priceUnitTextSizeSP) {
        this.unitTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, priceUnitTextSizeSP, getResources().getDisplayMetrics());
        refreshUnit();
    }

    /**
     * Stores the flag so later refreshSalePrice calls keep it, and applies it to the price view
     * right away.
     */
    public void setSalePriceSymbolBigger(boolean symbolBigger) {
        this.symbolBigger = symbolBigger;
        this.salePriceView.setSymbolBigger(symbolBigger);
    }

    /**
     * Reapplies the current price text with the new symbol choice: 0 to show the symbol, 2 to hide
     * it.
     */
    public void setSalePriceSymbolShow(boolean symbolShow) {
        this.symbolShow = symbolShow;
        this.salePriceView.setText(salePriceText, symbolShow ? 0 : 2);
    }

    /**
     * Unlike the three-argument overload, this passes no symbol argument to setText and leaves
     * symbolShow unchanged.
     */
    public void setSalePrice(String priceText, String priceUnit) {
        this.salePriceText = priceText;
        this.unitText = priceUnit;
        this.salePriceView.setText(salePriceText);
        refreshUnit();
    }

    /**
     * Stores the format so refreshSalePrice reuses it, and applies it to the price view right
     * away.
     */
    public void setSalePriceDecimalFormat(int decimalPointNum, boolean omitEndZero) {
        this.decimalPointNum = decimalPointNum;
        this.omitEndZero = omitEndZero;
        this.salePriceView.setDecimalFormat(decimalPointNum, omitEndZero);
    }
}
