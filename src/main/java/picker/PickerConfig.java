/*
 * Collects the settings for a wheel picker in one mutable object. The constructor fills display
 * defaults and chooses the layout resource from the picker type. Callers then overwrite the public
 * fields directly. Fields the constructor does not touch keep Java defaults: numbers such as
 * textSize and itemsVisibleCount start at 0, flags start at false, and listeners, calendars,
 * strings and the context start at null.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import app.picker2.CustomLayoutListener;
import app.picker2.OptionsSelectChangedListener;
import app.picker2.OptionsSelectListener;
import app.picker2.TimeSelectChangedDateListener;
import app.picker2.TimeSelectListener;

import java.util.Calendar;

/**
 * 功能：PickerView用到的全局配置和常量
 */
public class PickerConfig {
    //全局配置
    public int layoutResId;
    public ViewGroup contentContainer;
    public int itemsPerPage;

    /**
     * The constructor gives the options layout only for this value. TYPE_TIME and any other
     * integer, such as 0 or 3, fall through to the time layout.
     */
    public static final int TYPE_OPTIONS = 1;   //对应 pickerview_options 布局
    public static final int TYPE_TIME = 2;      //对应 pickerview_time 布局
    /**
     * Holds a CustomLayoutListener; the declared type, not the field name, decides what can be
     * assigned here.
     */
    public CustomLayoutListener timePickerHelper;
    /**
     * Typed as OptionsSelectListener, so only that listener type fits.
     */
    public OptionsSelectListener layoutHelper;
    public TimeSelectListener listener;
    public boolean isCenterTitle;
    /**
     * Null after construction, because the constructor sets no calendar.
     */
    public Calendar currentCalendar;

    //picker数据源相关属性
    public boolean isLinkage;
    public String textContentSecond;
    public String textContentThird;
    /**
     * Typed as OptionsSelectChangedListener; null until a caller assigns one.
     */
    public OptionsSelectChangedListener pickerConfigHelper;


    /**
     * Holds six flags, with the first three on and the last three off by default.
     */
    public boolean[] visibleItems = {true, true, true, false, false, false};   //时间选择器，默认显示年月日

    public String cancelText, submitText, titleText;
    public int cancelColor, submitColor, titleColor;


    //picker配置相关属性
    private static final int COLOR_BLACK = 0xFF000000;  //黑色
    /**
     * These constants are packed ARGB ints; the leading FF byte makes each one fully opaque.
     */
    private static final int COLOR_WHITE = 0xFFFFFFFF;  //白色
    private static final int COLOR_BLUE = 0xFF057DFF;  //蓝色
    private static final int COLOR_GRAY_LIGHT = 0xFFF5F5F5;  //浅灰色

    /**
     * Typed as TimeSelectChangedDateListener; null until assigned.
     */
    public TimeSelectChangedDateListener dataSource;

    public boolean isCyclic;
    public int gravity;
    /**
     * The constructor does not set this, so it stays 0 until a caller assigns a size.
     */
    public int textSize;
    public boolean isAlphaGradient;
    public int outerTextColor;
    public int centerTextColor;
    public int dividerColor;
    public Typeface typeface;
    public int centerDividerColor;
    /**
     * The constructor does not set this either, so it is 0 until assigned.
     */
    public int itemsVisibleCount;
    public int backgroundColor;
    public int outerDividerColor;
    public WheelView.DividerType dividerType;
    public float lineSpacingMultiplier;
    public boolean isCurved;

    public int labelGravity;
    public int titleTextSize;
    public int buttonTextSize;
    public int labelColor;

    public int defaultTextColor;

    public int selectedTextColor;
    public int unselectedTextColor;
    public int pressedColor;


    //时间相关属性
    public Calendar startCalendar, endCalendar;
    public boolean isShowLabel;
    public boolean isDrawDivider;
    public String labelTextSuffix;
    /**
     * These are plain ints that default to 0; the constructor sets no year, month or day bounds.
     */
    public int startYear, endYear;
    public boolean isDialog;
    public View.OnClickListener clickDismissListener;
    public int startMonth, endMonth;
    public int startDay, endDay;
    /**
     * Null until assigned, because the constructor takes no Context.
     */
    public Context context;
    public String labelYear, labelMonth, labelDay;
    public boolean isCenterLabel;
    public String labelHour, labelMinute, labelSecond;

    /**
     * picker配置，例如设置字体样式和文字大小
     */
    public PickerConfig(int pickerType) {
        isShowLabel = false;
        isDrawDivider = false;
        isCyclic = false;
        gravity = Gravity.CENTER; //居中
        //Text颜色
        outerTextColor = COLOR_BLUE;
        // Outer and center text start with the same blue value; change one of them to give the two
        // different colors.
        centerTextColor = COLOR_BLUE;
        centerDividerColor = COLOR_BLACK;
        backgroundColor = COLOR_WHITE;
        outerDividerColor = COLOR_GRAY_LIGHT;

        labelGravity = Gravity.CENTER; //文字居中显示
        titleTextSize = 18;
        buttonTextSize = 18;

        // These three are raw ARGB literals, while pressedColor below reuses one of the named
        // constants.
        defaultTextColor = 0xFFA8A8A8;
        selectedTextColor = 0xFF2A2A2A;
        unselectedTextColor = 0xFFd5d5d5;
        pressedColor = COLOR_WHITE;
        lineSpacingMultiplier = 1.6f;
        isAlphaGradient = true;
        isCurved = false;
        // Typeface.MONOSPACE is a shared platform typeface, so assigning it creates nothing new.
        typeface = Typeface.MONOSPACE;
        dividerType = WheelView.DividerType.FILL;
        // Any type other than TYPE_OPTIONS selects the time layout. PickerConfig(2) and
        // PickerConfig(7) both end with R.layout.pickerview_time, while PickerConfig(1) gets
        // R.layout.pickerview_options.
        if (pickerType != TYPE_OPTIONS) {
            this.layoutResId = R.layout.pickerview_time;
        } else {
            this.layoutResId = R.layout.pickerview_options;
        }
    }
}
