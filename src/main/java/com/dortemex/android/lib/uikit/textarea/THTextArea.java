/*
 * Builds a multi-line text input from an inflated layout: an optional title row (text, required
 * asterisk, and an icon or tag on either side), then an EditText and a character-count indicator
 * inside a body frame. Construction runs initViews, which finds the child views and wires the
 * EditText back to this class, then initAttributes, which reads XML attributes and pushes them
 * through the public setters before refreshFramePadding sets the frame. The class itself is the
 * EditText's TextWatcher and focus listener, updating the count and hint on each edit before
 * forwarding to the caller's listeners. A global-layout listener, registered only while attached,
 * compares the visible window height with the decor view height to report the keyboard opening and
 * closing.
 */
package com.dortemex.android.lib.uikit.textarea;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagIconOrientationType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textarea.enumtype.THTextAreaEditTextStyle;
import com.dortemex.android.lib.uikit.textarea.enumtype.THTextAreaTitleTextStyle;
import com.dortemex.android.lib.uikit.textarea.enumtype.THTextAreaTitleType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

/**
 *desc   多行文本输入组件：可选标题（文字、icon、标签）、必填星号、字数指示与背景框。
 *
 * 代码中可调用能力详情：
 * 一、setTitle 标题能力能力列表
 * public void setTitleText(String text)
 * public void setTitleTextColor(@ColorInt int color)
 * public void setTitleTextStyle(THTextAreaTitleTextStyle style)
 * public void setTitleType(THTextAreaTitleType type)
 *
 * 二、setTag 标签能力列表
 * public void setTagType(THTagType tagType)
 * public void setTagColorType(THTagColorType tagColorType)
 * public void setTagText(String text)
 * public void setTagIconLeft(String iconText)
 * public void setTagIconRight(String iconText)
 *
 * 三、setGroupTag 标签能力列表
 * public void setGroupTagTitleIconLeft(String iconText)
 * public void setGroupTagTitleIconRight(String iconText)
 * public void setGroupTagText(String leftText,String rightText)
 *
 * 四、setIcon 图标能力列表
 * public void setIconColor(@ColorInt int color)
 * public void setIconText(String text)
 *
 * 五、setEditText 输入能力列表
 * public void setHintText(String hint)
 * public void setEditTextStyle(THTextAreaEditTextStyle style)
 * public void setEditText(CharSequence charSequence)
 * public void editTextClearFocus()
 * public void editTextRequestFocus()
 * public void emptyErrorTip(String tipText)
 * public void setEditTextSelection(int length)
 * public void setLimitedValue(int value)
 *
 *
 * 六、setComponent 控件能力列表
 * public void setHorizontalPadding(int start, int end)
 * public void setShowIndicator(boolean isShow)
 * public void setIsNecessary(boolean isNecessary)
 * public void setEditTextWatcher(TextWatcher watcher)
 * public void setEditOnFocusChangeListener(View.OnFocusChangeListener l)
 * public void setEditInputType(int type)
 * public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener)
 * public void setShowFrame(boolean showFrame)
 * */
public class THTextArea extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Log tag; because getClass() is used, a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getName();

    /**
     * Caller's watcher; the class registers itself on the EditText and forwards all three
     * callbacks here, so replacing this field never needs re-registering.
     */
    private TextWatcher editTextWatcher;
    /**
     * Caller's focus listener, forwarded from onFocusChange; while null, focus changes are simply
     * not passed on.
     */
    private View.OnFocusChangeListener editFocusChangeListener;

    /**
     * Fallback colors, used both as the initial values and as the getColor defaults when the XML
     * leaves the attribute unset.
     */
    private final int defaultTitleColor = ColorPalette.getInstance().getGray700();
    private final int defaultIconColor = ColorPalette.getInstance().getGray700();

    private LinearLayout titleLayout;
    private THTextView titleView, asteriskView, indicatorView;
    private THNewTagView tagLeftView, tagRightView;
    private THTextView iconLeftView, iconRightView;
    private EditText editText;
    private FrameLayout bodyFrame;

    /**
     * paddingStart and paddingEnd are kept so refreshFramePadding can reapply them whenever the
     * frame mode changes; limitedValue is both the length filter maximum and the indicator's
     * denominator.
     */
    private int paddingStart, paddingEnd, limitedValue;
    private boolean showIndicator, showFrame;
    /**
     * Remembered so onTextChanged can put the normal hint back after emptyErrorTip has replaced
     * it.
     */
    private String hintText;

    /**
     * Values passed to OnKeyboardStateChangedListener; the layout listener in initViews only ever
     * sends OPENED or CLOSED, never UNKNOWN.
     */
    public static final byte KEYBOARD_STATE_UNKNOWN = -1;
    public static final byte KEYBOARD_STATE_CLOSED = -2;
    public static final byte KEYBOARD_STATE_OPENED = -3;

    /**
     * Receives KEYBOARD_STATE_OPENED or KEYBOARD_STATE_CLOSED, widened from byte to int, once per
     * change of state rather than on every layout pass.
     */
    public interface OnKeyboardStateChangedListener {
        void onKeyboardStateChanged(int state);
    }

    private OnKeyboardStateChangedListener keyboardStateListener;
    /**
     * Last reported state; it starts false, so a first layout with the keyboard up reports OPENED
     * and a first layout with it down reports nothing.
     */
    private boolean keyboardOpened;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    /**
     * Must run before initAttributes, because every setter null-checks the child views and does
     * nothing if they have not been looked up yet.
     */
    private void initViews() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_text_area, this, true);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        // 顶部浮标题相关
        titleLayout = findViewById(R.id.ll_utlta_text_area_title);
        titleView = findViewById(R.id.tv_utlta_title_text);
        asteriskView = findViewById(R.id.tv_utlta_asterisk);
        tagLeftView = findViewById(R.id.tv_utlta_tag_left);
        iconLeftView = findViewById(R.id.tv_utlta_icon_left);
        tagRightView = findViewById(R.id.tv_utlta_tag_right);
        iconRightView = findViewById(R.id.tv_utlta_icon_right);

        // 组件主体部分（对话框）
        bodyFrame = findViewById(R.id.fl_utlta_text_area_body);
        editText = findViewById(R.id.et_utlta_text_area);
        indicatorView = findViewById(R.id.tv_utlta_indicator);

        // This object is registered rather than the caller's watcher so the indicator and hint are
        // updated first; callers attach through setEditTextWatcher.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        // Lets the text scroll inside the box once content is taller than it; the touch listener
        // on the next line keeps those scroll gestures away from a scrolling parent.
        editText.setMovementMethod(new ScrollingMovementMethod());
        editText.setOnTouchListener((v, event) -> interceptParentTouch(v, event));

        try {
            // 获取键盘弹起隐藏状态
            // Keyboard状态
            keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    if(getContext() instanceof Activity){
                        View view = ((Activity) getContext()).getWindow().getDecorView();
                        view.getWindowVisibleDisplayFrame(r);
                        int screenHeight = view.getHeight();
                        // Share of the decor view height that is still visible; e.g. a 2000 px
                        // decor view with a 1100 px visible frame gives 0.55, under 0.8, so the
                        // keyboard counts as open, while 1900 px visible gives 0.95 and counts as
                        // closed.
                        double scale = (double) (r.bottom - r.top) / screenHeight;
                        boolean isOpen = (scale < 0.8);

                        // Only a change of state is logged and reported, since global layout fires
                        // many times while the keyboard stays put.
                        if (keyboardOpened != isOpen) {
                            keyboardOpened = isOpen;
                            Log.d("Keyboard", "Keyboard " + (isOpen ? "opened" : "closed"));

                            // 键盘打开或关闭时触发你的事件
                            if (keyboardStateListener != null) {
                                keyboardStateListener.onKeyboardStateChanged(isOpen ? KEYBOARD_STATE_OPENED : KEYBOARD_STATE_CLOSED);
                            }
                        }
                    }else {
                        // A context that is not itself an Activity gives no window to measure
                        // here, so keyboard state is never reported; only this error is logged on
                        // each layout pass.
                        Log.e(TAG, "onGlobalLayout: getContext() is not Activity" );
                    }

                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 子控件滑动冲突
     */
    private static boolean interceptParentTouch(View v, MotionEvent event) {
        //触摸的时候告诉父布局不要拦截滑动事件
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // On finger lift the parent may intercept again; for every other action, including
        // ACTION_DOWN and ACTION_MOVE, interception stays blocked so a scrolling parent does not
        // take over the EditText's scroll.
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
            v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event unconsumed, so the EditText still handles it for cursor
        // placement, selection and scrolling.
        return false;
    }

    /**
     * Starts from hard-coded defaults, overwrites them from XML when both context and attrs exist,
     * then applies every value through the public setters so XML and code go the same way.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        THTextAreaTitleType titleType = THTextAreaTitleType.TEXT;
        String titleText = "";
        int titleTextColor = defaultTitleColor;
        THTextAreaTitleTextStyle titleSize = THTextAreaTitleTextStyle.UIKIT_CN14_medium14;
        boolean isNecessary = false;
        String titleTextIconText = "";
        int titleIconColor = defaultIconColor;
        THTagType tagType = THTagType.LIGHT;
        THTagColorType tagColorType = THTagColorType.BLUE;
        String tagText = "";
        String tagLeftIcon = "";
        String tagRightIcon = "";
        String tagTitle = "";
        String tagLeftTitleIcon = "";
        String tagRightTitleIcon = "";
        String tagContent = "";

        // Assigned before the XML block so a view built in code without attrs still gets a
        // 50-character limit, a visible indicator and no frame.
        limitedValue = 50;
        showIndicator = true;
        hintText = "";
        showFrame = false;
        THTextAreaEditTextStyle inputStyle = THTextAreaEditTextStyle.UIKIT_CN14_regular22;

        // The default lets text wrap onto several lines; an input type from XML replaces this
        // whole value rather than adding flags to it.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTextArea);

            if (typedArray == null) {
            } else {
                // Enum attributes are read as raw ints and mapped through getType; 0 is the
                // fallback when the attribute is absent.
                titleType = THTextAreaTitleType.getType(
                        typedArray.getInt(R.styleable.THTextArea_uikitTextAreaTitleType, 0));
                titleText = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTitleText);
                titleTextColor = typedArray.getColor(R.styleable.THTextArea_uikitTextAreaTitleTextColor,defaultTitleColor);
                titleSize = THTextAreaTitleTextStyle.getType(
                        typedArray.getInt(R.styleable.THTextArea_uikitTextAreaTitleTextSize, 0));
                isNecessary = typedArray.getBoolean(R.styleable.THTextArea_uikitTextAreaIsNecessary, false);
                titleTextIconText = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTitleIconText);
                titleIconColor = typedArray.getColor(R.styleable.THTextArea_uikitTextAreaTitleIconColor, defaultIconColor);
                tagType = THTagType.getType(
                        typedArray.getInt(R.styleable.THTextArea_uikitTextAreaTagType, THTagType.LIGHT.getValue()));
                tagColorType = THTagColorType.getType(
                        typedArray.getInt(R.styleable.THTextArea_uikitTextAreaTagColorType, THTagColorType.BLUE.getValue()));
                tagText = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagText);
                tagLeftIcon = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagIconLeft);
                tagRightIcon = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagIconRight);
                tagTitle = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagTitleText);
                tagLeftTitleIcon = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagTitleIconLeft);
                tagRightTitleIcon = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagTitleIconRight);
                tagContent = typedArray.getString(R.styleable.THTextArea_uikitTextAreaTagContentText);
                // Horizontal padding defaults to 16 dp converted to pixels.
                paddingStart = typedArray.getDimensionPixelOffset(R.styleable.THTextArea_uikitTextAreaPaddingStart, DensityUtils2.dp2px(16.0F));
                paddingEnd = typedArray.getDimensionPixelOffset(R.styleable.THTextArea_uikitTextAreaPaddingEnd, DensityUtils2.dp2px(16.0F));
                limitedValue = typedArray.getInt(R.styleable.THTextArea_uikitTextAreaLimitedValue, 50);
                showIndicator = typedArray.getBoolean(R.styleable.THTextArea_uikitTextAreaShowIndicator, true);
                hintText = typedArray.getString(R.styleable.THTextArea_uikitTextAreaHintText);
                showFrame = typedArray.getBoolean(R.styleable.THTextArea_uikitTextAreaShowFrame, false);
                inputStyle = THTextAreaEditTextStyle.getType(
                        typedArray.getInt(R.styleable.THTextArea_uikitTextAreaTitleType, 5));
                inputType = typedArray.getInt(R.styleable.THTextArea_uikitTextAreaEditInputType,inputType);
                // Returns the TypedArray to the system for reuse; it must not be read after this.
                typedArray.recycle();
            }
        }
        // setTitleType runs first and decides title row visibility, which refreshFramePadding
        // reads at the end.
        setTitleType(titleType);
        setTitleText(titleText);
        setTitleTextColor(titleTextColor);
        setTitleTextStyle(titleSize);
        setIsNecessary(isNecessary);
        setIconText(titleTextIconText);
        setIconColor(titleIconColor);
        setTagType(tagType);
        setTagColorType(tagColorType);
        setTagText(tagText);
        setGroupTagText(tagTitle, tagContent);
        setTagIconLeft(tagLeftIcon);
        setTagIconRight(tagRightIcon);
        setGroupTagTitleIconLeft(tagLeftTitleIcon);
        setGroupTagTitleIconRight(tagRightTitleIcon);
        // Installs the length filter that stops input past the limit.
        setLimitedValue(limitedValue);
        setShowIndicator(showIndicator);
        setEditTextStyle(inputStyle);
        setHintText(hintText);
        setEditInputType(inputType);

        refreshFramePadding();//在其他参数都已设置完毕后调用

        // Seeds the counter as 0 over the limit, e.g. 0/50, since onTextChanged only updates it
        // after the first text change.
        if (indicatorView != null) {
            indicatorView.setText("0/" + limitedValue);
        }
    }

    // 根据是否显示背景框刷新背景与内外边距
    private void refreshFramePadding() {
        // Needs all four views, so it does nothing if called before initViews has found them.
        if (bodyFrame == null || editText == null || indicatorView == null || titleLayout == null) {

        } else {
            // Framed mode draws a rounded gray50 box behind the body and insets the text 12 dp on
            // each side; in both modes the EditText keeps 46 dp of bottom padding.
            if (showFrame) {
                indicatorView.setPadding(
                        DensityUtils2.dp2px(16.0F)
                        , DensityUtils2.dp2px(12.0F)
                        , DensityUtils2.dp2px(16.0F)
                        , DensityUtils2.dp2px(8.0F));
                bodyFrame.setBackground(DrawableUtil.getDrawable(getResources().getDimensionPixelOffset(R.dimen.uikit_th_corner_dp_4),getResources().getColor(R.color.gray50),0,0));
                editText.setPadding(DensityUtils2.dp2px(12.0F)
                        , DensityUtils2.dp2px(12.0F)
                        , DensityUtils2.dp2px(12.0F)
                        , DensityUtils2.dp2px(46.0F));
                // Outer background and padding are set only when the title row is visible;
                // otherwise they keep whatever values they already had.
                if(titleLayout.getVisibility() == View.VISIBLE){
                    setBackgroundColor(getResources().getColor(R.color.white100));
                    setPadding(paddingStart, 0, paddingEnd, DensityUtils2.dp2px(12.0F));
                }
            } else {
                // Unframed mode: white background, only horizontal outer padding and no side inset
                // on the text; a 12 dp top inset on the text is used only when the title row is
                // not visible.
                indicatorView.setPadding(
                        0
                        , DensityUtils2.dp2px(8.0F)
                        , 0
                        , DensityUtils2.dp2px(12.0F));
                setBackgroundColor(getResources().getColor(R.color.white100));
                setPadding(paddingStart, 0, paddingEnd, 0);
                editText.setPadding(0
                        , titleLayout.getVisibility() == View.VISIBLE ? 0 : DensityUtils2.dp2px(12.0F)
                        , 0
                        , DensityUtils2.dp2px(46.0F));
            }
        }
    }

    public THTextArea(Context context) {
        this(context, null);
    }

    public THTextArea(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so views are always looked up before attributes are applied.
     */
    public THTextArea(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
        initAttributes(context, attrs);
    }

    /**
     * 标题相关
     */
    // 通过类型适配文本
    public void setTitleType(THTextAreaTitleType titleType) {
        // NONE hides the whole title row; every other type shows it with at most one of the two
        // icons or two tags. refreshFramePadding is not called here, so padding that depends on
        // title visibility updates only on the next setShowFrame or setHorizontalPadding call.
        if (titleLayout == null || iconLeftView == null || tagLeftView == null || iconRightView == null || tagRightView == null) {

        } else {
            switch (titleType) {
                case NONE:
                    titleLayout.setVisibility(GONE);
                    iconLeftView.setVisibility(GONE);
                    tagLeftView.setVisibility(GONE);
                    iconRightView.setVisibility(GONE);
                    tagRightView.setVisibility(GONE);
                    break;
                case TEXT_WITH_LEFT_ICON:
                    titleLayout.setVisibility(VISIBLE);
                    iconLeftView.setVisibility(VISIBLE);
                    tagLeftView.setVisibility(GONE);
                    iconRightView.setVisibility(GONE);
                    tagRightView.setVisibility(GONE);
                    break;
                case TEXT_WITH_RIGHT_ICON:
                    titleLayout.setVisibility(VISIBLE);
                    iconLeftView.setVisibility(GONE);
                    tagLeftView.setVisibility(GONE);
                    iconRightView.setVisibility(VISIBLE);
                    tagRightView.setVisibility(GONE);
                    break;
                case TEXT_WITH_LEFT_TAG:
                    titleLayout.setVisibility(VISIBLE);
                    iconLeftView.setVisibility(GONE);
                    tagLeftView.setVisibility(VISIBLE);
                    iconRightView.setVisibility(GONE);
                    tagRightView.setVisibility(GONE);
                    break;
                case TEXT_WITH_RIGHT_TAG:
                    titleLayout.setVisibility(VISIBLE);
                    iconLeftView.setVisibility(GONE);
                    tagLeftView.setVisibility(GONE);
                    iconRightView.setVisibility(GONE);
                    tagRightView.setVisibility(VISIBLE);
                    break;
                default:
                    // Plain TEXT and any other type show the title row alone, without icons or
                    // tags.
                    titleLayout.setVisibility(VISIBLE);
                    iconLeftView.setVisibility(GONE);
                    tagLeftView.setVisibility(GONE);
                    iconRightView.setVisibility(GONE);
                    tagRightView.setVisibility(GONE);
                    break;
            }
        }
    }

    // 设置标题文描

    public void setTitleText(String text) {
        if (titleView == null) {

        } else {
            titleView.setText(text);
        }
    }

    // 设置标题颜色
    public void setTitleTextColor(@ColorInt int color) {
        if (titleView == null) {

        } else {
            titleView.setTextColor(color);
        }
    }

    // 设置标题文字字号
    public void setTitleTextStyle(THTextAreaTitleTextStyle titleSize) {
        if (titleView != null) {
            titleView.setTextAppearance(THTextAreaTitleTextStyle.getTextInputTextStyle(titleSize));
        }

        // Icons sit beside the title, so their size follows the title style's size group: any CN16
        // style gives 16, any CN18 style 18, everything else 14; setTextSize reads these as sp.
        int fontSize = 14;
        switch (titleSize) {
            case UIKIT_CN16_medium16:
            case UIKIT_CN16_medium24:
            case UIKIT_CN16_regular16:
            case UIKIT_CN16_regular24:
                fontSize = 16;
                break;
            case UIKIT_CN18_medium18:
            case UIKIT_CN18_medium26:
            case UIKIT_CN18_regular18:
            case UIKIT_CN18_regular26:
                fontSize = 18;
                break;
            default:
                fontSize = 14;
                break;
        }
        if (iconLeftView != null) {
            iconLeftView.setTextSize(fontSize);
        }
        if (iconRightView != null) {
            iconRightView.setTextSize(fontSize);
        }
    }

    // 设置是否为必填项
    public void setIsNecessary(boolean isNecessary) {
        if (asteriskView == null) {

        } else {
            asteriskView.setVisibility(isNecessary ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 组合标签相关
     */
    // 设置标签类型
    public void setTagType(THTagType tagType) {
        // Both tag views always receive the same settings; only setTitleType decides which of them
        // is visible.
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagType(tagType);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagType(tagType);
        }
    }

    // 设置标签颜色
    public void setTagColorType(THTagColorType tagColor) {
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagColorType(tagColor);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagColorType(tagColor);
        }
    }

    // 设置标签文字
    public void setTagText(String tagText) {
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagText(tagText);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagText(tagText);
        }
    }

    // 设置标签左锚点icon图标
    public void setTagIconLeft(String iconText) {
        // The same icon text goes to both tags; LEFT and RIGHT choose the anchor inside each tag,
        // not which tag receives it.
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagIcon(iconText, THTagIconOrientationType.LEFT);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagIcon(iconText, THTagIconOrientationType.LEFT);
        }
    }

    // 设置标签右锚点icon图标
    public void setTagIconRight(String iconText) {
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagIcon(iconText, THTagIconOrientationType.RIGHT);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagIcon(iconText, THTagIconOrientationType.RIGHT);
        }
    }

    /**
     * 为组合标签情况衍射，传入多组信息
     * tagTitleChars 标签头
     * tagContentChars 标签内容
     */
    // 为组合标签情况衍射，设置标题文字以及内容文字
    public void setGroupTagText(String tagTitleChars, String tagContentChars) {
        // The title and content pair is applied to both the left and right tag views.
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagGroupText(tagTitleChars, tagContentChars);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagGroupText(tagTitleChars, tagContentChars);
        }
    }

    // 为组合标签情况衍射，设置标签标题左锚点icon图标
    public void setGroupTagTitleIconLeft(String iconText) {
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagGroupTitleIcon(iconText, THTagIconOrientationType.LEFT);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagGroupTitleIcon(iconText, THTagIconOrientationType.LEFT);
        }
    }

    // 为组合标签情况衍射，设置标签标题右锚点icon图标
    public void setGroupTagTitleIconRight(String iconText) {
        if (tagLeftView == null) {

        } else {
            tagLeftView.setTagGroupTitleIcon(iconText, THTagIconOrientationType.RIGHT);
        }

        if (tagRightView == null) {

        } else {
            tagRightView.setTagGroupTitleIcon(iconText, THTagIconOrientationType.RIGHT);
        }
    }

    /**
     * 图标相关
     */
    // 设置图标颜色
    public void setIconColor(@ColorInt int color) {
        // The same color goes to both title icons; which one shows is decided by setTitleType.
        if (iconLeftView == null) {

        } else {
            iconLeftView.setTextColor(color);
        }

        if (iconRightView == null) {

        } else {
            iconRightView.setTextColor(color);
        }
    }

    // 设置图标文字
    public void setIconText(String iconText) {
        if (iconLeftView == null) {

        } else {
            iconLeftView.setText(iconText);
        }
        if (iconRightView == null) {

        } else {
            iconRightView.setText(iconText);
        }
    }

    /**
     * 新整合EditText相关能力
     */
    // 左右padding大小
    public void setHorizontalPadding(int start, int end) {
        // Stored first because refreshFramePadding reads the fields; the values are pixels, as
        // setPadding takes them.
        paddingStart = start;
        paddingEnd = end;
        refreshFramePadding();
    }

    // 设置输入框提示文描
    public void setHintText(String hint) {
        // Kept in hintText so onTextChanged can restore it after emptyErrorTip has replaced the
        // hint.
        hintText = hint;
        if (editText == null) {

        } else {
            editText.setHint(hint);
            editText.setHintTextColor(getResources().getColor(R.color.gray300));
        }
    }

    // 对输入框赋值
    public void setEditText(CharSequence charSequence) {
        if (editText == null) {

        } else {
            // setText fires the TextWatcher callbacks, so the indicator updates and the caller's
            // watcher is notified.
            editText.setText(charSequence);
        }
    }

    // 移除输入框焦点
    public void editTextClearFocus() {
        if (editText == null) {

        } else {
            editText.clearFocus();
        }
    }

    // 输入框请求焦点
    public void editTextRequestFocus() {
        if (editText == null) {

        } else {
            editText.requestFocus();
        }
    }

    // 设置输入框光标位置，示例：editTextView.setSelection(7);
    public void setEditTextSelection(int length) {
        if (editText == null) {

        } else {
            // EditText.setSelection throws IndexOutOfBoundsException if the index is past the
            // current text length.
            editText.setSelection(length);
        }
    }

    /**
     * 空内容错误提示：以 errorText 作为输入框提示语，并将提示文字设为红色。
     */
    public void emptyErrorTip(String errorText) {
        if (editText == null) {

        } else {
            // The red hint lasts only until the next text change, when onTextChanged restores
            // hintText in gray300.
            editText.setHint(errorText);
            editText.setHintTextColor(this.getResources().getColor(R.color.red500));
        }
    }

    /**
     * 设置是否显示字数指示
     */
    public void setShowIndicator(boolean show) {
        if (indicatorView == null) {

        } else {
            // Hides only the count view; its text keeps updating in onTextChanged.
            indicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    // 是否显示背景框
    public void setShowFrame(boolean showFrame) {
        // refreshFramePadding picks framed or plain padding from this flag.
        this.showFrame = showFrame;
        refreshFramePadding();
    }

    // 设定EditText最大限制
    public void setLimitedValue(int limitedValue) {
        // Stored so the indicator denominator and red threshold follow the new limit; the
        // indicator text itself changes only on the next edit.
        this.limitedValue = limitedValue;

        if (editText == null) {

        } else {
            // Replaces any filters set earlier on the EditText with this single length cap.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limitedValue)});
        }
    }

    /**
     * 设置输入框文字样式，并按样式设置行高与提示文字颜色
     */
    public void setEditTextStyle(THTextAreaEditTextStyle edittextStyle) {
        if (editText == null) {

        } else {
            // Appearance is applied first; on API 28 and above, where setLineHeight exists, the
            // line height follows the style's size group, e.g. UIKIT_CN14_regular22 gives 22 dp.
            int style = THTextAreaEditTextStyle.getTextInputTextStyle(edittextStyle);
            editText.setTextAppearance(getContext(), style);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int fontSize = 14;
                switch (edittextStyle) {
                    case UIKIT_CN14_medium18:
                    case UIKIT_CN14_regular18:
                        fontSize = 18;
                        break;
                    case UIKIT_CN14_medium22:
                    case UIKIT_CN14_regular22:
                        fontSize = 22;
                        break;
                    case UIKIT_CN16_medium16:
                    case UIKIT_CN16_regular16:
                        fontSize = 16;
                        break;
                    case UIKIT_CN16_medium24:
                    case UIKIT_CN16_regular24:
                        fontSize = 24;
                        break;
                    default:
                        fontSize = 14;
                        break;
                }

                // 按字号设置行高
                editText.setLineHeight(DensityUtils2.dp2px((float) fontSize));
            }
            // Set again after the appearance, which may carry its own hint color.
            editText.setHintTextColor(getResources().getColor(R.color.gray300));
        }
    }

    // 设置输入框文字变化监听
    public void setEditTextWatcher(TextWatcher watcher) {
        // Only stored; the listener on the EditText stays this class, which forwards to it.
        this.editTextWatcher = watcher;
    }

    public void setEditInputType(int inputType){
        if (editText == null) {

        } else {
            // Replaces the whole input type, including the multi-line flag set by default.
            editText.setInputType(inputType);
        }

    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (editFocusChangeListener != null) {
            editFocusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    public void setEditOnFocusChangeListener(OnFocusChangeListener l) {
        this.editFocusChangeListener = l;
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener listener){
        this.keyboardStateListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the observer stops calling into this view once
        // it leaves the window; the null check covers building the listener having failed in
        // initViews.
        if (keyboardLayoutListener != null) {
            getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (keyboardLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editTextWatcher != null) {
            editTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 文字内容开始变动后，恢复提示文描及其颜色
        if (editText == null) {

        } else {
            // Every change, even a deletion, restores the normal hint and gray color, clearing
            // what emptyErrorTip set.
            editText.setHint(hintText);
            editText.setHintTextColor(getResources().getColor(R.color.gray300));
        }

        if (indicatorView == null) {

        } else {
            // Length over limit; e.g. with a limit of 50, 49 characters show 49/50 in gray500 and
            // 50 show 50/50 in red500.
            indicatorView.setText(s.length() + "/" + limitedValue);
            indicatorView.setTextColor(getResources().getColor(s.length() >= limitedValue ? R.color.red500 : R.color.gray500));
        }

        // The caller's watcher runs last, after the indicator is up to date.
        if (editTextWatcher != null) {
            editTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editTextWatcher != null) {
            editTextWatcher.afterTextChanged(s);
        }
    }

    // 可获取输入框内容
    public String getEditText() {
        // Returns null only if the EditText was not found; otherwise the current text, possibly
        // empty.
        String result = null;
        if (editText != null) {
            result = editText.getText().toString();
        }
        return result;
    }

    // 可获取editTextView，参与逻辑
    public EditText getEditTextView() {
        // Setting a focus listener directly on this view replaces the forwarding in onFocusChange;
        // extra text watchers added to it run alongside this class's.
        return editText;
    }
}
