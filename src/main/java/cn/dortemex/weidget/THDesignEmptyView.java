/*
 * Shows a centered empty-state block with an icon, a title, a content text and a button. XML
 * attributes are read into fields in the constructor, and then `init` inflates the layout and
 * `updateViews` pushes every field onto the child views. Public setters store a new value and
 * rerun the matching style method, so the stored fields stay the source of truth for later
 * restyling. A button click is forwarded to a replaceable listener. Only the constructors that
 * take an AttributeSet exist, so creating the view from code means passing one, which may be null.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 提供一个空页面的视图
 * 可以自定义图片，文字，提供可点击的按钮
 */
public class THDesignEmptyView extends LinearLayout {
    /**
     * These integers match the `iconEmptyStyle` attribute codes, and `updateIcon` maps each one to
     * a drawable.
     */
    @IntDef({StyleType.ARTICLE, StyleType.Gift, StyleType.CARWASH,
            StyleType.CARPRODUCT, StyleType.CARSTYLE, StyleType.NETWOORKERROR})
    public @interface StyleType {
        int ARTICLE = 0;
        int Gift = 1;
        int CARWASH = 2;
        int CARPRODUCT = 3;
        int CARSTYLE = 4;
        int NETWOORKERROR = 5;
    }

    public interface ButtonClickListener {
        void clickButton();
    }

    private ImageView iconView;
    private THDesignTextView titleView;
    private THDesignTextView contentView;
    private THDesignButtonView buttonView;

    /**
     * Kept so that `updateIcon` can load drawables.
     */
    private Context context;
    private ButtonClickListener mListener;

    /**
     * These defaults are computed once in the constructor and are final.
     */
    private final int defTxtSize;
    private final int defTitleColor;
    private final int defContentColor;

    /**
     * Any value outside StyleType falls back to the article icon.
     */
    @StyleType
    int mIconStyle;

    private int titleTextSize;
    private int contentTextSize;

    private String titleText;
    private String contentText;
    private boolean titleShow;
    private int titleColor;
    private int contentColor;
    private String buttonText;

    public THDesignEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.THDesignEmptyView);

        // The same 14 sp default serves both the title and the content when their size attributes
        // are absent.
        defTxtSize = DensityUtils2.sp2px(context, 14);
        defTitleColor = ContextCompat.getColor(context,R.color.ued_blackblue6);
        defContentColor = ContextCompat.getColor(context,R.color.ued_blackblue7);
        try{
            mIconStyle = ta.getInt(R.styleable.THDesignEmptyView_iconEmptyStyle,0);
            titleTextSize = ta.getDimensionPixelSize(R.styleable.THDesignEmptyView_titleTextSize,defTxtSize);
            contentTextSize = ta.getDimensionPixelSize(R.styleable.THDesignEmptyView_contentTextSize,defTxtSize);
            titleText = ta.getString(R.styleable.THDesignEmptyView_txtTitle);
            contentText = ta.getString(R.styleable.THDesignEmptyView_txtContent);
            // The title stays hidden unless `titleShow` is set to true, whatever title text is
            // given.
            titleShow = ta.getBoolean(R.styleable.THDesignEmptyView_titleShow,false);
            titleColor = ta.getColor(R.styleable.THDesignEmptyView_titleColor,defTitleColor);
            contentColor = ta.getColor(R.styleable.THDesignEmptyView_contentColor,defContentColor);

            // A missing `buttonText` attribute gives null, which is passed straight to the button.
            buttonText = ta.getString(R.styleable.THDesignEmptyView_buttonText);
        }finally {
            ta.recycle();
        }
        // This runs after every field is read, because `updateViews` uses all of them.
        init(context);
    }

    private void initViews(Context context) {
        View root = View.inflate(context, R.layout.layout_design_empty, this);
        iconView = root.findViewById(R.id.icon_empty);
        titleView = root.findViewById(R.id.txt_title);
        contentView = root.findViewById(R.id.txt_content);
        buttonView = root.findViewById(R.id.btn_empty);
        // The listener is read at click time, so `setButtonListener` may be called before or after
        // inflation. The tracking helper is told of the click after the listener runs.
        buttonView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(mListener != null){
                    mListener.clickButton();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 初始化主视图，设置布局
     */
    private void init(Context context){
        // Children are centered within this LinearLayout.
        setGravity(Gravity.CENTER);
        initViews(context);
        updateViews();
    }

    private void updateViews() {
        updateIcon();
        // 标题文字
        setTitleTextStyle(titleText);
        //内容文字
        setContentTextStyle(contentText);

        buttonView.setText(buttonText);
    }

    /**
     * Any unmatched style, for example 9, loads the article icon, the same as ARTICLE.
     */
    private void updateIcon(){
        switch (mIconStyle){
            case StyleType.ARTICLE:
                iconView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_empty_article));
                break;
            case StyleType.CARPRODUCT:
                iconView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_empty_car_product));
                break;
            case StyleType.CARSTYLE:
                iconView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_empty_car));
                break;
            case StyleType.CARWASH:
                iconView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_empty_car_wash));
                break;
            case StyleType.Gift:
                iconView.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.icon_empty_gift));
                break;
            case StyleType.NETWOORKERROR:
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_empty_network_error));
                break;
            default:
                iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_empty_article));
        }

    }

    /**
     * Reapplies the whole style on every text or color change, with a 22dp line height and font
     * weight 0.
     */
    private void setContentTextStyle(String text) {
        contentView.setText(text);
        contentView.setLineHeightDp(22);
        contentView.setFontWeight(0);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentTextSize);
        contentView.setTextColor(contentColor);
    }

    /**
     * Weight 1 sets the title apart from the content. Visibility comes from `titleShow`, so
     * setting text alone never reveals a hidden title.
     */
    private void setTitleTextStyle(String text) {
        titleView.setText(text);
        titleView.setLineHeightDp(22);
        titleView.setFontWeight(1);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        titleView.setTextColor(titleColor);
        titleView.setVisibility(titleShow? View.VISIBLE : View.GONE);
    }

    public void setButtonListener(ButtonClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The value is stored in the field as well as pushed to the button.
     */
    public void setButtonText(String buttonStr) {
        this.buttonText = buttonStr;
        buttonView.setText(buttonStr);
    }

    /**
     * An unchanged color returns early and skips the restyle.
     */
    public void setContentColor(int textColor) {
        if(this.contentColor == textColor){
            return;
        }
        this.contentColor = textColor;
        setContentTextStyle(contentText);
    }

    public void setContentText(String text) {
        this.contentText = text;
        setContentTextStyle(contentText);
    }

    /**
     * The drawable replaces the icon, but `mIconStyle` stays the same. A later `setIconStyle` with
     * the same style returns early and keeps this drawable, while a different style replaces it.
     */
    public void setIconEmpty(Drawable d) {
        iconView.setImageDrawable(d);
    }

    /**
     * The early return compares only with the stored style, not with the drawable that is
     * currently shown.
     */
    public void setIconStyle(@StyleType int iconStyle) {
        if(this.mIconStyle == iconStyle){
            return;
        }
        this.mIconStyle = iconStyle;
        updateIcon();
    }

    public void setTitleColor(int textColor) {
        if(this.titleColor == textColor){
            return;
        }
        this.titleColor = textColor;
        setTitleTextStyle(titleText);
    }

    /**
     * No early return here, so every call restyles the title.
     */
    public void setTitleShow(boolean isShow) {
        this.titleShow = isShow;
        setTitleTextStyle(titleText);
    }

    public void setTitleText(String text) {
        this.titleText = text;
        setTitleTextStyle(text);
    }
}
