/*
 * Builds a single input row entirely in code: a horizontal RelativeLayout holding an optional
 * label, a hint TextView, optional drop-down, password-toggle and delete icons, and an EditText
 * that starts hidden, with an optional underline CheckBox and a bottom hint TextView stacked
 * beneath it. The attribute constructors first copy XML values into the fields, then initView
 * sizes and places every child from those fields, so fields must be set before any view is built.
 * bindListeners then sends clicks, focus changes and text changes to an InputEditHelper, which
 * receives the hint, edit and icon views to update. The pwdToggled flag is shared between the
 * visibility-toggle listener and the text watcher.
 */
package com.dortemex.android.thbase.lanhu.widgets.inputeditlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.KeyboardUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.thbase.lanhu.R;

/**
 * 自定义输入框容器
 */
public class InputEditLayout extends LinearLayout {

    /**
     * Created with visibility GONE in initEditViews; it shares its area with hintTextView, and the
     * helper is handed both views on clicks and focus changes.
     */
    private EditText editText;
    private TextView hintTextView;
    private TextView deleteView;
    private TextView dropDownView;
    private TextView bottomHintView;
    private TextView labelView;
    private CheckBox pwdTypeCheckBox;
    private CheckBox lineCheckBox;
    /**
     * A value of 0 means no length filter is installed; setText also reads it to decide whether
     * the cursor may be moved to the end.
     */
    private int maxLength;
    /**
     * Holds the attribute code that setInputType(EditText) maps: 1 text, 2 phone, 3 password, and
     * any other value number.
     */
    private int inputType;
    private InputEditHelper inputEditHelper;
    private EditFocusChangedListener editFocusChangedListener;
    private DropDownClickListener dropDownClickListener;
    /**
     * Pixel height handed to the inner RelativeLayout; it is used only when initView runs, so
     * changing it later has no effect.
     */
    private int layoutHeight = LayoutParams.WRAP_CONTENT;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    /**
     * Raw pixel height of the EditText; getDimension also returns pixels, so the XML value and
     * this default share one unit.
     */
    private int editHeight = 25;
    private float editTextSize = 15;
    private String hintText;
    private float hintTextSize = (float) 16.0;
    private float bottomHintTextSize = (float) 16.0;
    private float labelTextSize = (float) 15.0;
    private int editColor = Color.BLACK;
    private int hintTextColor = Color.GRAY;
    private int bottomHintTextColor = Color.GRAY;
    private int labelTextColor = Color.parseColor("#27313E");
    private boolean showDropDownView;
    private String bottomHintText;
    private String labelText;
    private int bottomHintPaddingLeft = 0;
    private int dropDownTextSize;
    private int dropDownTextContent;
    private int dropDownTextColor = Color.GRAY;
    private int pwdTypeTextSize;
    private int pwdOpenContent;
    private int pwdCloseContent;
    private int pwdTypeTextColor = Color.GRAY;
    private boolean pwdType = false;//密码类型
    private boolean editActionDone = false;
    /**
     * The initializers read pwdType while it is still false, so both flags start false and only
     * XML attributes can turn them on.
     */
    private boolean showPwdTypeView = pwdType?true:false;
    private boolean showDeleteView = pwdType?true:false;
    private int deleteTextColor = Color.GRAY;
    private int deleteTextSize;
    private int deleteTextContent;
    private boolean needLine = true;
    /**
     * Drawable resource applied as the background of the line CheckBox, whose checked state the
     * public setters toggle.
     */
    private int selectLineBg = R.drawable.input_edit_line_selector;
    /** 用户是否点击了密码框可显示/隐藏操作. */
    private boolean pwdToggled = false;

    /**
     * Without attributes every field keeps its initializer value, so the row wraps its content and
     * no label, line selector or bottom hint text comes from XML.
     */
    public InputEditLayout(@NonNull Context context) {
        super(context);
        inputEditHelper = new InputEditHelper();
        initView(context);
    }

    /**
     * Reads the XML attributes before building views, because initView takes every size, color and
     * flag from the fields.
     */
    public InputEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    public InputEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * Each getter falls back to the field's current value, so an absent attribute keeps the
     * initializer default; password and delete attributes are read only when their feature flag is
     * on.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        @SuppressLint("Recycle")
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEditLayout);
        layoutHeight = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutHeight, layoutHeight);
        paddingLeft = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutPaddingLeft, paddingLeft);
        paddingRight = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutPaddingRight, paddingRight);
        editHeight = (int) typedArray.getDimension(R.styleable.InputEditLayout_editHeight, editHeight);
        editColor = typedArray.getColor(R.styleable.InputEditLayout_editColor, editColor);
        editTextSize = typedArray.getDimension(R.styleable.InputEditLayout_editSize, editTextSize);
        hintText = typedArray.getString(R.styleable.InputEditLayout_editHintText);
        hintTextSize = typedArray.getDimension(R.styleable.InputEditLayout_editHintTextSize, hintTextSize);
        hintTextColor = typedArray.getColor(R.styleable.InputEditLayout_editHintTextColor, hintTextColor);
        showDropDownView = typedArray.getBoolean(R.styleable.InputEditLayout_bShowDropDownView, showDropDownView);
        pwdType = typedArray.getBoolean(R.styleable.InputEditLayout_bEditPwdType, pwdType);
        showDeleteView = typedArray.getBoolean(R.styleable.InputEditLayout_bShowDeleteView, showDeleteView);
        editActionDone = typedArray.getBoolean(R.styleable.InputEditLayout_editActionDone, editActionDone);
        // The default is the platform's TYPE_CLASS_TEXT constant, whose value 1 selects the text
        // case in setInputType.
        inputType = typedArray.getInt(R.styleable.InputEditLayout_inputType, InputType.TYPE_CLASS_TEXT);
        if (showDropDownView) {
            dropDownTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_dropDownTextSize, deleteTextSize);
            dropDownTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_dropDownTextContent, deleteTextContent);
            dropDownTextColor = typedArray.getColor(R.styleable.InputEditLayout_dropDownTextColor, dropDownTextColor);
        }
        if (pwdType) {
            showPwdTypeView = typedArray.getBoolean(R.styleable.InputEditLayout_bShowPwdTypeView, showPwdTypeView);
            pwdTypeTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_pwdTypeTextSize, pwdTypeTextSize);
            // The open and close contents fall back on each other, so when only the open content
            // is given, the close content takes the same resource.
            pwdOpenContent = typedArray.getResourceId(R.styleable.InputEditLayout_pwdTypeTextOpenContent, pwdCloseContent);
            pwdCloseContent = typedArray.getResourceId(R.styleable.InputEditLayout_pwdTypeTextCloseContent, pwdOpenContent);
            pwdTypeTextColor = typedArray.getColor(R.styleable.InputEditLayout_pwdTypeTextColor, pwdTypeTextColor);
            deleteTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_deleteTextSize, deleteTextSize);
            deleteTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_deleteTextContent, deleteTextContent);
            deleteTextColor = typedArray.getColor(R.styleable.InputEditLayout_deleteTextColor, deleteTextColor);
        } else {
            if (showDeleteView) {
                deleteTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_deleteTextSize, deleteTextSize);
                deleteTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_deleteTextContent, deleteTextContent);
                deleteTextColor = typedArray.getColor(R.styleable.InputEditLayout_deleteTextColor, deleteTextColor);
            }
        }
        selectLineBg = typedArray.getResourceId(R.styleable.InputEditLayout_selectLineBg, selectLineBg);
        needLine = typedArray.getBoolean(R.styleable.InputEditLayout_needLine, needLine);
        bottomHintText = typedArray.getString(R.styleable.InputEditLayout_bottomHintText);
        // Read with getInt instead of getColor, so this attribute is taken as a raw integer and
        // not resolved as a color reference.
        bottomHintTextColor = typedArray.getInt(R.styleable.InputEditLayout_bottomHintTextColor, bottomHintTextColor);
        bottomHintTextSize = typedArray.getDimension(R.styleable.InputEditLayout_bottomHintTextSize, bottomHintTextSize);
        bottomHintPaddingLeft = (int) typedArray.getDimension(R.styleable.InputEditLayout_bottomHintPaddingLeft, bottomHintPaddingLeft);
        labelText = typedArray.getString(R.styleable.InputEditLayout_labelText);
        labelTextColor = typedArray.getColor(R.styleable.InputEditLayout_labelTextColor, labelTextColor);
        labelTextSize = typedArray.getDimension(R.styleable.InputEditLayout_labelTextSize, labelTextSize);
        // Left at 0 when the attribute is absent, which initEditViews treats as no limit.
        maxLength = typedArray.getInt(R.styleable.InputEditLayout_maxLength, maxLength);
        typedArray.recycle();
        // The constructors that take attributes create the helper here.
        inputEditHelper = new InputEditHelper();
    }

    private void initView(Context context) {
        // HORIZONTAL is 0 and VERTICAL is 1, so the sum is VERTICAL and the row, line and bottom
        // hint stack top to bottom.
        setOrientation(HORIZONTAL + VERTICAL);
        //总布局
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams2 =
                new LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, layoutHeight);
        layout.setLayoutParams(layoutParams2);
        layout.setPadding(paddingLeft, 0, paddingRight, 0);
        // The row must be the first child, so that the line and the bottom hint are laid out below
        // it.
        addView(layout);
        //editview
        initEditViews(context, layout);

        //editline
        LayoutParams lineParams2 = null;
        // The underline is 1dp tall, converted to pixels by DensityUtils2.
        lineParams2 = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(1));
        if (needLine) {
            //editline
            lineCheckBox = new CheckBox(context);
            lineCheckBox.setId(android.R.id.mask);
            lineCheckBox.setLayoutParams(lineParams2);
            lineCheckBox.setBackgroundResource(selectLineBg);
            // 去掉minWidth和minHeight的默认设置值
            lineCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The line cannot be toggled by touch; its checked state changes only through
            // setmBottomHintTextColor and isShowBottomHintAndLine.
            lineCheckBox.setClickable(false);
            addView(lineCheckBox);
        }

        //bottomhinttext
        bottomHintView = new TextView(context);
        // Runs after lineCheckBox is created, so the first hide also unchecks the line; the bottom
        // hint starts GONE until a caller shows it.
        isShowBottomHintAndLine(false);
        bottomHintView.setId(android.R.id.text2);
        LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The left padding comes from the attribute, and the top padding is a fixed 5 pixels.
        bottomHintView.setPadding(bottomHintPaddingLeft, 5, 0, 0);
        bottomHintView.setLayoutParams(params);
        bottomHintView.setBackgroundResource(android.R.color.transparent);
        bottomHintView.setText(bottomHintText);
        bottomHintView.setTextColor(bottomHintTextColor);
        bottomHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bottomHintTextSize);
        addView(bottomHintView);
        //绑定事件
        bindListeners(layout);
    }

    /**
     * 根据不同情况设置输入类型
     *
     * @param editText 输入框
     */
    private void setInputType(EditText editText) {
        // Case 3 also installs a password transformation, so the characters are masked as well as
        // flagged to the keyboard as a password.
        int type;
        switch (this.inputType) {
            case 1: // 文本
                type = InputType.TYPE_CLASS_TEXT;
                break;
            case 2: // 电话
                type = InputType.TYPE_CLASS_PHONE;
                break;
            case 3: // 密码
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                type = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            default: // 数字
                type = InputType.TYPE_CLASS_NUMBER;
                break;
        }
        editText.setInputType(type);
    }

    /**
     * The drop-down and delete views exist only when their flags were set, so listeners are
     * attached under the same conditions; showPwdTypeView can only be true when pwdType is, which
     * matches the condition under which the checkbox is built.
     */
    private void bindListeners(View layout) {
        hintTextView.setOnClickListener(this::onViewClicked);

        if (showDropDownView) {
            dropDownView.setOnClickListener(this::onViewClicked);
        }
        if (showDeleteView) {
            deleteView.setOnClickListener(this::onViewClicked);
        }
        editText.setOnFocusChangeListener(this::onEditFocusChange);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Either a null or an empty Editable counts as no text, so the helper is told to
                // treat the field as empty.
                boolean hasText = !TextUtils.isEmpty(s);

                if (pwdType) {
                    inputEditHelper.onEditTextChangedByPwdAddtion(hasText, pwdTypeCheckBox, pwdToggled, deleteView);
                } else if (showDeleteView) {
                    inputEditHelper.onEditTextChangedByDeleteAddtion(hasText, deleteView);
                }

                // The flag is set by onPwdVisibilityChanged and cleared here, so the helper
                // receives true only on the first text change after a visibility toggle.
                pwdToggled = false;

                if (editFocusChangedListener != null) {
                    // The outer listener is called after the helper has updated the icons, with
                    // the whole current text as a String.
                    editFocusChangedListener.onAfterTextChanged(s.toString());
                }
            }
        });
        if (showPwdTypeView) {
            pwdTypeCheckBox.setOnCheckedChangeListener(this::onPwdVisibilityChanged);
        }
    }

    /**
     * Picks the branch by comparing the clicked view with each child reference; the analytics call
     * at the end runs for every click, including drop-down clicks when no listener is set.
     */
    private void onViewClicked(View view) {
        if (view == hintTextView) {
            inputEditHelper.onEditLayoutClick(editText, hintTextView);
            if (pwdType) {
                inputEditHelper.onEditLayoutClickByPwdAddition(editText, pwdTypeCheckBox, deleteView);
            } else if (showDeleteView) {
                inputEditHelper.onEditLayoutClickByDeleteAddition(editText, deleteView);
            }
        } else if (view == deleteView) {
            // Clearing the text also fires afterTextChanged with empty text, which the helper
            // receives as well.
            editText.setText("");
            deleteView.setVisibility(GONE);
        } else {
            if (view == dropDownView && dropDownClickListener != null) {
                dropDownClickListener.onClick(this);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onEditFocusChange(View view, boolean isFocus) {
        // The helper updates the hint and edit views before the outer listener is told, and the
        // icon updates come last.
        inputEditHelper.onEditFocusChanged(isFocus, editText, hintTextView);
        if (isFocus) {
            if (editFocusChangedListener != null) {
                editFocusChangedListener.onFocus();
            }
        } else {
            if (editFocusChangedListener != null) {
                editFocusChangedListener.onLoseFocus();
            }
        }

        if (pwdType) {
            inputEditHelper.onEditFocusChangedByPwdAddition(isFocus, editText, pwdTypeCheckBox, deleteView);
        } else if (showDeleteView) {
            inputEditHelper.onEditFocusChangedByDeleteAddition(isFocus, editText, deleteView);
        }
    }

    /**
     * Checked means visible: the checkbox shows the open content and
     * HideReturnsTransformationMethod shows the text as typed; unchecked masks it again.
     */
    private void onPwdVisibilityChanged(CompoundButton compoundButton, boolean isChecked) {
        pwdToggled = true;

        if (isChecked) {
            pwdTypeCheckBox.setText(pwdOpenContent);
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdTypeCheckBox.setText(pwdCloseContent);
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor after the last character once the transformation has changed.
        editText.setSelection(editText.getText().length());
        SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);

    }

    /**
     * 初始化editview
     *
     * @param context 上下文
     * @param layout  Layout
     */
    private void initEditViews(Context context, RelativeLayout layout) {
        // The drop-down, password-toggle and delete views show their text resources in this asset
        // font, so their contents are glyphs from it.
        Typeface iconfont = Typeface.createFromAsset(ContextHolder.getContext().getAssets(), "fonts/iconfont.ttf");
        // A label is added only when label text was given, and later rules shift the hint and edit
        // views 30dp to its right.
        if (!TextUtils.isEmpty(labelText)) {
            labelView = new TextView(context);
            labelView.setId(android.R.id.title);
            RelativeLayout.LayoutParams params5 =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params5.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            labelView.setGravity(Gravity.CENTER_VERTICAL);
            labelView.setLayoutParams(params5);
            labelView.setText(labelText);
            labelView.setTextColor(labelTextColor);
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            layout.addView(labelView);
        }

        // The hint view fills the row and is added before the icons, so views added after it, such
        // as the icons and the EditText, are drawn on top of it.
        hintTextView = new TextView(context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (!TextUtils.isEmpty(labelText)) {
            params.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
            params.leftMargin = DensityUtils2.dip2px(30);
        }
        hintTextView.setLayoutParams(params);
        hintTextView.setGravity(Gravity.CENTER_VERTICAL);
        hintTextView.setBackgroundResource(android.R.color.transparent);
        hintTextView.setText(hintText);
        hintTextView.setTextColor(hintTextColor);
        hintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, hintTextSize);
        layout.addView(hintTextView);

        //右边的向下键
        if (showDropDownView) {
            dropDownView = new TextView(context);
            dropDownView.setId(android.R.id.icon);
            dropDownView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params2 =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            dropDownView.setLayoutParams(params2);
            dropDownView.setText(dropDownTextContent);
            dropDownView.setTextColor(dropDownTextColor);
            dropDownView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dropDownTextSize);
            dropDownView.setTypeface(iconfont);
            layout.addView(dropDownView);
        }

        //显示密码的开关
        if (pwdType && showPwdTypeView) {
            pwdTypeCheckBox = new CheckBox(context);
            pwdTypeCheckBox.setId(android.R.id.checkbox);
            pwdTypeCheckBox.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params2 =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            //位于下一键的左侧
            if (showDropDownView) {
                params2.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
                params2.setMargins(10, 0, 30, 0);
            } else {
                params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            pwdTypeCheckBox.setLayoutParams(params2);
            pwdTypeCheckBox.setText(pwdCloseContent);
            pwdTypeCheckBox.setTextColor(pwdTypeTextColor);
            pwdTypeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, pwdTypeTextSize);
            pwdTypeCheckBox.setTypeface(iconfont);
            // 去掉minWidth和minHeight的默认设置值
            pwdTypeCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            layout.addView(pwdTypeCheckBox);
        }
        // The delete icon starts GONE and is placed left of the password toggle, else left of the
        // drop-down icon, else on the right edge; the helper and setDeleteTextVisibility change
        // its visibility.
        if (showDeleteView) {
            deleteView = new TextView(context);
            deleteView.setId(android.R.id.text1);
            deleteView.setVisibility(View.GONE);
            deleteView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams params3 =
                    new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

            if (pwdType && showPwdTypeView) {
                params3.addRule(RelativeLayout.LEFT_OF, android.R.id.checkbox);
                params3.setMargins(10, 0, 30, 0);
            } else if (showDropDownView) {
                params3.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
                params3.setMargins(10, 0, 30, 0);
            } else {
                params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            params3.addRule(RelativeLayout.CENTER_VERTICAL);
            deleteView.setLayoutParams(params3);
            deleteView.setText(deleteTextContent);
            deleteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteTextSize);
            deleteView.setTypeface(iconfont);
            deleteView.setTextColor(deleteTextColor);
            layout.addView(deleteView);
        }
        //edittext
        editText = new AppCompatEditText(context, null, android.R.attr.editTextStyle);
        editText.setId(android.R.id.edit);
        editText.setVisibility(View.GONE);
        editText.setSingleLine(true);
        setInputType(editText);
        // A maxLength of 0, and any negative value, installs no filter.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, editHeight);
        params4.setMargins(0, 0, 0, 0);
        if (pwdType) {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The EditText ends at the nearest icon on its right, tested in the order delete, password
        // toggle, drop-down; with none of them it spans to the right edge.
        if (showDeleteView) {
            params4.addRule(RelativeLayout.LEFT_OF, android.R.id.text1);
        } else if (showPwdTypeView) {
            params4.addRule(RelativeLayout.LEFT_OF, android.R.id.checkbox);
        } else if (showDropDownView) {
            params4.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
        }

        if (!TextUtils.isEmpty(labelText)) {
            params4.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
            params4.leftMargin = DensityUtils2.dip2px(30);
        }
        params4.addRule(RelativeLayout.CENTER_VERTICAL);
        editText.setLayoutParams(params4);
        // Replaces the style's background, so the field draws no underline of its own; the
        // separate line CheckBox supplies one.
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setEllipsize(TextUtils.TruncateAt.END);
        // The keyboard action is Done when the attribute asks for it, otherwise Next.
        if (editActionDone) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        editText.setTextColor(editColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editTextSize);
        layout.addView(editText);
    }

    @Override
    protected void onDetachedFromWindow() {
        // widget 销毁时隐藏键盘
        super.onDetachedFromWindow();
        // Hides the keyboard for the child that holds focus when the view is detached, using
        // KeyboardUtil.
        KeyboardUtil.hideSoftInput(getContext(), getFocusedChild());
    }

    /**
     * 获取内部输入框
     *
     * @return 输入框
     */
    public EditText getEditText() {
        return editText;
    }

    /**
     * 更新 dropDownView 文本
     *
     * @param dropText 文本id
     */
    public void setDropDownText(int dropText) {
        // Does nothing when no drop-down view was built; the argument is a string resource id.
        if (dropDownView != null) {
            dropDownView.setText(dropText);
        }
    }

    /**
     * 更新 deleteTextView 可见性
     *
     * @param visible 可见性
     */
    public void setDeleteTextVisibility(boolean visible) {
        // Does nothing when the delete view was not built.
        if (deleteView != null) {
            if (visible) {
                deleteView.setVisibility(VISIBLE);
            } else {
                deleteView.setVisibility(GONE);
            }
        }
    }

    /**
     * 获取文本
     *
     * @return 文本内容
     */
    public String getText() {
        // editText is created by initView in every constructor, so the empty-string fallback
        // applies only if it was never set.
        if (editText != null) {
            return editText.getText().toString();
        }
        return "";
    }

    /**
     * 设置文本
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        // Non-empty text swaps the hint for the EditText and requests focus, which runs
        // onEditFocusChange with the focus listener's onFocus.
        if (!TextUtils.isEmpty(text)) {
            hintTextView.setVisibility(GONE);
            editText.setVisibility(VISIBLE);
            editText.setText(text);
            editText.requestFocus();
            int length = text.length();
            // When a length filter is set, setText has already cut the text to maxLength, so
            // selecting the original length would point past the end. For example, with maxLength
            // 11 and a 13-character text, only 11 characters are stored, and setSelection(13)
            // would be out of range. A maxLength of 0 means no limit was set and no filter limits
            // the text.
            if (this.maxLength == 0) {
                editText.setSelection(length);
            } else if (length <= this.maxLength) {
                editText.setSelection(length);
            }
        } else {
            // Empty or null text shows the hint again and leaves the EditText's visibility
            // unchanged; the layout then clears focus and becomes focusable itself.
            hintTextView.setVisibility(VISIBLE);
            editText.setText(text);
            this.clearFocus();
            this.setFocusable(true);
            this.setFocusableInTouchMode(true);
        }
    }

    /**
     * 设置底部文本颜色
     *
     * @param color   16进制颜色
     * @param ischeck 是否选中
     */
    public void setmBottomHintTextColor(int color, boolean ischeck) {
        // The color is both stored and applied, and the line is checked or unchecked when it
        // exists.
        this.bottomHintTextColor = color;
        bottomHintView.setTextColor(color);
        if (ischeck) {
            if (lineCheckBox != null)
                lineCheckBox.setChecked(true);
        } else {
            if (lineCheckBox != null)
                lineCheckBox.setChecked(false);
        }
    }

    /**
     * 是否显示底部文本
     *
     * @param isshow 是否显示
     */
    public void isShowBottomHint(boolean isshow) {
        // Changes only the bottom hint; the line's checked state is untouched.
        if (isshow) {
            bottomHintView.setVisibility(VISIBLE);
        } else {
            bottomHintView.setVisibility(GONE);
        }
    }

    /**
     * 是否显示底部文本下面的线
     *
     * @param isshow 是否显示
     */
    public void isShowBottomHintAndLine(boolean isshow) {
        // Shows or hides the bottom hint and sets the line's checked state to match; initView
        // calls it with false.
        if (isshow) {
            bottomHintView.setVisibility(VISIBLE);
            if (lineCheckBox != null) {
                lineCheckBox.setChecked(true);
            }
        } else {
            bottomHintView.setVisibility(GONE);
            if (lineCheckBox != null) {
                lineCheckBox.setChecked(false);
            }
        }
    }

    /**
     * 添加输入监听事件
     *
     * @param watcher TextWatcher
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is added after the internal one from bindListeners, so the helper's icon
        // updates run alongside it.
        editText.addTextChangedListener(watcher);
    }

    /**
     * 设置最大输入值
     *
     * @param maxLength maxLength
     */
    public void setMaxLength(int maxLength) {
        // Replaces every existing filter with one length filter and stores the limit so that
        // setText's cursor check uses the same value.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.maxLength = maxLength;
    }

    /**
     * 设置输入法
     *
     * @param type type
     */
    public void setInputType(int type) {
        // Sets raw InputType flags directly, skipping the 1 to 3 code mapping and leaving the
        // transformation method as it is.
        editText.setInputType(type);
    }

    /**
     * 设置焦点变换监听事件
     *
     * @param editFocusListener EditFocusChangedListener
     */
    public void setEditFocusChangedListener(EditFocusChangedListener editFocusListener) {
        this.editFocusChangedListener = editFocusListener;
    }

    /**
     * 设置单击事件
     *
     * @param dropDownClickListener DropDownClickListener
     */
    public void setEditDropDownListener(DropDownClickListener dropDownClickListener) {
        this.dropDownClickListener = dropDownClickListener;
    }

    /**
     * 设置hint
     *
     * @param hintText hintText
     */
    public void setEditHintText(String hintText) {
        // Stores the hint and shows it right away in the hint view.
        this.hintText = hintText;
        hintTextView.setText(this.hintText);
    }

}
