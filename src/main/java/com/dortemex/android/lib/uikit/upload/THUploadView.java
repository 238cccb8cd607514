/*
 * Custom upload tile made of an inflated layout with a background, image, icon glyph, text, tag
 * and count view. Its look follows two fields, statusType and uploadType: refreshAppearance turns
 * them into colours, a gradient background, visibilities and the default glyph kept in
 * statusIconText. The constructor reads XML attributes, inflates and sizes the children, applies
 * the appearance, and only then sets tag, count, icon and text, because setUploadIcon falls back
 * to the glyph refreshAppearance chose. Clicks land on the background view and reach an
 * OnUploadClickListener with the current status and type.
 */
package com.dortemex.android.lib.uikit.upload;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadStatusType;
import com.dortemex.android.lib.uikit.upload.enumtype.THUploadType;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

@SuppressWarnings("unused")
public class THUploadView extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * getClass() gives the runtime class, so logs from a subclass carry the subclass name.
     */
    private final String logTag = getClass().getName();

    private View bgView;
    private View flagView;
    private ShapeableImageView imageView;
    private THTextView iconView;
    private THTextView textView;
    private THNewTagView tagView;
    private THTextView countView;

    /**
     * Corner radius in dp; refreshAppearance converts it with dp2px for both the image shape and
     * the background.
     */
    private final int defaultRadius = 4;
    /**
     * Defaults for icon size, text size and line height, used when the matching XML attribute is
     * absent.
     */
    private final int defaultIconSize = 24;
    private final int defaultTextSize = 12;
    private final int defaultLineHeight = 12;

    private THUploadType uploadType = THUploadType.PHOTO;
    private THUploadStatusType statusType = THUploadStatusType.INITIAL;
    /**
     * Default glyph chosen by refreshAppearance for the current status and type; setUploadIcon
     * shows it when no icon text is accepted.
     */
    private String statusIconText;

    private int radius = defaultRadius;
    private String tagText;
    private String countText;
    private String iconText;
    private String uploadText;
    private int iconSize = defaultIconSize;
    private int textSize = defaultTextSize;
    private int lineHeight = defaultLineHeight;
    private THFontStyle fontStyle = THFontStyle.TYPEFACE_DEFAULT;

    public THUploadView(Context context) {
        this(context, null);
    }

    public THUploadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THUploadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // readAttributes must run before initViews, which applies iconSize, textSize, lineHeight
        // and fontStyle, and refreshAppearance before setUploadIcon so that statusIconText is
        // filled.
        readAttributes(attrs);
        initViews();
        refreshAppearance();
        // These run after refreshAppearance so their visibility choices win; setUploadText may
        // hide the text view that refreshAppearance just made visible.
        setUploadTag(tagText);
        setUploadCountIndicator(countText);
        setUploadIcon(iconText);
        setUploadText(uploadText);
    }

    private void initViews() {
        // attachToRoot is true, so the layout's views become children of this ConstraintLayout and
        // findViewById can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_upload, this, true);
        bgView = findViewById(R.id.view_utlu_bg);
        flagView = findViewById(R.id.view_utlu_flag);
        imageView = findViewById(R.id.imv_utlu_image);
        iconView = findViewById(R.id.tv_utlu_icon);
        textView = findViewById(R.id.tv_utlu_text);
        tagView = findViewById(R.id.tv_utlu_tag);
        countView = findViewById(R.id.tv_utlu_count);

        // Only the initial attribute values are applied here; later changes go through the
        // setters.
        iconView.setTextSize(iconSize);
        textView.setTextSize(textSize);
        textView.setCustomLineHeight(lineHeight);
        textView.setCustomFontStyle(fontStyle);
    }

    private void refreshAppearance() {
        // Returns without change if any of these views is missing from the layout.
        if (null == bgView || null == iconView || null == textView || null == imageView) {
            return;
        }

        imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, DensityUtils2.dp2px(radius)).build());
        bgView.setVisibility(VISIBLE);

        int textColor;
        int[] gradient;
        // Picks text colour, gradient, visibilities and default glyph: SUCCESS depends on
        // uploadType, FAIL uses red tones, and any other status uses the theme colour.
        switch (statusType) {
            case SUCCESS:
                textColor = ColorPalette.getInstance().getWhite100();
                // Within SUCCESS, AUDIO shows icon and text on gray without the image, VIDEO shows
                // the image under a black gradient with icon and text, and any other type shows
                // only the image on a transparent background with no glyph.
                switch (uploadType) {
                    case AUDIO:
                        gradient = new int[]{ColorPalette.getInstance().getGray300(), ColorPalette.getInstance().getGray300()};
                        iconView.setVisibility(VISIBLE);
                        textView.setVisibility(VISIBLE);
                        imageView.setVisibility(GONE);
                        statusIconText = this.getResources().getString(R.string.uikit_icon_mianxing_yuyin);
                        break;
                    case VIDEO:
                        gradient = new int[]{ColorPalette.getInstance().getBlack60(), ColorPalette.getInstance().getBlack12()};
                        iconView.setVisibility(VISIBLE);
                        textView.setVisibility(VISIBLE);
                        imageView.setVisibility(VISIBLE);
                        statusIconText = this.getResources().getString(R.string.uikit_icon_mianxing_bofang);
                        break;
                    default:
                        gradient = new int[]{ColorPalette.getInstance().getTransparent(), ColorPalette.getInstance().getTransparent()};
                        iconView.setVisibility(GONE);
                        textView.setVisibility(GONE);
                        imageView.setVisibility(VISIBLE);
                        statusIconText = "";
                        break;
                }
                break;
            case FAIL:
                textColor = ColorPalette.getInstance().getRed500();
                gradient = new int[]{ColorPalette.getInstance().getRed50(), ColorPalette.getInstance().getRed50()};
                iconView.setVisibility(VISIBLE);
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                statusIconText = this.getResources().getString(R.string.uikit_icon_mianxing_jinggao);
                break;
            default:
                // Theme colour and its 50 tone are read on every refresh, so each call uses the
                // current theme.
                textColor = ThemeManager.getInstance().themeColor;
                int themeColor50 = ThemeManager.getInstance().getThemeColor50(ThemeManager.getInstance().themeType);
                gradient = new int[]{themeColor50, themeColor50};
                iconView.setVisibility(VISIBLE);
                textView.setVisibility(VISIBLE);
                imageView.setVisibility(GONE);
                statusIconText = this.getResources().getString(R.string.uikit_icon_mianxing_shangchuan);
                break;
        }

        // BOTTOM_TOP puts the first colour at the bottom; for VIDEO black60 sits at the bottom and
        // black12 at the top.
        GradientDrawable drawable = DrawableUtil.getDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, gradient),
                DensityUtils2.dp2px(radius), 0, 0);
        bgView.setBackground(drawable);
        // iconView's text is not touched here: a new statusIconText appears only on the next
        // setUploadIcon call.
        textView.setTextColor(textColor);
        iconView.setTextColor(textColor);
    }

    protected void readAttributes(AttributeSet attrs) {
        // Views built in code pass no attributes, so the field defaults stay.
        if (null == attrs) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.THUploadView);
        if (null == typedArray) {
            return;
        }

        // Enum attributes are read as ints with 0 as fallback and converted by each type's
        // getType.
        uploadType = THUploadType.getType(typedArray.getInt(R.styleable.THUploadView_uikitUploadType, 0));
        statusType = THUploadStatusType.getType(typedArray.getInt(R.styleable.THUploadView_uikitUploadStatusType, 0));
        radius = typedArray.getInt(R.styleable.THUploadView_uikitUploadRadius, defaultRadius);
        tagText = typedArray.getString(R.styleable.THUploadView_uikitUploadTagText);
        countText = typedArray.getString(R.styleable.THUploadView_uikitUploadCountText);
        iconText = typedArray.getString(R.styleable.THUploadView_uikitUploadIcon);
        uploadText = typedArray.getString(R.styleable.THUploadView_uikitUploadText);
        iconSize = typedArray.getInt(R.styleable.THUploadView_uikitUploadIconSize, defaultIconSize);
        textSize = typedArray.getInt(R.styleable.THUploadView_uikitUploadTextSize, defaultTextSize);
        lineHeight = typedArray.getInt(R.styleable.THUploadView_uikitUploadTextLineHeight, defaultLineHeight);
        fontStyle = THFontStyle.getType(typedArray.getInt(R.styleable.THUploadView_uikitUploadTextFontStyle, 0));

        // Every value has been copied into fields, so the TypedArray can be recycled here.
        typedArray.recycle();
    }

    /**
     * Reports the status and type current at click time, and records the click with the analytics
     * helper whether or not a listener is set.
     */
    @SensorsDataInstrumented
    private void dispatchClick(OnUploadClickListener listener, View view) {
        if (null != listener) {
            listener.onClick(view, statusType, uploadType);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 设置占位图缩放类型
     *
     * @param type {@link ImageView.ScaleType}
     */
    public void setImageScaleType(ImageView.ScaleType type) {
        if (null == imageView) {
            Log.e(logTag, "setImageScaleType: mSivPicture is null!");
            return;
        }
        imageView.setScaleType(type);
    }

    /**
     * 设置点击回调
     *
     * @param listener {@link OnUploadClickListener}
     */
    public void setOnUploadClickListener(OnUploadClickListener listener) {
        // Only the background view takes clicks; a null listener still installs a handler, so
        // clicks are still tracked. Nothing is registered when the background view was not found.
        if (bgView != null) {
            bgView.setOnClickListener((view) -> dispatchClick(listener, view));
        }
    }

    /**
     * 加载占位图
     *
     * @param url 网络地址URL
     */
    public void setSamplePicture(String url) {
        if (null == imageView) {
            Log.e(logTag, "setSamplePicture: mSivPicture is null!");
            return;
        }
        // Loading is left to ImageUtil; the image is visible only where refreshAppearance shows
        // it, such as SUCCESS with PHOTO or VIDEO.
        ImageUtil.displayImage(imageView, url);
    }

    /**
     * 加载占位图
     *
     * @param resId 本地资源
     */
    public void setSamplePicture(int resId) {
        if (null == imageView) {
            Log.e(logTag, "setSamplePicture: mSivPicture is null!");
            return;
        }
        ImageUtil.displayImage(imageView, resId);
    }

    /**
     * 设置上传数量指示器文案
     *
     * @param count 文案
     */
    public void setUploadCountIndicator(String count) {
        if (null == countView) {
            Log.e(logTag, "setUploadCountIndicator: mTvCount is null!");
            return;
        }
        countView.setText(count);
        // The count view is shown only when ObjectUtil.checkNotNull accepts the text.
        countView.setVisibility(ObjectUtil.checkNotNull(count) ? VISIBLE : GONE);
    }

    /**
     * 设置上传icon文案，为null则使用上传默认icon
     *
     * @param icon icon文案
     */
    public void setUploadIcon(String icon) {
        if (null == iconView) {
            Log.e(logTag, "setUploadIcon: mTvIcon is null!");
            return;
        }
        // Falls back to the glyph from the last refreshAppearance; with status FAIL and no icon
        // text, the FAIL glyph resource is shown.
        iconView.setText(ObjectUtil.checkNotNull(icon) ? icon : statusIconText);
    }

    /**
     * 设置上传icon大小
     *
     * @param size icon大小
     */
    public void setUploadIconSize(int size) {
        if (null == iconView) {
            Log.e(logTag, "setUploadIconSize: mTvIcon is null!");
            return;
        }
        // Only the view changes; the iconSize field keeps its attribute value.
        iconView.setTextSize(size);
    }

    /**
     * 设置上传状态类型
     *
     * @param statusType {@link THUploadStatusType}
     */
    public void setUploadStatusType(THUploadStatusType statusType) {
        this.statusType = statusType;
        // Redraws colours and visibilities at once; refreshAppearance's visibility now wins for
        // the text view until setUploadText runs again.
        refreshAppearance();
    }

    /**
     * 角标标签的颜色类型
     */
    public void setUploadTagColorType(THTagColorType colorType) {
        if (null == tagView) {
            Log.e(logTag, "setUploadTagColorType: mTvTag is null!");
            return;
        }
        tagView.setTagColorType(colorType);
    }

    /**
     * 角标标签的样式类型
     */
    public void setUploadTagType(THTagType tagType) {
        if (null == tagView) {
            Log.e(logTag, "setUploadTagType: mTvTag is null!");
            return;
        }
        tagView.setTagType(tagType);
    }

    /**
     * 设置上传标签文案
     *
     * @param tag 文案
     */
    public void setUploadTag(String tag) {
        if (null == tagView) {
            Log.e(logTag, "setUploadTag: mTvTag is null!");
            return;
        }
        tagView.setTagText(tag);
        // The tag is shown only when ObjectUtil.checkNotNull accepts the text.
        tagView.setVisibility(ObjectUtil.checkNotNull(tag) ? VISIBLE : GONE);
    }

    /**
     * 设置上传文案
     *
     * @param text 文案
     */
    public void setUploadText(String text) {
        if (null == textView) {
            Log.e(logTag, "setUploadText: mTvText is null!");
            return;
        }
        textView.setText(text);
        // Hidden when ObjectUtil.checkNotNull rejects the text; a later refreshAppearance can make
        // it visible again.
        textView.setVisibility(ObjectUtil.checkNotNull(text) ? VISIBLE : GONE);
    }

    /**
     * 设置上传文案字体风格
     *
     * @param style {@link THFontStyle}
     */
    public void setUploadTextFontStyle(THFontStyle style) {
        if (null == textView) {
            Log.e(logTag, "setUploadTextFontStyle: mTvText is null!");
            return;
        }
        textView.setCustomFontStyle(style);
    }

    /**
     * 设置上传文案行高
     *
     * @param height 行高
     */
    public void setUploadTextLineHeight(int height) {
        if (null == textView) {
            Log.e(logTag, "setUploadTextLineHeight: mTvText is null!");
            return;
        }
        // Applied to the view only; the lineHeight field keeps its attribute value.
        textView.setCustomLineHeight(height);
    }

    /**
     * 设置上传文案字号
     *
     * @param size 字号
     */
    public void setUploadTextSize(int size) {
        if (null == textView) {
            Log.e(logTag, "setUploadTextSize: mTvText is null!");
            return;
        }
        // Applied to the view only; the textSize field keeps its attribute value.
        textView.setTextSize(size);
    }

    /**
     * 设置上传类型
     *
     * @param type {@link THUploadType}
     */
    public void setUploadType(THUploadType type) {
        this.uploadType = type;
        // Redraws at once like setUploadStatusType; the type only changes the look while status is
        // SUCCESS.
        refreshAppearance();
    }

    /**
     * 点击回调
     */
    public interface OnUploadClickListener {
        /**
         * 点击回调
         *
         * @param view       被点击的控件
         * @param type       上传状态类型
         * @param uploadType 上传类型
         */
        void onClick(View view, THUploadStatusType type, THUploadType uploadType);
    }
}
