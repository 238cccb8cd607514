/*
 * Builds a form row that joins the shared title, tag and divider parts of THBaseInput with a text
 * field, an optional clear button, a unit label with a separator line, and an error tip under the
 * field. initView binds the views. initAttributes reads the XML attributes into defaults, runs
 * applyLayoutSettings, then passes each value through its setter. The class registers itself as
 * the EditText's text and focus listener, shows or hides the clear button and error tip from those
 * events, and forwards each event to at most one caller-supplied watcher and one focus listener.
 * updateTextInputPadding recalculates spacing whenever the visibility of the clear button or the
 * unit line may have changed.
 */
package com.dortemex.android.lib.uikit.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.input.enumtype.THInputContentAlignmentType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputDividerType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTextStyle;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleWidthType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

/**
 * @ClassName THTextInput.java
 * @Description 带输入框的Input
 */
public class THTextInput extends THBaseInput implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 文本内容控件
     */
    private EditText editText;
    /**
     * 错误提示控件
     */
    private THTextView errorTipView;
    /**
     * 清除按钮
     */
    private THTextView clearView;
    /**
     * 单位控件
     */
    private THTextView unitView;
    /**
     * 文本输入框控件
     */
    private ConstraintLayout textInputLayout;
    /**
     * 分割线
     */
    private View dividerLine;
    /**
     * 文字变化监听器
     */
    private TextWatcher textWatcher;
    /**
     * 焦点变化监听器
     */
    private OnFocusChangeListener focusChangeListener;
    /**
     * 输入区的上下间距
     */
    private int verticalPadding;
    /**
     * 是否有清除按钮
     */
    private boolean showClear;

    public THTextInput(Context context) {
        this(context, null);
    }

    public THTextInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTextInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        //默认属性
        THInputTitleType inputTitleType = THInputTitleType.TEXT;
        THInputContentAlignmentType contentAlignmentType = THInputContentAlignmentType.LEFT;//内容的对齐方式
        THInputDividerType dividerType = THInputDividerType.FULL_COLUMN;
        THInputTitleWidthType titleWidthType = THInputTitleWidthType.ADAPTIVE;
        THInputTextStyle titleTextStyle = THInputTextStyle.UIKIT_CN14_regular18;
        // verticalPadding is kept in a field rather than a local, because applyLayoutSettings,
        // updateTextInputPadding, setUnitText and setTextInputErrorTip all read it after
        // construction.
        verticalPadding = DensityUtils2.dp2px(15); //默认上下间距为15dp
        int iconColor = getResources().getColor(R.color.gray700);
        THTagType tagType = THTagType.LIGHT;
        THTagColorType tagColorType = THTagColorType.BLUE;
        boolean isNecessary = false;
        THInputTextStyle editTextStyle = THInputTextStyle.UIKIT_CN14_regular14;
        // The unit and error-tip styles start equal to the title style. When attributes are
        // present, each one gets its own fallback index instead.
        THInputTextStyle unitTextStyle = titleTextStyle;
        THInputTextStyle errorTipTextStyle = titleTextStyle;
        String titleText = "", iconText = "", tagText = "", groupTagTitle = "", groupTagContent = "",
                tagIconLeft = "", tagIconRight = "", groupTagIconLeft = "", groupTagIconRight = "";
        // The default input type is plain text that may span several lines. The integer attribute
        // replaces the whole flag set rather than adding single flags.
        int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        String hintText = "", unitText = "";

        if (context != null && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THTextInput);
            if (array != null) {
                inputTitleType = THInputTitleType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputTitleType, 0));
                contentAlignmentType = THInputContentAlignmentType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputContentAlignmentType, 0));
                dividerType = THInputDividerType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputDividerLine, 0));
                titleWidthType = THInputTitleWidthType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputTitleWidthType, 2));
                verticalPadding = array.getDimensionPixelOffset(R.styleable.THTextInput_uikitTextInputVerticalPadding, DensityUtils2.dp2px(15));
                isNecessary = array.getBoolean(R.styleable.THTextInput_uikitTextInputIsNecessary, false);
                titleText = array.getString(R.styleable.THTextInput_uikitTextInputTitleText);
                titleTextStyle = THInputTextStyle.getType(array.getInt(R.styleable.THTextInput_uikitTextInputTitleTextSize, 4));
                iconText = array.getString(R.styleable.THTextInput_uikitTextInputTitleIconText);
                iconColor = array.getColor(R.styleable.THTextInput_uikitTextInputTitleIconColor, getResources().getColor(R.color.gray700));

                tagType = THTagType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputTagType, 0));
                tagColorType = THTagColorType.getType(array.getInt(R.styleable.THTextInput_uikitTextInputTagColorType, 0));
                tagText = array.getString(R.styleable.THTextInput_uikitTextInputTagText);
                tagIconLeft = array.getString(R.styleable.THTextInput_uikitTextInputTagIconLeft);
                tagIconRight = array.getString(R.styleable.THTextInput_uikitTextInputTagIconRight);
                groupTagTitle = array.getString(R.styleable.THTextInput_uikitTextInputTagTitleText);
                groupTagIconLeft = array.getString(R.styleable.THTextInput_uikitTextInputTagTitleIconLeft);
                groupTagIconRight = array.getString(R.styleable.THTextInput_uikitTextInputTagTitleIconRight);
                groupTagContent = array.getString(R.styleable.THTextInput_uikitTextInputTagContentText);

                // showClear is written straight to the field without a setter call. It is only
                // read later, in the focus and text callbacks.
                showClear = array.getBoolean(R.styleable.THTextInput_uikitTextInputShowClear, false);
                inputType = array.getInt(R.styleable.THTextInput_uikitTextInputEditInputType, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                hintText = array.getString(R.styleable.THTextInput_uikitTextInputHintText);
                unitText = array.getString(R.styleable.THTextInput_uikitTextInputUnitText);
                editTextStyle = THInputTextStyle.getType(array.getInt(R.styleable.THTextInput_uikitTextInputEditTextSize, 3));
                errorTipTextStyle = THInputTextStyle.getType(array.getInt(R.styleable.THTextInput_uikitTextInputErrorTipTextSize, 4));
                unitTextStyle = THInputTextStyle.getType(array.getInt(R.styleable.THTextInput_uikitTextInputUnitTextSize, 4));
                array.recycle();
            }
        }
        // Must run after the attribute read, because it uses the parsed verticalPadding. It must
        // also run before setUnitText, whose own updateTextInputPadding call then sees the final
        // visibility of the separator line.
        applyLayoutSettings(); //界面设置

        setInputTitleType(inputTitleType);
        setContentAlignmentType(contentAlignmentType);//内容的对齐方式
        setDividerType(dividerType);
        setTitleWidthType(titleWidthType);
        setIsNecessary(isNecessary);
        setTitleText(titleText);
        setTitleTextStyle(titleTextStyle);
        setIconText(iconText);
        setIconColor(iconColor);

        setTagType(tagType);
        setTagColorType(tagColorType);
        setTagText(tagText);
        setGroupTagText(groupTagTitle, groupTagContent);
        setTagIconLeft(tagIconLeft);
        setTagIconRight(tagIconRight);
        setGroupTagTitleIconLeft(groupTagIconLeft);
        setGroupTagTitleIconRight(groupTagIconRight);

        // setUnitText shows or hides the separator line, so the spacing is recalculated after it
        // for a unit being present or absent.
        setEditInputType(inputType);
        setEditHintText(hintText);
        setUnitText(unitText);
        setEditTextStyle(editTextStyle);
        setUnitTextStyle(unitTextStyle);
        setErrorTipTextStyle(errorTipTextStyle);
    }

    private void applyLayoutSettings() {
        setBackgroundColor(getResources().getColor(R.color.white100));
        if (editText != null) {
            // This object becomes the EditText's watcher and focus listener. Caller listeners are
            // reached only through the forwarding in those callbacks.
            editText.addTextChangedListener(this);//添加文本变化监听器
            editText.setOnFocusChangeListener(this);//添加焦点变化监听器
            editText.setPadding(0, verticalPadding, 0, verticalPadding);//调整padding
            editText.setHintTextColor(getResources().getColor(R.color.gray400)); //默认占位字符颜色
        }
        if (clearView != null) {
            //清除按钮点击事件
            clearView.setOnClickListener(v -> onClearClick(v));
        }
        if (errorTipView != null) {
            errorTipView.setPadding(0, 0, 0, verticalPadding);//调整padding
        }
        if (unitView != null) {
            // Moves the unit label's top down by the same vertical padding as the field, so both
            // line up. The cast assumes the unit view sits in a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) unitView.getLayoutParams();
            params.topMargin = verticalPadding;
        }
        // The title column gets the same top margin so its first line lines up with the field
        // text. The instanceof check skips this step when the parent's params are not LinearLayout
        // params.
        if (rightLayout != null && rightLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
            if (params != null) {
                params.topMargin = verticalPadding;
                rightLayout.setLayoutParams(params);
            }
        }
        updateTextInputPadding();
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_input_text, this);
        setOrientation(VERTICAL);
        leftLayout = findViewById(R.id.ll_utlit_body);
        rightLayout = findViewById(R.id.ll_utlit_input_title);
        divider = findViewById(R.id.dv_utlit_line);
        titleView = findViewById(R.id.tv_utlit_title_text);
        necessaryMark = findViewById(R.id.tv_utlit_asterisk);

        leftTag = findViewById(R.id.tv_utlit_tag_left);
        leftIcon = findViewById(R.id.tv_utlit_icon_left);
        rightTag = findViewById(R.id.tv_utlit_tag_right);
        rightIcon = findViewById(R.id.tv_utlit_icon_right);

        textInputLayout = findViewById(R.id.cl_utlit_text_input);
        editText = findViewById(R.id.et_utlit_edit);
        errorTipView = findViewById(R.id.tv_utlit_error_tip);
        clearView = findViewById(R.id.tv_utlit_clear);
        unitView = findViewById(R.id.tv_utlit_unit);
        dividerLine = findViewById(R.id.view_utlit_line);
    }

    /**
     * 获取输入的文本
     */
    public String getInputText() {
        // Returns null, not an empty string, when the field is not bound; an empty bound field
        // gives "".
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    /**
     * 清除按钮点击事件
     */
    @SensorsDataInstrumented
    private void onClearClick(View view) {
        // Setting empty text fires onTextChanged, which clears the error tip and, when showClear
        // is on, hides the clear button. After that the click is reported to the analytics helper.
        editText.setText("");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // With showClear on, the clear button shows only while the field is focused and not empty;
        // for example, losing focus with text present hides it. Spacing is recalculated because it
        // depends on the button's visibility.
        if (showClear) {
            if (clearView != null) {
                clearView.setVisibility(hasFocus && editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
                updateTextInputPadding();
            }
        }
        // Forwarded after the internal handling, so the caller's listener sees the updated
        // clear-button state.
        if (focusChangeListener != null) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (showClear) {
            if (clearView != null) {
                // Unlike the focus callback, this ignores focus: any non-empty text shows the
                // button. For example, a setText call on an unfocused field makes the button
                // visible.
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                updateTextInputPadding();
            }
        }
        if (editText != null) {
            // Every edit resets the hint color to gray and removes the error tip. This undoes
            // setNotEditErrorTip(true) and setTextInputErrorTip until they are called again.
            editText.setHintTextColor(getResources().getColor(R.color.gray400)); //默认占位字符颜色
        }
        setTextInputErrorTip(""); //错误提示文字

        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }

    /**
     * 调整分割线、单位、清除按钮的间距
     */
    private void updateTextInputPadding() {
        // Runs only when all five views are bound; otherwise the spacing is left unchanged.
        if (textInputLayout != null && clearView != null && dividerLine != null
                && editText != null && errorTipView != null) {
            // The clear button's padding depends on whether the unit separator line shows. With
            // the line visible the button gets 0dp left and 20dp right; without it, 8dp left and
            // 16dp right. Top and bottom are 8dp in both cases.
            int clearPaddingLeft = dividerLine.getVisibility() == View.VISIBLE ? 0 : 8;
            int clearPaddingRight = dividerLine.getVisibility() == View.VISIBLE ? 20 : 16;
            clearView.setPadding(DensityUtils2.dp2px(clearPaddingLeft), DensityUtils2.dp2px(8), DensityUtils2.dp2px(clearPaddingRight), DensityUtils2.dp2px(8));
            // The container's right padding drops to 0 only when the clear button shows and the
            // line is hidden. In that case the button's own 16dp right padding supplies the edge.
            // For example, with both the line and the button hidden, the padding is 16dp.
            int inputRightPadding = clearView.getVisibility() == View.VISIBLE && dividerLine.getVisibility() == View.GONE ? 0 : 16;
            textInputLayout.setPadding(0, 0, DensityUtils2.dp2px(inputRightPadding), 0);

            // With the line visible, the error tip gets an 8dp end margin. Otherwise its right
            // padding is 16dp while the clear button shows and 0 when it does not, and its bottom
            // padding stays at verticalPadding.
            if (dividerLine.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) errorTipView.getLayoutParams();
                params.setMarginEnd(DensityUtils2.dp2px(8));
            } else {
                errorTipView.setPadding(0, 0, DensityUtils2.dp2px(clearView.getVisibility() == View.VISIBLE ? 16 : 0), verticalPadding);
            }
        }
    }

    /**
     * 设置输入框的 INPUT_TYPE
     */
    public void setEditInputType(int inputType) {
        if (editText != null) {
            editText.setInputType(inputType);
        }
    }

    /**
     * 设置输入框的提示内容
     */
    public void setEditHintText(String hintText) {
        if (editText != null) {
            editText.setHint(hintText);
        }
    }

    /**
     * 设置单位
     */
    public void setUnitText(String unitText) {
        // The separator line follows the unit text: a unit shows the line and gives the field an
        // 8dp end margin, and no unit removes both. The field's bottom padding shrinks to 8dp
        // while an error tip is visible.
        if (dividerLine != null && unitView != null) {
            unitView.setText(unitText);
            dividerLine.setVisibility(ObjectUtil.checkNotNull(unitText) ? View.VISIBLE : View.GONE);
            editText.setPadding(0, verticalPadding, 0, errorTipView.getVisibility() == View.VISIBLE ? DensityUtils2.dp2px(8) : verticalPadding);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            params.setMarginEnd(ObjectUtil.checkNotNull(unitText) ? DensityUtils2.dp2px(8) : 0);
            updateTextInputPadding();
        }
    }

    /**
     * 设置是否显示清除按钮
     */
    public void setShowClear(boolean show) {
        // Only stores the flag. The clear button changes on the next focus or text event, not
        // straight away.
        this.showClear = show;
    }

    /**
     * 设置内容对齐方式
     */
    public void setContentAlignmentType(THInputContentAlignmentType type) {
        if (editText != null && errorTipView != null) {
            // Any type other than RIGHT, including LEFT, aligns both the field and the error tip
            // to the left. A null type throws at the switch statement.
            switch (type) {
                case RIGHT:
                    editText.setGravity(Gravity.RIGHT);
                    errorTipView.setGravity(Gravity.RIGHT);
                    break;
                case LEFT:
                default:
                    editText.setGravity(Gravity.LEFT);
                    errorTipView.setGravity(Gravity.LEFT);
                    break;
            }
        }
    }

    /**
     * 设置错误提示文字
     *
     * @param text 没有错误信息时，为空字符串
     */
    public void setTextInputErrorTip(String text) {
        if (errorTipView != null && editText != null) {
            // A visible tip reduces the field's bottom padding to 8dp so the tip sits close under
            // it. With no tip, both the top and bottom padding return to verticalPadding.
            editText.setPadding(0, verticalPadding, 0, ObjectUtil.checkNotNull(text) ? DensityUtils2.dp2px(8) : verticalPadding);

            errorTipView.setText(text);
            errorTipView.setVisibility(ObjectUtil.checkNotNull(text) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 设置是否错误提示模式
     *
     * @param error true开启错误提示模式
     */
    public void setNotEditErrorTip(boolean error) {
        if (editText != null) {
            // Only the hint color turns red; typed text and the error tip stay as they are. The
            // next text change resets the hint to gray.
            editText.setHintTextColor(getResources().getColor(error ? R.color.red500 : R.color.gray400));
        }
    }

    /**
     * 设置输入监听器
     */
    public void setEditTextWatcher(TextWatcher textWatcher) {
        // Replaces any earlier watcher; only one watcher is forwarded to.
        this.textWatcher = textWatcher;
    }

    /**
     * 设置焦点变化监听器
     */
    public void setEditOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        // Replaces any earlier listener; only the latest one receives forwarded focus changes.
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * @Description 设置标题区的宽度类型
     */
    public void setTitleWidthType(THInputTitleWidthType titleWidthType) {
        if (rightLayout != null) {
            // Sets the title column's width: ADAPTIVE wraps its content, LONG is 134dp, and any
            // other type is 92dp. The cast assumes LinearLayout params.
            LinearLayout.LayoutParams leftLayoutParams = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
            switch (titleWidthType) {
                case ADAPTIVE:
                    leftLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    break;
                case LONG:
                    leftLayoutParams.width = DensityUtils2.dp2px(134);
                    break;
                default:
                    leftLayoutParams.width = DensityUtils2.dp2px(92);
                    break;
            }
        }
    }

    /**
     * 设置输入区域的字体样式
     */
    public void setEditTextStyle(THInputTextStyle type) {
        if (editText != null) {
            int style = THInputTextStyle.getTextInputTextStyle(type);
            editText.setTextAppearance(getContext(), style);
            // setLineHeight exists only from API 28. On older versions the line height stays
            // whatever the text appearance gives.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                int dp = 14;
                // Line height matches the last number in the style name. For example,
                // UIKIT_CN16_regular24 gives 24dp, and both CN14_regular18 and CN18_regular18 give
                // 18dp. Styles not listed get 14dp.
                switch (type) {
                    case UIKIT_CN14_medium14:
                    case UIKIT_CN14_regular14:
                        dp = 14;
                        break;
                    case UIKIT_CN14_medium22:
                        dp = 22;
                        break;
                    case UIKIT_CN14_regular22:
                        dp = 22;
                        break;
                    case UIKIT_CN16_medium16:
                        dp = 16;
                        break;
                    case UIKIT_CN16_regular16:
                        dp = 16;
                        break;
                    case UIKIT_CN16_medium24:
                        dp = 24;
                        break;
                    case UIKIT_CN16_regular24:
                        dp = 24;
                        break;
                    case UIKIT_CN14_medium18:
                    case UIKIT_CN14_regular18:
                    case UIKIT_CN18_medium18:
                    case UIKIT_CN18_regular18:
                        dp = 18;
                        break;
                    case UIKIT_CN18_medium26:
                        dp = 26;
                        break;
                    case UIKIT_CN18_regular26:
                        dp = 26;
                        break;
                    default:
                        dp = 14;
                        break;
                }
                editText.setLineHeight(DensityUtils2.dp2px(dp));
            }
            // The hint color is set again after the appearance change, so the hint keeps the
            // default gray.
            editText.setHintTextColor(getResources().getColor(R.color.gray400));//默认占位字符颜色
        }
    }

    /**
     * 设置单位字体样式
     */
    public void setUnitTextStyle(THInputTextStyle type) {
        if (unitView != null) {
            // The single-argument setTextAppearance exists only from API 23.
            unitView.setTextAppearance(THInputTextStyle.getTextInputTextStyle(type));
        }
    }


    /**
     * 设置错误字体样式
     */
    public void setErrorTipTextStyle(THInputTextStyle type) {
        if (errorTipView != null) {
            // Uses the same style lookup as the field and the unit label. An attribute-less row
            // gets the title style here, as set in initAttributes.
            errorTipView.setTextAppearance(THInputTextStyle.getTextInputTextStyle(type));
        }
    }
}
