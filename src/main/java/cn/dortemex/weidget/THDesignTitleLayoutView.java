/*
 * Section header row with an optional leading icon-font glyph, a main title, a subtitle and a
 * tappable "more" area made of text plus an icon. The constructor reads every setting from XML
 * attributes into fields, inflates layout_title into this LinearLayout, applies the chosen title
 * size level once, and calls refreshViews. Each public setter updates fields and then calls
 * refreshViews, which rebuilds visibility, text, the icon's size and margin and the click handler
 * from those fields. Setting any "more" text or icon also switches the "more" area on.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class THDesignTitleLayoutView extends LinearLayout {

    /**
     * Title size levels read from the titleTextWeight attribute; setTitleTextSize maps each level
     * to sp sizes.
     */
    public static final int TITLE_SIZE_LARGE = 0;
    public static final int TITLE_SIZE_MEDIUM = 1;
    public static final int TITLE_SIZE_SMALL = 2;

    //标题字号档位
    private int titleTextWeight;
    //是否显示标题图标
    private boolean isShowTitleIcon;
    //标题icon
    private String titleIcon;
    //主标题
    private String mainTitleText;
    //副标题
    private String subtitleText;
    //是否显示"更多"
    private boolean isShowMoreInfo;
    //“更多”文本
    private String moreInfoText;
    //更多图标
    private String moreInfoIcon;
    //更多图标大小
    private int moreInfoIconSize;
    //更多图标与左边的距离
    private int moreInfoIconMarginLeft;

    /**
     * Read when the "more" area is tapped, so it can be set or replaced at any time after
     * construction.
     */
    private MoreInfoClickListener moreInfoClickListener;

    private THDesignIconFontTextView titleIconView;
    private THDesignTextView mainTitleView;
    private THDesignTextView subtitleView;
    private LinearLayout moreInfoLayout;
    private THDesignTextView moreInfoTextView;
    private THDesignIconFontTextView moreInfoIconView;

    public THDesignTitleLayoutView(Context context) {
        this(context, null);
    }

    public THDesignTitleLayoutView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignTitleLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignTitleLayoutView);
        try {
            titleTextWeight = array.getInt(R.styleable.THDesignTitleLayoutView_titleTextWeight, TITLE_SIZE_LARGE);
            isShowTitleIcon = array.getBoolean(R.styleable.THDesignTitleLayoutView_isShowTitleIcon, false);
            titleIcon = array.getString(R.styleable.THDesignTitleLayoutView_titleIcon);
            mainTitleText = array.getString(R.styleable.THDesignTitleLayoutView_mainTitleText);
            subtitleText = array.getString(R.styleable.THDesignTitleLayoutView_subtitleText);
            isShowMoreInfo = array.getBoolean(R.styleable.THDesignTitleLayoutView_isShowMoreInfo, false);
            moreInfoText = array.getString(R.styleable.THDesignTitleLayoutView_moreInfoText);
            moreInfoIcon = array.getString(R.styleable.THDesignTitleLayoutView_moreInfoIcon);
            // Defaults to 8dp converted to pixels; refreshViews applies it as a raw pixel text
            // size for the icon glyph.
            moreInfoIconSize = array.getDimensionPixelSize(R.styleable.THDesignTitleLayoutView_moreInfoIconSize, DensityUtils2.dip2px(context, 8));
            moreInfoIconMarginLeft = array.getDimensionPixelSize(R.styleable.THDesignTitleLayoutView_moreInfoIconMarginLeft, 0);
        } finally {
            array.recycle();
        }

        // The child views must be inflated before setTitleTextSize and refreshViews use them.
        initViews(context);
        setTitleTextSize(titleTextWeight);
        refreshViews();
    }

    /**
     * Recomputes every child view from the fields: an empty title or subtitle hides its view, and
     * empty "more" text or icons fall back to defaults.
     */
    private void refreshViews() {
        if (isShowTitleIcon) {
            titleIconView.setVisibility(VISIBLE);
            // An empty titleIcon falls back to the icon_font_xe6b6 string resource.
            if (TextUtils.isEmpty(titleIcon)) {
                titleIconView.setText(R.string.icon_font_xe6b6);
            }else {
                titleIconView.setText(titleIcon);
            }
        } else {
            titleIconView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(mainTitleText)) {
            mainTitleView.setVisibility(VISIBLE);
            mainTitleView.setText(mainTitleText);
        } else {
            mainTitleView.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(subtitleText)) {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(subtitleText);
        } else {
            subtitleView.setVisibility(GONE);
        }
        if (isShowMoreInfo) {
            moreInfoLayout.setVisibility(VISIBLE);
            // COMPLEX_UNIT_PX means moreInfoIconSize is in pixels, unlike the sp sizes used for
            // the titles.
            moreInfoIconView.setTextSize(TypedValue.COMPLEX_UNIT_PX,moreInfoIconSize);
            // New params are created on each refresh to set the icon's left margin, replacing any
            // params from the layout file.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = moreInfoIconMarginLeft;
            moreInfoIconView.setLayoutParams(layoutParams);
            if (TextUtils.isEmpty(moreInfoText)){
                // Empty text falls back to the default label "更多".
                moreInfoTextView.setText("更多");
            }else {
                moreInfoTextView.setText(moreInfoText);
            }
            if (TextUtils.isEmpty(moreInfoIcon)){
                moreInfoIconView.setText(R.string.icon_font_xe7a4);
            }else {
                moreInfoIconView.setText(moreInfoIcon);
            }
            // Each refresh replaces the previous click listener. Every tap is reported to the
            // analytics tracker, whether or not a callback is set.
            moreInfoLayout.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (moreInfoClickListener != null){
                        moreInfoClickListener.setMoreInfoClickListener();
                    }

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Hiding keeps the last click handler, but a view that is gone receives no taps.
            moreInfoLayout.setVisibility(GONE);
        }
    }

    /**
     * Inflating with this as the root attaches the layout's views directly under this
     * LinearLayout.
     */
    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title, this);
        titleIconView = view.findViewById(R.id.title_icon);
        mainTitleView = view.findViewById(R.id.tv_main_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        moreInfoLayout = view.findViewById(R.id.layout_more_info);
        moreInfoTextView = view.findViewById(R.id.tv_more_info);
        moreInfoIconView = view.findViewById(R.id.more_info_icon);

    }

    /**
     * Large uses 18sp for the icon and title with a 12sp subtitle, medium uses 16/12, and small
     * uses 14/10; any other value leaves the layout's sizes unchanged.
     */
    private void setTitleTextSize(int titleTextSize) {
        if (titleTextSize == TITLE_SIZE_LARGE) {
            titleIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (titleTextSize == TITLE_SIZE_MEDIUM) {
            titleIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else if (titleTextSize == TITLE_SIZE_SMALL) {
            titleIconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            mainTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    public void isShowMoreInfoView(boolean isShowMoreInfo) {
        this.isShowMoreInfo = isShowMoreInfo;
        refreshViews();
    }

    public void setMainTitleText(String mainTitleText) {
        this.mainTitleText = mainTitleText;
        refreshViews();
    }

    /**
     * Sets the text, the icon, the icon's pixel size and its margin together, and turns the "more"
     * area on.
     */
    public void setMoreInfo(String info, String icon, int moreInfoIconSize, int moreInfoIconMarginLeft) {
        this.moreInfoText = info;
        this.moreInfoIcon = icon;
        this.moreInfoIconSize = moreInfoIconSize;
        this.moreInfoIconMarginLeft = moreInfoIconMarginLeft;
        isShowMoreInfo = true;
        refreshViews();
    }

    /**
     * No refresh is needed, because the click handler built in refreshViews reads this field at
     * tap time.
     */
    public void setMoreInfoClickListener(MoreInfoClickListener moreInfoClickListener) {
        this.moreInfoClickListener = moreInfoClickListener;
    }

    /**
     * refreshViews sets the icon text again right after this, substituting the default glyph when
     * the icon is empty.
     */
    public void setMoreInfoIcon(String moreInfoIcon) {
        this.moreInfoIcon = moreInfoIcon;
        isShowMoreInfo = true;
        moreInfoIconView.setText(moreInfoIcon);
        refreshViews();
    }

    /**
     * The size is in pixels, since refreshViews applies it with COMPLEX_UNIT_PX.
     */
    public void setMoreInfoIcon(String moreInfoIcon, int moreInfoIconSize, int moreInfoIconMarginLeft) {
        this.moreInfoIcon = moreInfoIcon;
        this.moreInfoIconSize = moreInfoIconSize;
        this.moreInfoIconMarginLeft = moreInfoIconMarginLeft;
        isShowMoreInfo = true;
        refreshViews();
    }

    public void setMoreInfoIcon(String moreInfoIcon, int moreInfoIconSize) {
        this.moreInfoIcon = moreInfoIcon;
        this.moreInfoIconSize = moreInfoIconSize;
        isShowMoreInfo = true;
        refreshViews();
    }

    public void setMoreInfoText(String moreInfoText) {
        this.moreInfoText = moreInfoText;
        isShowMoreInfo = true;
        refreshViews();
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
        refreshViews();
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
        refreshViews();
    }

    /**
     * Called with no arguments when the "more" area is tapped.
     */
    public interface MoreInfoClickListener {
        void setMoreInfoClickListener();
    }

}
