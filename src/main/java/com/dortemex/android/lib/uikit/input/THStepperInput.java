/*
 * Builds a form row that pairs the shared title area with a stepper control for picking a count.
 * initAttributes reads the XML attributes into local defaults. It then pushes them through the
 * inherited setters and through the stepper setters defined here, which forward to the
 * THStepperView bound in initView. The current count lives in the stepper itself and is read back
 * with getStepperNumber. Changes can be observed through setStepperListener. Unlike the select
 * row, the background is a single white colour with no pressed state.
 */
package com.dortemex.android.lib.uikit.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.input.enumtype.THInputContentAlignmentType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputDividerType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTextStyle;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleWidthType;
import com.dortemex.android.lib.uikit.stepper.THStepperView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

public class THStepperInput extends THBaseInput{
    /**
     * Container whose gravity positions the stepper and whose padding follows setVerticalPadding.
     */
    private LinearLayout contentArea;
    /**
     * Owns the count, limits and step. Every stepper setter in this class forwards to it and does
     * nothing while it is null.
     */
    private THStepperView stepperView;

    public THStepperInput(Context context) {
        this(context,null);
    }

    public THStepperInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THStepperInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Defaults for a row built in code: 10dp vertical padding, range 1 to 999, step 1, stepper
     * enabled. With attrs, the title style falls back to enum index 4 rather than the select row's
     * index 3.
     */
    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        THInputTitleType titleType = THInputTitleType.TEXT;
        THInputContentAlignmentType contentAlignmentType = THInputContentAlignmentType.LEFT;
        THInputTitleWidthType titleWidthType = THInputTitleWidthType.ADAPTIVE;
        THInputDividerType dividerType = THInputDividerType.FULL_COLUMN;
        int verticalPadding = DensityUtils2.dp2px(10);
        boolean isNecessary = false;
        String titleText = "";
        THInputTextStyle titleTextStyle = THInputTextStyle.UIKIT_CN14_regular14;
        String iconText = "";
        int iconColor = getResources().getColor(R.color.gray700);
        THTagType tagType = THTagType.LIGHT;
        THTagColorType tagColorType = THTagColorType.BLUE;
        String tagText = "";
        String tagTitleText = "";
        String tagContentText = "";
        String tagIconLeft = "";
        String tagIconRight = "";
        String groupTagTitleIconLeft = "";
        String groupTagTitleIconRight = "";
        boolean disable = false;
        int maxNum = 999;
        int minNum = 1;
        int step = 1;
        // Without attrs the starting number equals minNum, which is 1.
        int number = minNum;
        if (context != null && attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.THStepperInput);
            if (attr != null) {
                titleType = THInputTitleType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputTitleType, 0));
                contentAlignmentType = THInputContentAlignmentType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputContentAlignmentType, 0));
                titleWidthType = THInputTitleWidthType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputTitleWidthType, 2));
                dividerType = THInputDividerType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputDividerLine, 0));
                verticalPadding = attr.getDimensionPixelOffset(R.styleable.THStepperInput_uikitStepperInputVerticalPadding, DensityUtils2.dp2px(10));
                isNecessary = attr.getBoolean(R.styleable.THStepperInput_uikitStepperInputIsNecessary, false);
                titleText = attr.getString(R.styleable.THStepperInput_uikitStepperInputTitleText);
                titleTextStyle = THInputTextStyle.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputTitleTextSize, 4));
                iconText = attr.getString(R.styleable.THStepperInput_uikitStepperInputTitleIconText);
                iconColor = attr.getColor(R.styleable.THStepperInput_uikitStepperInputTitleIconColor, getResources().getColor(R.color.gray700));
                tagType = THTagType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputTagType, 0));
                tagColorType = THTagColorType.getType(attr.getInt(R.styleable.THStepperInput_uikitStepperInputTagColorType, 0));
                tagText = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagText);
                tagIconLeft = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagIconLeft);
                tagIconRight = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagIconRight);
                tagTitleText = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagTitleText);
                groupTagTitleIconLeft = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagTitleIconLeft);
                groupTagTitleIconRight = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagTitleIconRight);
                tagContentText = attr.getString(R.styleable.THStepperInput_uikitStepperInputTagContentText);
                disable = attr.getBoolean(R.styleable.THStepperInput_uikitStepperInputStepperDisable,false);
                maxNum = attr.getInt(R.styleable.THStepperInput_uikitStepperInputStepperMaxNum,999);
                minNum = attr.getInt(R.styleable.THStepperInput_uikitStepperInputStepperMinNum,1);
                step = attr.getInt(R.styleable.THStepperInput_uikitStepperInputStepperStep,1);
                // The fallback is the minNum just read, so XML that sets only a minimum of 5
                // starts the stepper at 5.
                number = attr.getInt(R.styleable.THStepperInput_uikitStepperInputStepperNumber,minNum);
                // Every value is already held in locals, so the TypedArray is recycled and must
                // not be read afterwards.
                attr.recycle();
            }
        }
        setInputTitleType(titleType);
        setContentAlignmentType(contentAlignmentType);
        setTitleWidthType(titleWidthType);
        setDividerType(dividerType);
        setIsNecessary(isNecessary);
        setTitleText(titleText);
        setTitleTextStyle(titleTextStyle);
        setIconText(iconText);
        setIconColor(iconColor);
        setTagType(tagType);
        setTagColorType(tagColorType);
        setTagText(tagText);
        setGroupTagText(tagTitleText,tagContentText);
        setTagIconLeft(tagIconLeft);
        setTagIconRight(tagIconRight);
        setGroupTagTitleIconLeft(groupTagTitleIconLeft);
        setGroupTagTitleIconRight(groupTagTitleIconRight);
        // The limits and step are applied before the number. If THStepperView.setNumber checks the
        // range, it sees the configured values rather than the stepper's own initial ones.
        setStepperDisabled(disable);
        setStepperMaxNum(maxNum);
        setStepperMinNum(minNum);
        setStepperStep(step);
        setStepperNumber(number);
        setVerticalPadding(verticalPadding);
    }

    @Override
    protected void initView() {
        // With a non-null root, the two-argument inflate attaches the views to this layout, just
        // as the select row's explicit true does. The lookups below then find them.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_input_stepper, this);
        setOrientation(LinearLayout.VERTICAL);
        // The inherited fields are filled from this layout's ids, so the shared setters act on
        // this row's views.
        leftLayout = findViewById(R.id.ll_utlistp_body);
        rightLayout = findViewById(R.id.ll_utlistp_input_title);
        contentArea = findViewById(R.id.ll_utlistp_content_area);
        divider = findViewById(R.id.dv_utlistp_line);
        titleView = findViewById(R.id.tv_utlistp_title_text);
        necessaryMark = findViewById(R.id.tv_utlistp_asterisk);
        leftTag = findViewById(R.id.tv_utlistp_tag_left);
        leftIcon = findViewById(R.id.tv_utlistp_icon_left);
        rightTag = findViewById(R.id.tv_utlistp_tag_right);
        rightIcon = findViewById(R.id.tv_utlistp_icon_right);
        // Bound last. Every stepper setter checks this field before forwarding.
        stepperView  = findViewById(R.id.sv_utlistp_stepper);
        // A plain white background. The row is not made clickable here and has no pressed or
        // focused colour.
        setBackgroundColor(getResources().getColor(R.color.white100));
    }

    // 步进器
    public int getStepperNumber(){
        // Returns 0 when the stepper view is absent, a value below the default minimum of 1.
        if(stepperView != null){
            return stepperView.getNumber();
        }
        return 0;
    }

    // 左边的按照正常左对齐，右侧输入和选择框头部可以设置不同的对齐
    public void setContentAlignmentType(THInputContentAlignmentType type) {
        // Only the container's gravity changes, which moves the stepper as a whole. Any value
        // other than RIGHT aligns left. A null type throws in the switch.
        if(contentArea != null){
            switch (type) {
                case RIGHT:
                    contentArea.setGravity(Gravity.RIGHT);
                    break;
                case LEFT:
                default:
                    contentArea.setGravity(Gravity.LEFT);
                    break;
            }
        }
    }

    public void setStepperDisabled(boolean disable){
        if(stepperView != null){
            // Passes the flag straight to the stepper. What disabling changes is decided by
            // THStepperView.
            stepperView.setDisabled(disable);
        }
    }

    public void setStepperListener(THStepperView.CountListener listener){
        if(stepperView != null){
            // The listener is handed to the stepper. If stepperView is null, the listener is
            // dropped and never called.
            stepperView.setStepperListener(listener);
        }
    }

    public void setStepperMaxNum(int maxNum){
        if(stepperView != null){
            // Sets the upper bound. In initAttributes this runs before the minimum and the number
            // are set.
            stepperView.setMaxNum(maxNum);
        }
    }

    public void setStepperMinNum(int minNum){
        if(stepperView != null){
            // Sets the lower bound on the stepper. This class does not check it against the
            // maximum.
            stepperView.setMinNum(minNum);
        }
    }

    public void setStepperNumber(int num){
        if(stepperView != null){
            // Sets the current count directly. Any clamping to the minimum or maximum is left to
            // THStepperView.
            stepperView.setNumber(num);
        }
    }

    public void setStepperStep(int step){
        if(stepperView != null){
            // Sets the amount each step changes the count. The value is passed through unchecked,
            // including zero or negative values.
            stepperView.setStep(step);
        }
    }

    // 左侧按照自适应宽度，右侧输入和选择框最大宽度可以设置为不同的值
    public void setTitleWidthType(THInputTitleWidthType type) {
        // ADAPTIVE wraps rightLayout to its content, LONG fixes it at 134dp, and any other type at
        // 92dp. rightLayout must sit in a LinearLayout for the cast to succeed.
        if (rightLayout != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rightLayout.getLayoutParams();
            switch (type) {
                case ADAPTIVE:
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    break;
                case LONG:
                    params.width = DensityUtils2.dp2px(134);
                    break;
                default:
                    params.width = DensityUtils2.dp2px(92);
                    break;
            }
        }
    }

    public void setVerticalPadding(int verticalPadding){
        if(contentArea != null){
            // Top and bottom padding share the value, left is 0 and right is a fixed 16dp. The
            // default 10dp gives (0, 10dp, 16dp, 10dp), converted to pixels.
            contentArea.setPadding(0 ,verticalPadding , DensityUtils2.dp2px(16) , verticalPadding);
        }
    }
}
