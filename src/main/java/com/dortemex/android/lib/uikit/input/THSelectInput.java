/*
 * Builds a tappable select row: a title area that can show a required mark, tags and icons, plus
 * one text line showing either the chosen value or a placeholder prompt. initAttributes reads the
 * XML attributes into local defaults and then pushes every value through setters, most of them
 * inherited from THBaseInput. Those setters write to the view fields that initView binds from the
 * inflated layout. The chosen value is not stored in this class: callers push text and a status
 * through setSelectText, which picks the colour. Pressed and focused states show a light grey
 * background from a state list drawable.
 */
package com.dortemex.android.lib.uikit.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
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
import com.dortemex.android.lib.uikit.input.enumtype.THSelectInputStatusType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagColorType;
import com.dortemex.android.lib.uikit.tag.enumtype.THTagType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

// 选择框：提示文案，以点击态提示
public class THSelectInput extends THBaseInput {

    /**
     * Container holding the select text. Its gravity follows the content alignment and its padding
     * follows setVerticalPadding.
     */
    private LinearLayout contentArea;
    /**
     * Shows the chosen value or the placeholder prompt, coloured by the status passed to
     * setSelectText.
     */
    private THTextView selectText;

    public THSelectInput(Context context) {
        this(context,null);
    }

    public THSelectInput(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public THSelectInput(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each local starts at the value used when no attrs are given. A row built in code therefore
     * gets 15dp vertical padding, left alignment and an empty select text. When attrs exist,
     * TypedArray.getString returns null for attributes not set in XML, so the string locals can
     * reach the setters as null instead of empty.
     */
    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        THInputTitleType titleType = THInputTitleType.TEXT;
        THInputContentAlignmentType contentAlignmentType = THInputContentAlignmentType.LEFT;
        THInputDividerType dividerType = THInputDividerType.FULL_COLUMN;
        THInputTitleWidthType titleWidthType = THInputTitleWidthType.ADAPTIVE;
        int verticalPadding = DensityUtils2.dp2px(15);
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
        String selectTextStr = "";
        // Without attrs the select text style starts equal to the title style default. With attrs
        // it is read on its own, falling back to enum index 3.
        THInputTextStyle selectTextStyle = titleTextStyle;
        if (context != null && attrs != null) {
            TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.THSelectInput);
            if (attr != null) {
                titleType = THInputTitleType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputTitleType, 0));
                contentAlignmentType = THInputContentAlignmentType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputContentAlignmentType, 0));
                dividerType = THInputDividerType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputDividerLine, 0));
                titleWidthType = THInputTitleWidthType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputTitleWidthType, 2));
                verticalPadding = attr.getDimensionPixelOffset(R.styleable.THSelectInput_uikitSelectInputVerticalPadding, DensityUtils2.dp2px(15));
                isNecessary = attr.getBoolean(R.styleable.THSelectInput_uikitSelectInputIsNecessary, false);
                titleText = attr.getString(R.styleable.THSelectInput_uikitSelectInputTitleText);
                titleTextStyle = THInputTextStyle.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputTitleTextSize, 3));
                iconText = attr.getString(R.styleable.THSelectInput_uikitSelectInputTitleIconText);
                iconColor = attr.getColor(R.styleable.THSelectInput_uikitSelectInputTitleIconColor, getResources().getColor(R.color.gray700));
                tagType = THTagType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputTagType, 0));
                tagColorType = THTagColorType.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputTagColorType, 0));
                tagText = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagText);
                tagIconLeft = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagIconLeft);
                tagIconRight = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagIconRight);
                tagTitleText = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagTitleText);
                groupTagTitleIconLeft = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagTitleIconLeft);
                groupTagTitleIconRight = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagTitleIconRight);
                tagContentText = attr.getString(R.styleable.THSelectInput_uikitSelectInputTagContentText);
                selectTextStr = attr.getString(R.styleable.THSelectInput_uikitSelectInputSelectText);
                selectTextStyle = THInputTextStyle.getType(attr.getInt(R.styleable.THSelectInput_uikitSelectInputSelectTextSize, 3));
                // All values have been copied into locals by this point, so the TypedArray is
                // returned to the pool here and must not be read again.
                attr.recycle();
            }
        }
        // Every value goes through its setter whether it came from XML or from the defaults above.
        // The setters defined in this class do nothing while their target view field is still
        // null.
        setInputTitleType(titleType);
        setContentAlignmentType(contentAlignmentType);
        setDividerType(dividerType);
        setTitleWidthType(titleWidthType);
        setVerticalPadding(verticalPadding);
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
        // The row starts in DEFAULT status, so the text is grey until a caller sets FINISH or
        // ERROR.
        setSelectText(selectTextStr, THSelectInputStatusType.DEFAULT);
        setSelectTextStyle(selectTextStyle);
    }

    @Override
    protected void initView() {
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_input_select, this, true);
        setOrientation(LinearLayout.VERTICAL);
        // The inherited fields are filled from this layout's ids, so the shared setters in
        // THBaseInput act on this row's views.
        leftLayout = findViewById(R.id.ll_utlislt_body);
        rightLayout = findViewById(R.id.ll_utlislt_input_title);
        contentArea = findViewById(R.id.ll_utlislt_content_area);
        divider = findViewById(R.id.dv_utlislt_line);
        titleView = findViewById(R.id.tv_utlislt_title_text);
        necessaryMark = findViewById(R.id.tv_utlislt_asterisk);
        leftTag = findViewById(R.id.tv_utlislt_tag_left);
        leftIcon = findViewById(R.id.tv_utlislt_icon_left);
        rightTag = findViewById(R.id.tv_utlislt_tag_right);
        rightIcon = findViewById(R.id.tv_utlislt_icon_right);
        selectText = findViewById(R.id.tv_utlislt_select_text);
        // Making the row clickable lets it take the pressed state that selects the grey entry of
        // the background below.
        setClickable(true);
        // StateListDrawable uses the first entry whose state set matches. The empty set matches
        // every state, so it must be added last, or it would hide the focused and pressed greys.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, new ColorDrawable(getResources().getColor(R.color.gray50)));//Focused
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(getResources().getColor(R.color.gray50)));//Pressed
        drawable.addState(new int[]{}, new ColorDrawable(getResources().getColor(R.color.white100)));//Default

        setBackground(drawable);
    }

    // 左边的按照正常左对齐，右侧输入和选择框头部可以设置不同的对齐
    public void setContentAlignmentType(THInputContentAlignmentType type) {
        // Both the text's own gravity and its container's gravity change, so the text is aligned
        // inside its bounds and the text view is positioned inside the container. Any value other
        // than RIGHT aligns left. type must not be null, because switching on a null enum throws.
        if (selectText != null && contentArea != null) {
            switch (type) {
                case RIGHT:
                    selectText.setGravity(Gravity.RIGHT);
                    contentArea.setGravity(Gravity.RIGHT);
                    break;
                case LEFT:
                default:
                    selectText.setGravity(Gravity.LEFT);
                    contentArea.setGravity(Gravity.LEFT);
                    break;
            }
        }
    }

    /**
     * Status only chooses the colour: FINISH gives gray700, ERROR gives red500, and DEFAULT or any
     * other value gives gray400. For example, setSelectText("A", ERROR) shows "A" in red500.
     */
    public void setSelectText(String str, THSelectInputStatusType type) {
        if (selectText != null) {
            // Any string that ObjectUtil.checkNotNull does not accept is replaced by the
            // placeholder prompt before display.
            if (!ObjectUtil.checkNotNull(str)) {
                str = "请选择";
            }
            int color;
            switch (type) {
                case FINISH:
                    color = getResources().getColor(R.color.gray700);
                    break;
                case ERROR:
                    color = getResources().getColor(R.color.red500);
                    break;
                case DEFAULT:
                default:
                    color = getResources().getColor(R.color.gray400);
                    break;
            }
            selectText.setTextColor(color);
            selectText.setText(str);
        }
    }

    public void setSelectTextStyle(THInputTextStyle type) {
        if (selectText != null) {
            // THInputTextStyle.getTextInputTextStyle maps the enum to a style resource, which is
            // applied as a text appearance. In initAttributes this runs after setSelectText, so a
            // style that defines a text colour replaces the status colour.
            selectText.setTextAppearance(THInputTextStyle.getTextInputTextStyle(type));
        }
    }

    // 左侧按照自适应宽度，右侧输入和选择框最大宽度可以设置为不同的值
    public void setTitleWidthType(THInputTitleWidthType type) {
        // ADAPTIVE makes rightLayout wrap its content, LONG fixes it at 134dp, and every other
        // type at 92dp. The width is written into the existing LayoutParams object. rightLayout
        // must sit in a LinearLayout, or the cast throws.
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

    public void setVerticalPadding(int verticalPadding) {
        if (contentArea != null) {
            // Top and bottom padding share one value, left is always 0 and right is a fixed 16dp.
            // With the default 15dp the padding is (0, 15dp, 16dp, 15dp), converted to pixels.
            contentArea.setPadding(0, verticalPadding, DensityUtils2.dp2px(16), verticalPadding);
        }
    }
}
