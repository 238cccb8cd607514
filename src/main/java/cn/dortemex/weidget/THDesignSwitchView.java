/*
 * A SwitchCompat with three states (disabled, open and closed), drawn with generated rounded
 * drawables in configurable colours and in two sizes. The constructor reads XML attributes, fixes
 * the track and thumb dimensions, builds the state-list drawables from them and then applies the
 * starting state. setSwitchDrawable is the one place that applies a state: it swaps between
 * disabled and enabled drawables, toggles clickability and installs a checked listener that keeps
 * mSwitchState in step with user toggles and notifies a StateChangeListener.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import org.jetbrains.annotations.NotNull;

/**
 * switch按钮，支持设置大小、轨道的三种颜色以及宽高样式
 */
public class THDesignSwitchView extends SwitchCompat {

    /**
     * The SWITCH_STATE values are held in mSwitchState and accepted by setSwitchState; the
     * SWITCH_SIZE values are those of the switchSize attribute.
     */
    public static final int SWITCH_STATE_DISABLE = 0;
    public static final int SWITCH_STATE_OPEN = 1;
    public static final int SWITCH_STATE_CLOSE = 2;
    public static final int SWITCH_SIZE_SMALL = 0;
    public static final int SWITCH_SIZE_MEDIUM = 1;
    /**
     * 状态
     */
    private int mSwitchState;
    /**
     * 开和关
     */
    private boolean isOpen;
    /**
     * 轨道
     */
    private int mTrackHeight;
    /**
     * Track width in pixels from the attribute or the default; the small size replaces it with a
     * fixed value.
     */
    private int mTrackWidth;
    /**
     * 拨片
     */
    private int mThumbRadius;
    /**
     * Width of the ring drawn around the thumb in the current state's track colour.
     */
    private int mThumbStrokeWidth;
    /**
     * 大小
     */
    private final int mSwitchSize;
    /**
     * 拨片颜色
     */
    private final int thumbColor;
    /**
     * 轨道颜色
     */
    private final int trackOpenColor;
    private final int trackCloseColor;
    private final int trackDisableColor;
    /**
     * 拨片图
     */
    private StateListDrawable mThumbDisableDrawable;
    /**
     * The enabled drawables hold checked and unchecked entries; the disabled ones hold a single
     * not-clickable entry.
     */
    private StateListDrawable mThumbEnableDrawable;
    /**
     * 轨道图
     */
    private StateListDrawable mTrackDisableDrawable;
    private StateListDrawable mTrackEnableDrawable;

    private Context mContext;

    /**
     * Stays null until setStateChangeListener is called, so the state applied in the constructor
     * notifies nobody.
     */
    private StateChangeListener stateChangeListener;

    public THDesignSwitchView(@NonNull @NotNull Context context) {
        this(context, null);
        mContext = context;
    }

    public THDesignSwitchView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public THDesignSwitchView(@NonNull @NotNull Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        stateChangeListener = null;

        int defaultTrackWidth = DensityUtils2.dip2px(context, 40);// 轨道宽度
        int defaultTrackHeight = DensityUtils2.dip2px(context, 24);// 轨道高度
        final int thumbDefaultColor = ContextCompat.getColor(context, R.color.ued_white);// 拨片颜色
        final int trackOpenDefaultColor = ContextCompat.getColor(context, R.color.ued_red5);// 开启情况下轨道颜色
        final int trackCloseDefaultColor = ContextCompat.getColor(context, R.color.ued_blackblue4);// 关闭情况下轨道颜色
        final int trackDisableDefaultColor = ContextCompat.getColor(context, R.color.ued_blackblue1);// 禁用情况下轨道颜色

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.THDesignSwitchView);

        // Turns text off unless both on and off labels are set, leaving just the track and thumb.
        if (getTextOff() == null || getTextOn() == null) setShowText(false);
        try {
            // When the attributes are absent, the defaults are the medium size and the closed
            // state.
            mSwitchSize = a.getInt(R.styleable.THDesignSwitchView_switchSize, SWITCH_SIZE_MEDIUM);
            mSwitchState = a.getInt(R.styleable.THDesignSwitchView_switchState, SWITCH_STATE_CLOSE);
            mTrackWidth = a.getDimensionPixelSize(R.styleable.THDesignSwitchView_trackWidth, defaultTrackWidth);
            mTrackHeight = a.getDimensionPixelSize(R.styleable.THDesignSwitchView_trackHeight, defaultTrackHeight);
            thumbColor = a.getColor(R.styleable.THDesignSwitchView_thumbColor, thumbDefaultColor);
            trackOpenColor = a.getColor(R.styleable.THDesignSwitchView_trackOpenColor, trackOpenDefaultColor);
            trackCloseColor = a.getColor(R.styleable.THDesignSwitchView_trackCloseColor, trackCloseDefaultColor);
            trackDisableColor = a.getColor(R.styleable.THDesignSwitchView_trackDisableColor, trackDisableDefaultColor);
        } finally {
            a.recycle();
        }
        // Order matters: setSwitchSize fixes the dimensions and thumb radius that initDrawable
        // bakes into every drawable, and the drawables must exist before setSwitchDrawable
        // installs them.
        setSwitchSize();
        initDrawable();
        setSwitchDrawable(mSwitchState);
    }

    private void initDrawable() {
        /***************************** 状态-不可用 ***********************************/
        mThumbDisableDrawable = new StateListDrawable();
        mTrackDisableDrawable = new StateListDrawable();
        GradientDrawable disableThumbDrawable = setThumb(thumbColor, trackDisableColor);
        GradientDrawable disableTrackDrawable = setTrack(trackDisableColor);
        // The disabled pair matches any not-clickable state, and setSwitchDrawable makes the view
        // unclickable whenever it installs them.
        mThumbDisableDrawable.addState(new int[]{-android.R.attr.clickable}, disableThumbDrawable);
        mTrackDisableDrawable.addState(new int[]{-android.R.attr.clickable}, disableTrackDrawable);

        /***************************** 状态-可用 ***********************************/
        mThumbEnableDrawable = new StateListDrawable();
        mTrackEnableDrawable = new StateListDrawable();
        // The thumb's ring takes the track colour of its state: the open colour when checked and
        // the closed colour when unchecked.
        GradientDrawable enableThumbDrawable = setThumb(thumbColor, trackOpenColor);
        GradientDrawable enableTrackDrawable = setTrack(trackOpenColor);
        mThumbEnableDrawable.addState(new int[]{android.R.attr.state_checked}, enableThumbDrawable);
        mTrackEnableDrawable.addState(new int[]{android.R.attr.state_checked}, enableTrackDrawable);

        GradientDrawable thumbCloseDrawable = setThumb(thumbColor, trackCloseColor);
        GradientDrawable trackCloseDrawable = setTrack(trackCloseColor);
        mThumbEnableDrawable.addState(new int[]{-android.R.attr.state_checked}, thumbCloseDrawable);
        mTrackEnableDrawable.addState(new int[]{-android.R.attr.state_checked}, trackCloseDrawable);
    }

    private void setSwitchDrawable(int state) {

        if (state == SWITCH_STATE_DISABLE) {
            // Clickability is dropped before setChecked(false) so that an earlier checked listener
            // sees !isClickable() and returns without turning the state into CLOSE or calling
            // close().
            setClickable(false);
            setChecked(false);
            mSwitchState = state;
            setThumbDrawable(mThumbDisableDrawable);
            setTrackDrawable(mTrackDisableDrawable);
        } else {
            setClickable(true);
            setThumbDrawable(mThumbEnableDrawable);
            setTrackDrawable(mTrackEnableDrawable);

            // Going from DISABLE to CLOSE keeps the switch unchecked, so the setChecked below
            // fires no listener and close() is sent here instead; other changes reach the listener
            // through setChecked.
            if (stateChangeListener != null && mSwitchState == SWITCH_STATE_DISABLE && state == SWITCH_STATE_CLOSE) {
                stateChangeListener.close();
            }
            mSwitchState = state;
            // Replaced on each enabled call; it runs on user toggles and on setChecked calls that
            // change the checked value.
            setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (!isClickable()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                    return;
                }
                if (isChecked) {
                    mSwitchState = SWITCH_STATE_OPEN;
                } else {
                    mSwitchState = SWITCH_STATE_CLOSE;
                }
                isOpen = isChecked;

                if (stateChangeListener != null) {
                    if (isChecked) {
                        stateChangeListener.open();
                    } else {
                        stateChangeListener.close();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
            });
            // Any state other than OPEN starts unchecked, so CLOSE gives isOpen false and
            // setChecked(false).
            isOpen = mSwitchState == SWITCH_STATE_OPEN;
            setChecked(isOpen);
        }
    }

    private void setSwitchSize() {
        // The small size overrides any attribute width and height with fixed values of 24 by 12,
        // passed through dip2px.
        if (mSwitchSize == SWITCH_SIZE_SMALL) {
            mTrackWidth = DensityUtils2.dip2px(mContext, 24);
            mTrackHeight = DensityUtils2.dip2px(mContext, 12);
        }
        setSwitchMinWidth(mTrackWidth);
        // Half the track height, so a 24 px track gives 12; this is also the track's corner
        // radius, which makes it pill-shaped.
        mThumbRadius = mTrackHeight / 2;
        mThumbStrokeWidth = DensityUtils2.dip2px(mContext, 2);
    }

    private GradientDrawable setThumb(int thumbColor, int trackColor) {
        GradientDrawable thumbDrawable = new GradientDrawable();
        thumbDrawable.setShape(GradientDrawable.OVAL);
        thumbDrawable.setColor(thumbColor);
        thumbDrawable.setCornerRadius(mThumbRadius);
        // A square the height of the track, so the oval thumb fills the track's height.
        thumbDrawable.setSize(mTrackHeight, mTrackHeight);
        thumbDrawable.setStroke(mThumbStrokeWidth, trackColor);
        return thumbDrawable;
    }

    private GradientDrawable setTrack(int trackColor) {
        GradientDrawable trackDrawable = new GradientDrawable();
        trackDrawable.setShape(GradientDrawable.RECTANGLE);
        trackDrawable.setSize(mTrackWidth, mTrackHeight);
        trackDrawable.setColor(trackColor);
        trackDrawable.setCornerRadius(mThumbRadius);

        return trackDrawable;
    }

    /**
     * 用来获取当前开关的状态
     *
     * @return 当前开关状态：0：禁用；1：打开；2：关闭
     */
    public int getSwitchState() {
        return mSwitchState;
    }

    public void setStateChangeListener(StateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    /**
     * Any value other than SWITCH_STATE_DISABLE takes the enabled path, and only SWITCH_STATE_OPEN
     * starts it checked.
     */
    public void setSwitchState(int state) {
        setSwitchDrawable(state);
    }

    /**
     * Called from the checked listener on each change of the checked value while the switch is
     * clickable, and from setSwitchDrawable when going from DISABLE to CLOSE.
     */
    public interface StateChangeListener {
        void open();

        void close();
    }
}
