/*
 * A tag widget that builds its child views once, in the constructor, from XML attributes. The
 * constructor reads style, size, texts, colors and optional gradient drawables, then adds one
 * fixed-height horizontal LinearLayout as the only direct child. initByStyle then picks the single
 * builder for the chosen StyleType, which fills that container. Backgrounds use a position code: 0
 * is the whole tag, 1 is a left segment with square right corners, and 2 is a right segment with
 * square left corners. The public setters store the new value and then restyle only the child
 * views the current style actually created.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;
import cn.DorteMex.view.RoundCircleDrawable;

public class THDesignTagView extends FrameLayout {

    /**
     * Only direct child of this FrameLayout; every style builder adds its views here, and
     * initContainer fixes its height, so it must exist before initByStyle runs.
     */
    private LinearLayout containerLayout;

    /**
     * Icon-font text from the tagIcon attribute; the PRIMARY and DOUBLE_MIX builders show it in
     * iconFontView only when it is non-empty.
     */
    private String iconText;

    /**
     * Drawable-resource icon created by the PRIMARY and DOUBLE_MIX builders; for the other styles
     * it stays null.
     */
    private ImageView iconView;

    /**
     * Created only by initImageLayout, so setImageRes uses a null check on it to detect that the
     * tag is not IMAGE style.
     */
    private ImageView imageView;

    /**
     * Created only by initDoubleMixLayout as the left segment; the left background setters fall
     * back to it when leftTextView is null.
     */
    private RelativeLayout couponLayout;

    /**
     * Shared by three builders: COUPON uses it as the selection mark that setCouponSelect toggles,
     * while PRIMARY and DOUBLE_MIX use it to show iconText. setCouponSelect changes its visibility
     * whichever of these created it.
     */
    private THDesignIconFontTextView iconFontView;

    /**
     * Main label, built by the PRIMARY, STROKE and COUPON styles; setText and setTextColor reach
     * it only in those styles.
     */
    private THDesignTextView textView;

    /**
     * Built only by initDoubleTextLayout.
     */
    private THDesignTextView leftTextView;

    /**
     * Built by initDoubleTextLayout and initDoubleMixLayout as the right segment with square left
     * corners.
     */
    private THDesignTextView rightTextView;

    /**
     * Initial visibility of the coupon selection mark, from couponSelect (default false);
     * setCouponSelect updates it.
     */
    private boolean couponSelected;

    //region 属性
    private @StyleType
    int styleType;

    /**
     * Only SIZE_13 is tested explicitly, so any other value, SIZE_15 included, selects the larger
     * heights and text sizes.
     */
    private @SizeType
    int sizeType;

    /**
     * -1 is the getResourceId default and means no image; each builder hides its image or icon
     * view in that case.
     */
    private int imageResId;

    private String text;

    private String textLeft;

    private String textRight;

    /**
     * Defaults to white for PRIMARY, which has a filled background, and to defaultColor for every
     * other style; this is why styleType is read before it.
     */
    private int textColor;

    private int textColorLeft;

    private int textColorRight;

    private int strokeColor;

    private int bgColor;

    private int bgColorLeft;

    private int bgColorRight;

    /**
     * When non-null it replaces the solid bgColor background of PRIMARY; it is always passed
     * through applyCornerRadii so its corners match position 0.
     */
    private GradientDrawable bgGradient;

    /**
     * Left-segment gradient, rounded for position 1; when null the builders fall back to a solid
     * bgColorLeft shape.
     */
    private GradientDrawable bgGradientLeft;

    /**
     * Right-segment gradient, rounded for position 2; when null the builders fall back to a solid
     * bgColorRight shape.
     */
    private GradientDrawable bgGradientRight;
    //endregion
    private final int paddingLeft;
    private final int paddingRight;
    private final int cornerRadius;
    private final int strokeWidth;
    /**
     * Resolved ued_red6; default for non-PRIMARY text, stroke, main background, left background
     * and right text.
     */
    private final int defaultColor;
    /**
     * Resolved ued_red2; default fill of the right segment.
     */
    private final int secondaryColor;

    public THDesignTagView(Context context) {
        this(context, null);
    }

    public THDesignTagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads every attribute inside try/finally so the TypedArray is recycled even if a read
     * throws. Only then are the gradients normalized and the views built. The order matters:
     * applyCornerRadii reads cornerRadius and bgColor, and initByStyle needs containerLayout from
     * initContainer.
     */
    public THDesignTagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paddingLeft = DensityUtils2.dip2px(context, 2);
        paddingRight = DensityUtils2.dip2px(context, 2);
        cornerRadius = DensityUtils2.dip2px(context, 2);
        strokeWidth = DensityUtils2.dip2px(context, 0.5f);
        defaultColor = ContextCompat.getColor(context, R.color.ued_red6);
        secondaryColor = ContextCompat.getColor(context, R.color.ued_red2);
        int whiteColor = ContextCompat.getColor(context, R.color.ued_white);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THDesignTagView);
        Drawable bgGradientDrawable = null;
        Drawable bgGradientLeftDrawable = null;
        Drawable bgGradientRightDrawable = null;
        try {
            styleType = typedArray.getInt(R.styleable.THDesignTagView_tagStyleType, StyleType.PRIMARY);
            sizeType = typedArray.getInt(R.styleable.THDesignTagView_tagSizeType, SizeType.SIZE_13);
            imageResId = typedArray.getResourceId(R.styleable.THDesignTagView_tagImage, -1);
            text = typedArray.getString(R.styleable.THDesignTagView_tagText);
            textLeft = typedArray.getString(R.styleable.THDesignTagView_tagTextLeft);
            textRight = typedArray.getString(R.styleable.THDesignTagView_tagTextRight);
            // styleType must already be read here, because it chooses the default text color.
            textColor = typedArray.getColor(R.styleable.THDesignTagView_tagTextColor, styleType == StyleType.PRIMARY ? whiteColor : defaultColor);
            textColorLeft = typedArray.getColor(R.styleable.THDesignTagView_tagTextColorLeft, whiteColor);
            textColorRight = typedArray.getColor(R.styleable.THDesignTagView_tagTextColorRight, defaultColor);
            strokeColor = typedArray.getColor(R.styleable.THDesignTagView_tagStrokeColor, defaultColor);
            bgColor = typedArray.getColor(R.styleable.THDesignTagView_tagBgColor, defaultColor);
            bgColorLeft = typedArray.getColor(R.styleable.THDesignTagView_tagBgColorLeft, defaultColor);
            bgColorRight = typedArray.getColor(R.styleable.THDesignTagView_tagBgColorRight, secondaryColor);
            bgGradientDrawable = typedArray.getDrawable(R.styleable.THDesignTagView_tagBgGradient);
            bgGradientLeftDrawable = typedArray.getDrawable(R.styleable.THDesignTagView_tagBgGradientLeft);
            bgGradientRightDrawable = typedArray.getDrawable(R.styleable.THDesignTagView_tagBgGradientRight);
            iconText = typedArray.getString(R.styleable.THDesignTagView_tagIcon);
            couponSelected = typedArray.getBoolean(R.styleable.THDesignTagView_couponSelect, false);
        } finally {
            typedArray.recycle();
        }
        // Any gradient that is not a GradientDrawable is replaced by a solid bgColor shape. A null
        // gradient stays null, so the builders can detect it and use createBackground instead.
        this.bgGradient = applyCornerRadii(bgGradientDrawable, 0);
        this.bgGradientLeft = applyCornerRadii(bgGradientLeftDrawable, 1);
        this.bgGradientRight = applyCornerRadii(bgGradientRightDrawable, 2);
        initContainer(context);
        initByStyle(context);
    }

    /**
     * Builds a solid rounded shape for a position code. Position 2 zeroes the two left corners,
     * position 1 zeroes the two right corners, and 0 keeps all four. With radius r and position 1,
     * the radii array is {r,r,0,0,0,0,r,r}, since GradientDrawable takes x/y pairs for top-left,
     * top-right, bottom-right, bottom-left. Any position other than 0 or 1 takes bgColorRight.
     */
    private GradientDrawable createBackground(Context context, int position) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        float topLeftRadius = position == 2 ? 0 : cornerRadius;
        float topRightRadius = position == 1 ? 0 : cornerRadius;
        float bottomRightRadius = position == 1 ? 0 : cornerRadius;
        float bottomLeftRadius = position == 2 ? 0 : cornerRadius;
        float[] radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        gradientDrawable.setCornerRadii(radii);
        if (position == 0) {
            gradientDrawable.setColor(bgColor);
        } else if (position == 1) {
            gradientDrawable.setColor(bgColorLeft);
        } else {
            gradientDrawable.setColor(bgColorRight);
        }
        return gradientDrawable;
    }

    /**
     * Shape for STROKE style; only the corner radius and a stroke in strokeColor are set on it.
     */
    private GradientDrawable createStrokeBackground(Context context) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Normalizes a caller or XML drawable to the corner shape of a position, using the same corner
     * rules as createBackground. A GradientDrawable is changed in place and returned as the same
     * instance, which the setters' identity checks depend on. Any other drawable type is dropped
     * and becomes a solid bgColor shape for every position. Null in gives null out.
     */
    private GradientDrawable applyCornerRadii(Drawable drawable, int position) {
        if (drawable == null) return null;
        GradientDrawable gradientDrawable;
        if (drawable instanceof GradientDrawable) {
            gradientDrawable = (GradientDrawable) drawable;
        } else {
            gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
        }
        float topLeftRadius = position == 2 ? 0 : cornerRadius;
        float topRightRadius = position == 1 ? 0 : cornerRadius;
        float bottomRightRadius = position == 1 ? 0 : cornerRadius;
        float bottomLeftRadius = position == 2 ? 0 : cornerRadius;
        float[] radii = new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius};
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    /**
     * Width wraps the content, while height is fixed: 18dp for COUPON, otherwise 13dp or 15dp by
     * sizeType. This sets how tall every child that uses MATCH_PARENT becomes.
     */
    private void initContainer(Context context) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        if (styleType == StyleType.COUPON) {
            layoutParams.height = DensityUtils2.dip2px(context, 18f);
        } else {
            layoutParams.height = DensityUtils2.dip2px(context, sizeType == SizeType.SIZE_13 ? 13f : 15f);
        }
        containerLayout = new LinearLayout(getContext());
        containerLayout.setLayoutParams(layoutParams);
        containerLayout.setGravity(Gravity.CENTER_VERTICAL);
        containerLayout.setLayoutParams(layoutParams);
        addView(containerLayout);
    }

    /**
     * Builds a RelativeLayout with a 4dp left cap image, a stretchable right image behind the
     * content, an optional check mark and the text. The right image runs from the cap to the end
     * of the text, so the artwork grows with the text width.
     */
    private void initCouponLayout(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This local RelativeLayout hides the field of the same name, so the field is reached as
        // this.containerLayout on the next line.
        RelativeLayout containerLayout = new RelativeLayout(context);
        containerLayout.setLayoutParams(params);
        this.containerLayout.addView(containerLayout);

        ImageView leftImage = new ImageView(context);
        leftImage.setId(R.id.coupon_bg_left);
        leftImage.setBackgroundResource(R.drawable.icon_tag_coupon_left);
        // The view is added before its params are cast: addView without params gives it the
        // parent's default RelativeLayout.LayoutParams, which the cast depends on.
        containerLayout.addView(leftImage);
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) leftImage.getLayoutParams();
        imageParams.width = DensityUtils2.dip2px(context, 4);

        ImageView rightImage = new ImageView(context);
        rightImage.setBackgroundResource(R.drawable.icon_tag_coupon_right);
        // Added before the icon and the text so it is drawn beneath them, since RelativeLayout
        // draws children in insertion order.
        containerLayout.addView(rightImage);

        iconFontView = new THDesignIconFontTextView(context);
        iconFontView.setId(R.id.coupon_icon_select);
        if (couponSelected) {
            iconFontView.setVisibility(VISIBLE);
        } else {
            iconFontView.setVisibility(GONE);
        }
        iconFontView.setText(context.getResources().getString(R.string.icon_font_select));
        iconFontView.setTextSize(10);
        iconFontView.setTextColor(context.getResources().getColor(R.color.ued_red6));
        containerLayout.addView(iconFontView);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconFontView.getLayoutParams();
        iconParams.setMargins(paddingLeft, 0, 0, 0);
        iconParams.addRule(RelativeLayout.RIGHT_OF, leftImage.getId());
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        textView = new THDesignTextView(context);
        textView.setId(R.id.coupon_txt);
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
        textView.setTextSize(10);
        textView.setFontWeight(1);
        textView.setLineHeightDp(14);
        textView.setTextColor(context.getResources().getColor(R.color.ued_red6));
        // The 4dp end padding keeps the text clear of the right cap, because the right image
        // aligns its end with this view.
        textView.setPadding(paddingRight, 0, DensityUtils2.dip2px(context, 4), 0);
        containerLayout.addView(textView);
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        textParams.addRule(RelativeLayout.RIGHT_OF, iconFontView.getId());
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightImage.getLayoutParams();
        rightParams.addRule(RelativeLayout.RIGHT_OF, leftImage.getId());
        // RIGHT_OF and ALIGN_END together stretch the image between the left cap and the end of
        // the text. The ids are resolved at layout time, so the rules can be added after both
        // views exist.
        rightParams.addRule(RelativeLayout.ALIGN_END, textView.getId());
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    /**
     * The left segment is a RelativeLayout holding iconView and iconFontView, both vertically
     * centred with no horizontal rule, so they share the start edge. The right segment is a text
     * view that uses the right colors. The container itself gets no background, so each segment
     * paints its own.
     */
    private void initDoubleMixLayout(Context context) {
        couponLayout = new RelativeLayout(context);
        couponLayout.setBackground(bgGradientLeft == null ? createBackground(getContext(), 1) : bgGradientLeft);
        LinearLayout.LayoutParams couponParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        couponLayout.setLayoutParams(couponParams);
        couponLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        containerLayout.addView(couponLayout);

        iconView = new ImageView(context);
        if (imageResId == -1) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setBackgroundResource(imageResId);
        }
        couponLayout.addView(iconView);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        iconFontView = new THDesignIconFontTextView(context);
        if (!TextUtils.isEmpty(iconText)) {
            iconFontView.setVisibility(VISIBLE);
            iconFontView.setText(iconText);
        } else {
            iconFontView.setVisibility(GONE);
        }
        // Icon font is 10sp for SIZE_13 and 12sp otherwise, one step larger than the 9sp or 10sp
        // text.
        iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 10f : 12f);
        iconFontView.setTextColor(context.getResources().getColor(R.color.ued_white));
        couponLayout.addView(iconFontView);
        RelativeLayout.LayoutParams iconFontParams = (RelativeLayout.LayoutParams) iconFontView.getLayoutParams();
        iconFontParams.addRule(RelativeLayout.CENTER_VERTICAL);

        rightTextView = new THDesignTextView(context);
        if (TextUtils.isEmpty(textRight)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(textRight);
        }
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 9f : 10f);
        rightTextView.setTextColor(textColorRight);
        rightTextView.setBackground(bgGradientRight == null ? createBackground(context, 2) : bgGradientRight);
        rightTextView.setPadding(paddingLeft, 0, paddingRight, 0);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rightTextView.setLayoutParams(textParams);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        containerLayout.addView(rightTextView);
    }

    /**
     * Two text segments side by side, one for each position. Each segment uses its gradient when
     * one is set, otherwise a solid shape from createBackground. A segment whose text is empty is
     * GONE, so the other segment keeps its own half-rounded corners.
     */
    private void initDoubleTextLayout(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        leftTextView = new THDesignTextView(context);
        if (TextUtils.isEmpty(textLeft)) {
            leftTextView.setVisibility(GONE);
        } else {
            leftTextView.setVisibility(VISIBLE);
            leftTextView.setText(textLeft);
        }
        leftTextView.setGravity(Gravity.CENTER_VERTICAL);
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 9f : 10f);
        leftTextView.setTextColor(textColorLeft);
        leftTextView.setBackground(bgGradientLeft == null ? createBackground(context, 1) : bgGradientLeft);
        leftTextView.setPadding(paddingLeft, 0, paddingRight, 0);
        leftTextView.setLayoutParams(layoutParams);
        containerLayout.addView(leftTextView);

        rightTextView = new THDesignTextView(context);
        if (TextUtils.isEmpty(textRight)) {
            rightTextView.setVisibility(GONE);
        } else {
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(textRight);
        }
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 9f : 10f);
        rightTextView.setTextColor(textColorRight);
        rightTextView.setBackground(bgGradientRight == null ? createBackground(context, 2) : bgGradientRight);
        rightTextView.setPadding(paddingLeft, 0, paddingRight, 0);
        rightTextView.setLayoutParams(layoutParams);
        containerLayout.addView(rightTextView);
    }

    /**
     * Decodes the resource, scales it to the tag height and rounds its corners by 2dp. Suppose
     * dip2px gives 39px for 13dp: a 60x120 bitmap scales by 0.325 to about 20x39. FIT_XY then
     * stretches it to the view bounds. setImageRes calls this again, which appends the new view at
     * the end of the container.
     */
    private void initImageLayout(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(imageLayoutParams);
        containerLayout.addView(imageView);

        if (imageResId != -1) {
            imageView.setVisibility(VISIBLE);
            Bitmap scaledBitmap = BitmapFactory.decodeResource(getResources(), imageResId);
            int targetImageSize = DensityUtils2.dip2px(context, sizeType == SizeType.SIZE_13 ? 13f : 15f);
            scaledBitmap = scaleBitmap(scaledBitmap, targetImageSize);

            RoundCircleDrawable roundCircleDrawable = new RoundCircleDrawable(scaledBitmap);
            roundCircleDrawable.setRound(DensityUtils2.dip2px(getContext(), 2));
            imageView.setImageDrawable(roundCircleDrawable);

        } else {
            imageView.setVisibility(GONE);
        }
    }

    /**
     * The container carries the padding and background here, so icon, icon font and text share one
     * rounded fill. iconView sits in its own RelativeLayout, while iconFontView and textView are
     * direct LinearLayout children.
     */
    private void initTextLayout(Context context) {
        containerLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        if (bgGradient == null) {
            containerLayout.setBackground(createBackground(getContext(), 0));
        } else {
            containerLayout.setBackground(bgGradient);
        }

        RelativeLayout linearLayout = new RelativeLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        containerLayout.addView(linearLayout);

        iconView = new ImageView(context);
        if (imageResId == -1) {
            iconView.setVisibility(GONE);
        } else {
            iconView.setVisibility(VISIBLE);
            iconView.setBackgroundResource(imageResId);
        }
        linearLayout.addView(iconView);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
        iconParams.setMarginEnd(DensityUtils2.dip2px(getContext(), 1));

        iconFontView = new THDesignIconFontTextView(context);
        if (!TextUtils.isEmpty(iconText)) {
            iconFontView.setVisibility(VISIBLE);
            iconFontView.setText(iconText);
        } else {
            iconFontView.setVisibility(GONE);
        }
        iconFontView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 10f : 12f);
        iconFontView.setTextColor(context.getResources().getColor(R.color.ued_white));
        containerLayout.addView(iconFontView);
        // This cast holds because iconFontView was just added directly to the LinearLayout
        // container.
        LinearLayout.LayoutParams iconFontParams = (LinearLayout.LayoutParams) iconFontView.getLayoutParams();
        iconFontParams.setMarginEnd(DensityUtils2.dip2px(getContext(), 1));

        textView = new THDesignTextView(context);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeType == SizeType.SIZE_13 ? 9f : 10f);
        textView.setLineHeightDp(10);
        textView.setTextColor(textColor);
        containerLayout.addView(textView);
    }

    /**
     * Text-only tag whose container background is just a stroke and a corner radius;
     * setTagStrokeColor rebuilds that shape.
     */
    private void initStrokeLayout(Context context) {
        containerLayout.setPadding(paddingLeft, 0, paddingRight, 0);
        containerLayout.setBackground(createStrokeBackground(context));
        textView = new THDesignTextView(context);
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        }
        textView.setTextSize(sizeType == SizeType.SIZE_13 ? 9f : 10f);
        textView.setLineHeightDp(10);
        textView.setTextColor(textColor);
        containerLayout.addView(textView);
    }

    /**
     * Exactly one builder runs for each known style. Any other value leaves the container empty
     * apart from its fixed height.
     */
    private void initByStyle(Context context) {
        if (styleType == StyleType.IMAGE) {
            initImageLayout(context);
        } else if (styleType == StyleType.PRIMARY) {
            initTextLayout(context);
        } else if (styleType == StyleType.DOUBLE_TEXT) {
            initDoubleTextLayout(context);
        } else if (styleType == StyleType.DOUBLE_MIX) {
            initDoubleMixLayout(context);
        } else if (styleType == StyleType.STROKE) {
            initStrokeLayout(context);
        } else if (styleType == StyleType.COUPON) {
            initCouponLayout(context);
        }
    }

    /**
     * Scales both axes by targetSize / height, so the result is targetSize tall and keeps its
     * aspect ratio. Filtering is on for smoother scaling.
     */
    private Bitmap scaleBitmap(Bitmap source, int targetSize) {
        int width = source.getWidth();
        int height = source.getHeight();

        Matrix matrix = new Matrix();
        float scaleRatio = (float) targetSize / height;
        matrix.postScale(scaleRatio, scaleRatio);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    /**
     * Changes only the visibility of iconFontView, if one exists; the field is kept as well.
     */
    public void setCouponSelect(boolean selected) {
        this.couponSelected = selected;
        if (iconFontView != null) {
            iconFontView.setVisibility(couponSelected ? VISIBLE : GONE);
        }
    }

    /**
     * 设置图片资源
     *
     * @param imgRes 资源图片ID
     */
    public void setImageRes(int imgRes) {
        // The early return makes this a no-op unless the tag was built as IMAGE style. Otherwise
        // the old view is removed and a new one built, and passing -1 hides the image.
        if (imageView == null) return;
        imageResId = imgRes;
        containerLayout.removeView(imageView);
        initImageLayout(getContext());
    }

    /**
     * 设置圆角背景颜色
     *
     * @param bgColor 背景颜色
     */
    public void setTagBgColor(@ColorInt int bgColor) {
        // Only PRIMARY shows the main background, so other styles just keep the value. A solid
        // color replaces any gradient currently shown, although bgGradient itself stays set.
        this.bgColor = bgColor;
        if (styleType == StyleType.PRIMARY) {
            containerLayout.setBackground(createBackground(getContext(), 0));
        }
    }

    /**
     * 设置圆角背景颜色-左
     *
     * @param bgColorLeft 背景颜色
     */
    public void setTagBgColorLeft(@ColorInt int bgColorLeft) {
        // Targets leftTextView for DOUBLE_TEXT and couponLayout for DOUBLE_MIX; the solid shape
        // replaces any left gradient on screen.
        this.bgColorLeft = bgColorLeft;
        if (leftTextView != null) {
            leftTextView.setBackground(createBackground(getContext(), 1));
        } else if (couponLayout != null) {
            couponLayout.setBackground(createBackground(getContext(), 1));
        }
    }

    /**
     * 设置圆角背景颜色-右
     *
     * @param bgColorRight 背景颜色
     */
    public void setTagBgColorRight(@ColorInt int bgColorRight) {
        // Reaches the right segment in both DOUBLE_TEXT and DOUBLE_MIX, as both create
        // rightTextView.
        this.bgColorRight = bgColorRight;
        if (rightTextView != null) {
            rightTextView.setBackground(createBackground(getContext(), 2));
        }
    }

    /**
     * 设置圆角渐变色背景
     *
     * @param bgGradient 渐变色背景
     */
    public void setTagBgGradient(GradientDrawable bgGradient) {
        // Because applyCornerRadii returns the same instance, passing the stored drawable again
        // returns early. Passing null stores null and, for PRIMARY, clears the container
        // background.
        if (this.bgGradient == bgGradient) return;
        this.bgGradient = applyCornerRadii(bgGradient, 0);
        if (styleType == StyleType.PRIMARY) {
            containerLayout.setBackground(this.bgGradient);
        }
    }

    /**
     * 设置圆角背景颜色-左渐变色背景
     *
     * @param bgGradientLeft 渐变色背景
     */
    public void setTagBgGradientLeft(GradientDrawable bgGradientLeft) {
        // The same rules as setTagBgGradient apply, but the drawable goes to the left segment,
        // either leftTextView or couponLayout.
        if (bgGradientLeft == this.bgGradientLeft) return;
        this.bgGradientLeft = applyCornerRadii(bgGradientLeft, 1);
        if (leftTextView != null) {
            leftTextView.setBackground(this.bgGradientLeft);
        } else if (couponLayout != null) {
            couponLayout.setBackground(this.bgGradientLeft);
        }
    }

    /**
     * 设置圆角背景颜色-右渐变色背景
     *
     * @param bgGradientRight 渐变色背景
     */
    public void setTagBgGradientRight(GradientDrawable bgGradientRight) {
        // The same identity check applies; the drawable is rounded for position 2 and applied to
        // the right segment if one exists.
        if (this.bgGradientRight == bgGradientRight) return;
        this.bgGradientRight = applyCornerRadii(bgGradientRight, 2);

        if (rightTextView != null) {
            rightTextView.setBackground(this.bgGradientRight);
        }
    }

    /**
     * 设置描边颜色
     *
     * @param strokeColor 描边颜色
     */
    public void setTagStrokeColor(@ColorInt int strokeColor) {
        // Only STROKE builds a stroke background, so this rebuilds it only for that style.
        this.strokeColor = strokeColor;
        if (styleType == StyleType.STROKE) {
            containerLayout.setBackground(createStrokeBackground(getContext()));
        }
    }

    /**
     * 设置文字
     *
     * @param text 标签文字
     */
    public void setText(String text) {
        // Null or empty text is ignored, so the label cannot be cleared this way. Visibility is
        // also not changed, so a label hidden at construction because its text was empty stays
        // GONE.
        if (TextUtils.isEmpty(text)) return;
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }


    /**
     * @param textColor 文字颜色
     */
    public void setTextColor(@ColorInt int textColor) {
        this.textColor = textColor;
        if (textView != null) {
            textView.setTextColor(textColor);
        }
    }

    /**
     * @param textColorLeft 左侧文字颜色
     */
    public void setTextColorLeft(@ColorInt int textColorLeft) {

        this.textColorLeft = textColorLeft;
        if (leftTextView != null) {
            leftTextView.setTextColor(textColorLeft);
        }
    }

    /**
     * @param textColorRight 右侧文字颜色
     */
    public void setTextColorRight(@ColorInt int textColorRight) {
        this.textColorRight = textColorRight;
        if (rightTextView != null) {
            rightTextView.setTextColor(textColorRight);
        }
    }

    /**
     * @param textLeft 左侧文字
     */
    public void setTextLeft(String textLeft) {
        // The same rule as setText applies: empty text is ignored, and the view's visibility is
        // left as built.
        if (TextUtils.isEmpty(textLeft)) return;
        this.textLeft = textLeft;
        if (leftTextView != null) {
            leftTextView.setText(textLeft);
        }
    }

    /**
     * @param textRight 右侧文字
     */
    public void setTextRight(String textRight) {
        // Reaches the right segment of DOUBLE_TEXT or DOUBLE_MIX; an empty value is ignored and a
        // hidden segment stays GONE.
        if (TextUtils.isEmpty(textRight)) return;
        this.textRight = textRight;
        if (rightTextView != null) {
            rightTextView.setText(textRight);
        }
    }

    //region 注解
    @IntDef({StyleType.PRIMARY, StyleType.IMAGE, StyleType.DOUBLE_MIX, StyleType.STROKE, StyleType.COUPON, StyleType.DOUBLE_TEXT})
    public @interface StyleType {
        /**
         * 文字主色调
         */
        int PRIMARY = 0;
        /**
         * 图片
         */
        int IMAGE = 1;
        /**
         * 图片和文字混搭
         */
        int DOUBLE_MIX = 2;
        /**
         * 描边样式
         */
        int STROKE = 3;
        /**
         * 券样式
         */
        int COUPON = 4;
        /**
         * 双文字样式
         */
        int DOUBLE_TEXT = 5;
    }

    /**
     * Each value equals its tag height in dp, but the code compares only against SIZE_13 and
     * hardcodes the heights and text sizes.
     */
    @IntDef({SizeType.SIZE_13, SizeType.SIZE_15})
    public @interface SizeType {
        /**
         * 高度13dp
         */
        int SIZE_13 = 13;

        /**
         * 高度15dp
         */
        int SIZE_15 = 15;
    }
    //endregion
}
