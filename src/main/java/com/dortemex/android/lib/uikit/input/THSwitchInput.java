/*
 * Builds a form row that joins the shared title, icon, tag and divider parts of THBaseInput with
 * an on/off switch. initView inflates the switch layout and binds both the base class's view
 * fields and this class's content area and switch. initAttributes reads the XML attributes, falls
 * back to hard-coded defaults, and passes each resulting value through its setter. The public
 * switch methods only delegate to THSwitchView. When the switch view was not found they do nothing
 * or report false.
 */
package com.dortemex.android.lib.uikit.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.input.enumtype.THInputDividerType;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTextStyle;
import com.dortemex.android.lib.uikit.input.enumtype.THInputTitleType;
import com.dortemex.android.lib.uikit.switchview.THSwitchView;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.util.DensityUtils2;

/**
 * @ClassName THSwitchInput.java
 * @Description 带开关的输入组件
 */
public class THSwitchInput extends THBaseInput {

    /**
     * 内容区域的布局
     */
    private LinearLayout contentArea;
    /**
     * 切换开关
     */
    private THSwitchView switchView;


    /**
     * With null attributes, initAttributes skips the styled-attribute read and keeps its defaults.
     */
    public THSwitchInput(Context context) {
        this(context, null);
    }

    public THSwitchInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THSwitchInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {

        //默认属性
        THInputTitleType inputTitleType = THInputTitleType.TEXT;
        THInputDividerType dividerType = THInputDividerType.FULL_COLUMN;
        // These defaults are used when no attributes are given. Vertical padding starts at 12dp
        // converted to pixels, the same value as the fallback in the attribute read below.
        int verticalPadding = DensityUtils2.dp2px(12);
        THInputTextStyle titleTextStyle = THInputTextStyle.UIKIT_CN14_regular14;
        int iconColor = getResources().getColor(R.color.gray700);
        THTagType tagType = THTagType.LIGHT;
        THTagColorType tagColorType = THTagColorType.BLUE;
        boolean isNecessary = false;
        // The strings start empty, but TypedArray.getString returns null for an attribute that is
        // not set. So once attributes are read, these setters may receive null instead of an empty
        // string.
        String titleText = "", iconText = "", tagText = "", groupTagTitle = "", groupTagContent = "",
                tagIconLeft = "", tagIconRight = "", groupTagIconLeft = "", groupTagIconRight = "";

        boolean switchCheck = false;
        boolean switchEnable = true;

        // Attributes are read only when both the context and the attribute set are present.
        // Otherwise the defaults above go straight to the setters.
        if (context != null && attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THSwitchInput);
            if (array != null) {

                // Enum attributes arrive as integers and are mapped through each enum's getType.
                // The index given here is the fallback when the attribute is absent.
                inputTitleType = THInputTitleType.getType(array.getInt(R.styleable.THSwitchInput_uikitSwitchInputTitleType, 0));
                dividerType = THInputDividerType.getType(array.getInt(R.styleable.THSwitchInput_uikitSwitchInputDividerLine, 0));
                verticalPadding = array.getDimensionPixelOffset(R.styleable.THSwitchInput_uikitSwitchInputVerticalPadding, DensityUtils2.dp2px(12));
                isNecessary = array.getBoolean(R.styleable.THSwitchInput_uikitSwitchInputIsNecessary, false);
                titleText = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTitleText);
                titleTextStyle = THInputTextStyle.getType(array.getInt(R.styleable.THSwitchInput_uikitSwitchInputTitleTextSize, 4));
                iconText = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTitleIconText);
                iconColor = array.getColor(R.styleable.THSwitchInput_uikitSwitchInputTitleIconColor, getResources().getColor(R.color.gray700));

                tagType = THTagType.getType(array.getInt(R.styleable.THSwitchInput_uikitSwitchInputTagType, 0));
                tagColorType = THTagColorType.getType(array.getInt(R.styleable.THSwitchInput_uikitSwitchInputTagColorType, 0));
                tagText = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagText);
                tagIconLeft = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagIconLeft);
                tagIconRight = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagIconRight);
                groupTagTitle = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagTitleText);
                groupTagIconLeft = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagTitleIconLeft);
                groupTagIconRight = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagTitleIconRight);
                groupTagContent = array.getString(R.styleable.THSwitchInput_uikitSwitchInputTagContentText);

                switchCheck = array.getBoolean(R.styleable.THSwitchInput_uikitSwitchInputSwitchCheck, false);
                switchEnable = array.getBoolean(R.styleable.THSwitchInput_uikitSwitchInputSwitchEnable, true);
                // Recycle only after the last read, because the TypedArray must not be used once
                // recycled.
                array.recycle();
            }
        }

        setInputTitleType(inputTitleType);
        setDividerType(dividerType);
        setVerticalPadding(verticalPadding);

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

        // Switch state is applied last. Both calls do nothing unless initView has already found
        // the switch view.
        setSwitchCheck(switchCheck);
        setSwitchEnable(switchEnable);
    }

    @Override
    protected void initView() {
        // Inflates into this view itself and stacks children vertically. If an id below is missing
        // from the layout, its field stays null and the switch-specific setters that check it
        // become no-ops.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_input_switch, this);
        setOrientation(VERTICAL);
        // leftLayout and rightLayout are base-class fields; in this row they are bound to the body
        // and the title containers.
        leftLayout = findViewById(R.id.ll_utliswc_body);
        rightLayout = findViewById(R.id.ll_utliswc_input_title);
        contentArea = findViewById(R.id.ll_utlislt_content_area);
        divider = findViewById(R.id.dv_utliswc_line);
        titleView = findViewById(R.id.tv_utliswc_title_text);
        necessaryMark = findViewById(R.id.tv_utliswc_asterisk);

        leftTag = findViewById(R.id.tv_utliswc_tag_left);
        leftIcon = findViewById(R.id.tv_utliswc_icon_left);
        rightTag = findViewById(R.id.tv_utliswc_tag_right);
        rightIcon = findViewById(R.id.tv_utliswc_icon_right);

        switchView = findViewById(R.id.sv_utliswc_switch);
        setBackgroundColor(getResources().getColor(R.color.white100));
    }

    /**
     * @Description 开关状态
     */
    public boolean isSwitchChecked() {
        // Returns false instead of throwing when the switch is not bound, so false can mean either
        // unchecked or no switch.
        if (switchView != null) {
            return switchView.isChecked();
        }
        return false;
    }

    /**
     * @Description 开关是否可用
     */
    public boolean isSwitchEnable() {
        if (switchView != null) {
            return switchView.isEnable();
        }
        return false;
    }

    /**
     * @Description 开关状态调整监听器
     */
    public void setOnSwitchStateChangeListener(THSwitchView.SwitchStateListener listener) {
        // The listener is registered on the switch view itself. If the switch is not bound, the
        // listener is dropped without error.
        if (switchView != null) {
            switchView.setOnSwitchStateChangeListener(listener);
        }
    }

    /**
     * @Description 设置开关状态
     */
    public void setSwitchCheck(boolean checked) {
        if (switchView != null) {
            switchView.setChecked(checked);
        }
    }

    /**
     * @Description 设置开关可用
     */
    public void setSwitchEnable(boolean enable) {
        if (switchView != null) {
            switchView.setEnable(enable);
        }
    }

    /**
     * @param padding px
     * @Description 设置内容区的上下内边距
     */
    public void setVerticalPadding(int padding) {
        if (contentArea != null) {
            // Only the top and bottom follow the argument; left is fixed at 0 and right at 16dp.
            // For example, the default 12dp gives padding (0, 12dp, 16dp, 12dp), all converted to
            // pixels.
            contentArea.setPadding(0, padding, DensityUtils2.dp2px(16), padding);
        }
    }
}
