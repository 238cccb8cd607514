/*
 * Builds a compound text-input widget: a vertical layout whose first row is a RelativeLayout
 * holding an optional label, a hint TextView that fills the row, optional icon-font drop-down,
 * password-visibility and delete buttons, and an EditText that starts hidden, followed by an
 * optional 1dp underline CheckBox and a bottom hint line. The constructors that take attributes
 * read XML attributes into fields through getParameters before initView builds the views from
 * them. initActionListener runs last because it attaches listeners to those views. Hint clicks,
 * focus changes and text changes are passed to an InputEditLayoutHelper together with the affected
 * views. The class itself clears text on delete, switches password masking and forwards events to
 * the optional IEditDropDownListener and EditChangedListener.
 */
package com.dortemex.android.platform.widget.group.inputeditlayout;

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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatEditText;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.KeyboardUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.widget.R;

/**
 * Child views get android.R.id values so RelativeLayout rules can reference each other: title for
 * the label, icon for the drop-down, checkbox for the toggle, text1 for delete, edit for the
 * field, mask for the underline and text2 for the bottom hint.
 */
public class InputEditLayout extends LinearLayout {

    //布局高度
    private int mLayoutHeight = LayoutParams.WRAP_CONTENT;
    //布局居左
    private int mLayoutPaddingLeft = 0;
    //布局居右
    private int mLayoutPaddingRight = 0;
    //编辑框高度
    private int mEditHeight = 25;
    //编辑文本大小
    private float mEditTextSize = 15.0F;
    //编辑Hint文本大小
    private float mEditHintTextSize = 16.0F;
    //编辑Bottom文本大小
    private float mBottomHintTextSize = 16.0F;
    //编辑Label文本大小
    private float mLabelTextSize = 15.0F;
    //编辑框文本颜色
    private int mEditTextColor = 0xFF000000;
    //编辑框提示文本颜色
    private int mEditHintTextColor = 0xFF888888;
    //底部文本颜色
    private int mBottomHintTextColor = 0xFF888888;
    //标签文本颜色
    private int mLabelTextColor = Color.parseColor("#27313E");
    //bottom文本左边边距
    private int mBottomHintPaddingLeft = 0;
    //编辑框提示文本
    private String mEditHintText;
    //底部提示文本
    private String mBottomHintText;
    //是否是密码类型  默认 false
    private boolean mIsEditPwdType = false;
    //编辑框EditorInfo.IME_ACTION_DONE吸收键
    private boolean mIsActionDone = false;
    //是否显示密码是否可见按钮
    private boolean mIsShowPwdTypeText = false;
    //是否显示删除按钮
    private boolean mIsShowDeleteText = false;
    //是否显示下拉按钮
    private boolean mIsShowDropDownText = false;
    //下拉的TextView的Size
    private int mDropDownTextSize;
    //下拉的TextView的Content
    @StringRes
    private int mDropDownTextContent;
    //下拉的TextView的颜色
    private int mDropDownTextColor = 0xFF888888;
    //密码开关的TextView的Content
    @StringRes
    private int mPwdTypeTextOpenContent;
    /**
     * String resource shown on the password toggle while the text is masked, which is the
     * unchecked and initial state; mPwdTypeTextOpenContent is shown while the toggle is checked
     * and the text is visible.
     */
    @StringRes
    private int mPwdTypeTextCloseContent;
    //密码开关的TextView的Size
    private int mPwdTypeTextSize;
    //密码开关的TextView的颜色
    private int mPwdTypeTextColor = 0xFF888888;
    //删除的TextView的Content
    @StringRes
    private int mDeleteTextContent;
    //删除的TextView的Size
    private int mDeleteTextSize;
    //删除的TextView的颜色
    private int mDeleteTextColor = 0xFF888888;
    //label标签文本
    private String mLabelText;

    //编辑框
    private EditText mEdit;
    //编辑框提示文本内容
    private TextView mEditHintTextView;
    //底部文本
    private TextView mBottomText;
    //标签textview
    private TextView mLabelTextV;
    //选择下划线载体
    private CheckBox mSelectLineCheck;
    //密码是否可见
    private CheckBox mNotSeePwdCheck;
    //删除按钮
    private TextView mDeleteTextView;
    //下拉按钮
    private TextView mDropDownTextView;
    //选择下划线背景图片（selector）
    private int mSelectLineBg = R.drawable.platform_widget_input_edit_line_selector;
    //是否需要下划线
    private boolean needLine = true;
    //最大长度
    private int mMaxLength;
    //输入法样式
    private int mInputType;
    //切换密码可见状态时置为true，文本变化处理后复位
    private boolean forcePwdDeleteHandle = false;
    //editText辅助类
    private InputEditLayoutHelper mHelper;
    //下拉按钮点击事件的监听
    private IEditDropDownListener mIDropDownListener;
    //EditView中Edit的焦点改变监听
    private EditChangedListener mEditChangedListener;

    /**
     * Code-only constructor: getParameters is skipped, so the helper is created here and every
     * field keeps its declared default. mInputType stays 0, which setInputType maps to the number
     * keyboard, and no drop-down, password or delete views are built.
     */
    public InputEditLayout(Context context) {
        super(context);
        mHelper = new InputEditLayoutHelper();
        initView(context);
    }

    /**
     * Reads the XML attributes first because initView builds every child from the resulting
     * fields.
     */
    public InputEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getParameters(context, attrs);
        initView(context);
    }

    public InputEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getParameters(context, attrs);
        initView(context);
    }

    /**
     * Copies styled attributes into the fields, using each field's current value as the default,
     * and creates the helper at the end. Dimensions come back in pixels and are later applied with
     * COMPLEX_UNIT_PX or as raw layout sizes; for example an editSize of 16sp with a scaled
     * density of 3 yields 48.0, which setTextSize then uses as 48 pixels.
     */
    private void getParameters(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputEditLayout);
        //布局高度
        mLayoutHeight = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutHeight, mLayoutHeight);
        //布局左边距
        mLayoutPaddingLeft = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutPaddingLeft, mLayoutPaddingLeft);
        //布局右边距
        mLayoutPaddingRight = (int) typedArray.getDimension(R.styleable.InputEditLayout_layoutPaddingRight, mLayoutPaddingRight);
        //编辑框高度
        mEditHeight = (int) typedArray.getDimension(R.styleable.InputEditLayout_editHeight, mEditHeight);
        //编辑框文本颜色
        mEditTextColor = typedArray.getColor(R.styleable.InputEditLayout_editColor, mEditTextColor);
        //编辑框文本大小
        mEditTextSize = typedArray.getDimension(R.styleable.InputEditLayout_editSize, mEditTextSize);
        //编辑框Hint文本
        mEditHintText = typedArray.getString(R.styleable.InputEditLayout_editHintText);
        //编辑框Hint文本大小
        mEditHintTextSize = typedArray.getDimension(R.styleable.InputEditLayout_editHintTextSize, mEditHintTextSize);
        //编辑框Hint文本颜色
        mEditHintTextColor = typedArray.getColor(R.styleable.InputEditLayout_editHintTextColor, mEditHintTextColor);
        //是否显示下拉按钮
        mIsShowDropDownText = typedArray.getBoolean(R.styleable.InputEditLayout_bShowDropDownView, mIsShowDropDownText);
        //是否是密码类型
        mIsEditPwdType = typedArray.getBoolean(R.styleable.InputEditLayout_bEditPwdType, mIsEditPwdType);
        //是否显示删除键
        mIsShowDeleteText = typedArray.getBoolean(R.styleable.InputEditLayout_bShowDeleteView, mIsShowDeleteText);
        //编辑框EditorInfo.IME_ACTION_DONE吸收键
        mIsActionDone = typedArray.getBoolean(R.styleable.InputEditLayout_editActionDone, mIsActionDone);
        //输入法样式 默认1  输入框类型 1文本 2电话 3密码 其他数字
        mInputType = typedArray.getInt(R.styleable.InputEditLayout_inputType, 1);
        // Drop-down attributes are read only when the drop-down is enabled; otherwise its size,
        // content and color keep their field defaults and no view is built for them.
        if (mIsShowDropDownText) {
            //下拉按钮Size
            mDropDownTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_dropDownTextSize, mDeleteTextSize);
            //下拉按钮的Content
            mDropDownTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_dropDownTextContent, mDeleteTextContent);
            //下拉按钮的文本颜色
            mDropDownTextColor = typedArray.getColor(R.styleable.InputEditLayout_dropDownTextColor, mDropDownTextColor);
        }
        // mIsShowPwdTypeText is read only here, so it can be true only for password fields, and
        // the later checks that test it alone rely on this. In password mode the delete-button
        // attributes are read even when bShowDeleteView is false; otherwise they are read only
        // when that flag is set.
        if (mIsEditPwdType) {
            //是否显示密码是否可见键
            mIsShowPwdTypeText = typedArray.getBoolean(R.styleable.InputEditLayout_bShowPwdTypeView, mIsShowPwdTypeText);
            //密码开关的TextView的Size
            mPwdTypeTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_pwdTypeTextSize, mPwdTypeTextSize);
            //密码开关的TextView的OpenContent
            mPwdTypeTextOpenContent = typedArray.getResourceId(R.styleable.InputEditLayout_pwdTypeTextOpenContent, mPwdTypeTextCloseContent);
            //密码开关的TextView的CloseContent
            mPwdTypeTextCloseContent = typedArray.getResourceId(R.styleable.InputEditLayout_pwdTypeTextCloseContent, mPwdTypeTextOpenContent);
            //密码开关的TextView的文本颜色
            mPwdTypeTextColor = typedArray.getColor(R.styleable.InputEditLayout_pwdTypeTextColor, mPwdTypeTextColor);
            //密码模式  删除键显示 删除键的大小
            mDeleteTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_deleteTextSize, mDeleteTextSize);
            //密码模式  删除键显示 删除键的Content
            mDeleteTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_deleteTextContent, mDeleteTextContent);
            //密码模式  删除键显示 删除键的文本颜色
            mDeleteTextColor = typedArray.getColor(R.styleable.InputEditLayout_deleteTextColor, mDeleteTextColor);
        } else if (mIsShowDeleteText){
            //非密码删除键显示 删除键的大小
            mDeleteTextSize = (int) typedArray.getDimension(R.styleable.InputEditLayout_deleteTextSize, mDeleteTextSize);
            //非密码模式  删除键显示 删除键的Content
            mDeleteTextContent = typedArray.getResourceId(R.styleable.InputEditLayout_deleteTextContent, mDeleteTextContent);
            //非密码模式  删除键显示 删除键的文本颜色
            mDeleteTextColor = typedArray.getColor(R.styleable.InputEditLayout_deleteTextColor, mDeleteTextColor);
        }
        //下划线背景
        mSelectLineBg = typedArray.getResourceId(R.styleable.InputEditLayout_selectLineBg, mSelectLineBg);
        //是否显示下划线
        needLine = typedArray.getBoolean(R.styleable.InputEditLayout_needLine, needLine);
        //底部提示文本
        mBottomHintText = typedArray.getString(R.styleable.InputEditLayout_bottomHintText);
        //底部提示文本颜色
        mBottomHintTextColor = typedArray.getInt(R.styleable.InputEditLayout_bottomHintTextColor, mBottomHintTextColor);
        //底部提示文本大小
        mBottomHintTextSize = typedArray.getDimension(R.styleable.InputEditLayout_bottomHintTextSize, mBottomHintTextSize);
        //bottom文本左边边距
        mBottomHintPaddingLeft = (int) typedArray.getDimension(R.styleable.InputEditLayout_bottomHintPaddingLeft, mBottomHintPaddingLeft);
        //编辑框Label文本
        mLabelText = typedArray.getString(R.styleable.InputEditLayout_labelText);
        //Label标签文本颜色
        mLabelTextColor = typedArray.getColor(R.styleable.InputEditLayout_labelTextColor, mLabelTextColor);
        //Label标签文本大小
        mLabelTextSize = typedArray.getDimension(R.styleable.InputEditLayout_labelTextSize, mLabelTextSize);
        //最大长度
        mMaxLength = typedArray.getInt(R.styleable.InputEditLayout_maxLength, mMaxLength);
        // Recycled after the last attribute read; the array must not be used past this point.
        typedArray.recycle();

        //初始化帮助类
        mHelper = new InputEditLayoutHelper();
    }

    /**
     * Wires one shared click listener to the hint, drop-down and delete views, plus the edit
     * field's focus and text listeners and, when present, the password toggle. Must run after
     * initCustomEditView, because it dereferences mEdit and mEditHintTextView without checks.
     */
    private void initActionListener(View containerView){

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared listener tells views apart by identity. A hint click goes to the
                // helper first, then to the password or delete extra, with password mode taking
                // precedence over the delete-only case.
                if (v == mEditHintTextView){
                    //监听
                    mHelper.onEditLayoutClick(mEdit, mEditHintTextView);
                    if (mIsEditPwdType){
                        mHelper.onEditLayoutClickByPwdAddition(mEdit, mNotSeePwdCheck, mDeleteTextView);
                    }else if (mIsShowDeleteText){
                        mHelper.onEditLayoutClickByDeleteAddition(mEdit, mDeleteTextView);
                    }

                }else if (v == mDeleteTextView){
                    // Clearing the text runs the watcher below with empty text; the delete view is
                    // then hidden here explicitly.
                    mEdit.setText("");
                    mDeleteTextView.setVisibility(GONE);
                }else if (v == mDropDownTextView){
                    //点击下拉按钮
                    if (mIDropDownListener != null)
                        mIDropDownListener.onClick(InputEditLayout.this);
                }
                // Each click is also reported to the analytics auto-tracking helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        //编辑框hint文本内容
        mEditHintTextView.setOnClickListener(onClickListener);
        // The drop-down and delete views exist only when their flags are set, hence the guards.
        if (mIsShowDropDownText) {
            mDropDownTextView.setOnClickListener(onClickListener);
        }
        if (mIsShowDeleteText) {
            mDeleteTextView.setOnClickListener(onClickListener);
        }
        // On every focus change the helper updates the edit and hint views first. The optional
        // callback then hears onFocus or onLoseFocus, and the password or delete extras are
        // updated last.
        mEdit.setOnFocusChangeListener((v, hasFocus) -> {
            mHelper.onEditFocusChanged(hasFocus, mEdit, mEditHintTextView);
            if (hasFocus){
                //获得焦点
                if (mEditChangedListener != null)
                    mEditChangedListener.onFocus();
            }else {
                //失去焦点
                if (mEditChangedListener != null)
                    mEditChangedListener.onLoseFocus();
            }
            if (mIsEditPwdType){
                mHelper.onEditFocusChangedByPwdAddition(hasFocus, mEdit, mNotSeePwdCheck, mDeleteTextView);
            }else if (mIsShowDeleteText){
                mHelper.onEditFocusChangedByDeleteAddition(hasFocus, mEdit, mDeleteTextView);
            }
        });
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The extras are told whether any text is present: typing one character gives
                // true, and deleting it again gives false.
                boolean bShowDelete = !TextUtils.isEmpty(s);
                if (mIsEditPwdType){
                    // forcePwdDeleteHandle is passed as it stands and reset right after, so it is
                    // true only for the first text change following a toggle.
                    mHelper.onEditTextChangedByPwdAddtion(bShowDelete, mNotSeePwdCheck, forcePwdDeleteHandle, mDeleteTextView);
                }else if (mIsShowDeleteText){
                    mHelper.onEditTextChangedByDeleteAddtion(bShowDelete, mDeleteTextView);
                }
                /* 复位标志位 */
                forcePwdDeleteHandle = false;
                //text改变时的监听
                if (mEditChangedListener != null)
                    mEditChangedListener.onAfterTextChanged(s.toString());
            }
        });
        // The visibility toggle is wired only when mIsShowPwdTypeText is set, the same condition
        // (together with mIsEditPwdType) under which initCustomEditView builds it.
        if (mIsShowPwdTypeText) {
            mNotSeePwdCheck.setOnCheckedChangeListener((toggleButton, isChecked) -> {
                // Raised before the transformation switch; the text watcher passes it on and
                // clears it.
                forcePwdDeleteHandle = true;
                // Checked means visible: the open label plus HideReturnsTransformationMethod.
                // Unchecked restores masking with the close label, matching the initial state
                // built in initCustomEditView.
                if (isChecked) {
                    //选中显示密码
                    mNotSeePwdCheck.setText(mPwdTypeTextOpenContent);
                    mEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    // 否则隐藏密码
                    mNotSeePwdCheck.setText(mPwdTypeTextCloseContent);
                    mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Moves the caret to the end of the current text after the switch.
                mEdit.setSelection(mEdit.getText().length());
                SensorsDataAutoTrackHelper.trackViewOnClick(toggleButton);
            });
        }
    }

    /**
     * Adds the row's children in this order: label, hint, drop-down, password toggle, delete, edit
     * field. RelativeLayout rules refer to the android.R.id values set here, and the edit field is
     * added last so it draws above the hint view that fills the same area.
     */
    private void initCustomEditView(Context context, RelativeLayout containerView){
        // Loaded from the application context's assets each time a widget is built; the drop-down,
        // toggle and delete views draw their string-resource content in this font.
        Typeface iconFont = Typeface.createFromAsset(ContextHolder.getContext().getAssets(), "fonts/iconfont.ttf");
        if (!TextUtils.isEmpty(mLabelText)) {
            //标签Label
            mLabelTextV = new TextView(context);
            // This id lets the hint and the edit field be placed to the right of the label.
            mLabelTextV.setId(android.R.id.title);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mLabelTextV.setGravity(Gravity.CENTER_VERTICAL);
            mLabelTextV.setLayoutParams(layoutParams);
            mLabelTextV.setText(mLabelText);
            mLabelTextV.setTextColor(mLabelTextColor);
            mLabelTextV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLabelTextSize);
            containerView.addView(mLabelTextV);
        }
        //EditText hint文本内容
        mEditHintTextView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The hint and the edit field get the same right-of-label rule and 30dp margin, so both
        // start at the same x position.
        if (!TextUtils.isEmpty(mLabelText)) {
            layoutParams1.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
            layoutParams1.leftMargin = DensityUtils2.dip2px(30.0F);
        }
        mEditHintTextView.setLayoutParams(layoutParams1);
        mEditHintTextView.setGravity(Gravity.CENTER_VERTICAL);
        mEditHintTextView.setBackgroundResource(android.R.color.transparent);
        mEditHintTextView.setText(mEditHintText);
        mEditHintTextView.setTextColor(mEditHintTextColor);
        mEditHintTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditHintTextSize);
        containerView.addView(mEditHintTextView);
        if (mIsShowDropDownText) {
            //下拉View
            mDropDownTextView = new TextView(context);
            // Right-most slot; the toggle, delete view and edit field may anchor to the left of
            // this id.
            mDropDownTextView.setId(android.R.id.icon);
            mDropDownTextView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mDropDownTextView.setLayoutParams(layoutParams);
            mDropDownTextView.setText(mDropDownTextContent);
            mDropDownTextView.setTextColor(mDropDownTextColor);
            mDropDownTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDropDownTextSize);
            mDropDownTextView.setTypeface(iconFont);
            containerView.addView(mDropDownTextView);
        }
        if (mIsEditPwdType && mIsShowPwdTypeText){
            //密码显示与隐藏
            mNotSeePwdCheck = new CheckBox(context);
            mNotSeePwdCheck.setId(android.R.id.checkbox);
            mNotSeePwdCheck.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The toggle sits left of the drop-down when both exist, with 10px left and 30px right
            // margins; otherwise it is at the right edge.
            if (mIsShowDropDownText){
                layoutParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
                layoutParams.setMargins(10, 0, 30, 0);
            }else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            mNotSeePwdCheck.setLayoutParams(layoutParams);
            mNotSeePwdCheck.setText(mPwdTypeTextCloseContent);
            mNotSeePwdCheck.setTextColor(mPwdTypeTextColor);
            mNotSeePwdCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, mPwdTypeTextSize);
            mNotSeePwdCheck.setTypeface(iconFont);
            // A transparent drawable removes the default checkbox mark so only the icon-font text
            // shows.
            mNotSeePwdCheck.setButtonDrawable(new ColorDrawable(0));
            containerView.addView(mNotSeePwdCheck);
        }
        if (mIsShowDeleteText){
            mDeleteTextView = new TextView(context);
            mDeleteTextView.setId(android.R.id.text1);
            // Starts hidden; afterwards its visibility is driven by the helper calls, the delete
            // click and setDeleteTextVisibility.
            mDeleteTextView.setVisibility(GONE);
            mDeleteTextView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // The delete view anchors to its nearest right neighbour: the password toggle, else
            // the drop-down, else the parent's right edge.
            if (mIsEditPwdType && mIsShowPwdTypeText){
                layoutParams.addRule(RelativeLayout.LEFT_OF, android.R.id.checkbox);
                layoutParams.setMargins(10, 0, 30, 0);
            }else if (mIsShowDropDownText){
                layoutParams.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
                layoutParams.setMargins(10, 0, 30, 0);
            }else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mDeleteTextView.setLayoutParams(layoutParams);
            mDeleteTextView.setText(mDeleteTextContent);
            mDeleteTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDeleteTextSize);
            mDeleteTextView.setTypeface(iconFont);
            mDeleteTextView.setTextColor(mDeleteTextColor);

            containerView.addView(mDeleteTextView);
        }

        //EditText editText
        mEdit = new AppCompatEditText(context, null, android.R.attr.editTextStyle);
        mEdit.setId(android.R.id.edit);
        // Starts hidden while the full-row hint view is shown; setText makes it visible for
        // non-empty text.
        mEdit.setVisibility(GONE);
        mEdit.setSingleLine(true);
        // The input type is set before the password masking below, so that masking is the last
        // transformation applied.
        setInputType(mEdit);
        // A max length of 0 or less leaves the field without a length filter.
        if (mMaxLength > 0) {
            mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mMaxLength) });
        }
        // mEditHeight is used as a raw pixel height, so the default 25 means 25px.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, mEditHeight);
        layoutParams2.setMargins(0, 0, 0, 0);
        if (mIsEditPwdType){
            mEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // The edit field stops left of the nearest right-side view: delete, else the password
        // toggle, else the drop-down. With none of these it extends to the row's right padding.
        if (mIsShowDeleteText){
            layoutParams2.addRule(RelativeLayout.LEFT_OF, android.R.id.text1);
        }else if (mIsShowPwdTypeText){
            layoutParams2.addRule(RelativeLayout.LEFT_OF, android.R.id.checkbox);
        }else if (mIsShowDropDownText){
            layoutParams2.addRule(RelativeLayout.LEFT_OF, android.R.id.icon);
        }
        if (!TextUtils.isEmpty(mLabelText)) {
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, android.R.id.title);
            layoutParams2.leftMargin = DensityUtils2.dip2px(30.0F);
        }
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        mEdit.setLayoutParams(layoutParams2);
        mEdit.setBackgroundColor(Color.TRANSPARENT);
        mEdit.setEllipsize(TextUtils.TruncateAt.END);
        // The keyboard action is Done when editActionDone is set, otherwise Next.
        if (mIsActionDone){
            mEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }else {
            mEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }
        mEdit.setTextColor(mEditTextColor);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        containerView.addView(mEdit);
    }

    /**
     * Builds the widget top to bottom: the input row with mLayoutHeight and horizontal padding,
     * the optional underline, then the bottom hint. Listeners are attached last, once all views
     * exist.
     */
    private void initView(final Context context){
        //第一行 edit
        this.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout containerView = new RelativeLayout(context);
        containerView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, mLayoutHeight);
        containerView.setLayoutParams(layoutParams);
        containerView.setPadding(mLayoutPaddingLeft, 0, mLayoutPaddingRight, 0);
        addView(containerView);
        //初始化自定义输入框
        initCustomEditView(context, containerView);

        //第二行 line
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils2.dip2px(1.0F));
        // The underline is a non-clickable CheckBox 1dp tall. Its checked state, set by
        // isShowBottomHintAndLine and setmBottomHintTextColor, lets the selector background switch
        // drawables.
        if (needLine) {
            mSelectLineCheck = new CheckBox(context);
            mSelectLineCheck.setId(android.R.id.mask);
            mSelectLineCheck.setLayoutParams(layoutParams3);
            mSelectLineCheck.setBackgroundResource(mSelectLineBg);
            mSelectLineCheck.setButtonDrawable(new ColorDrawable(0));
            mSelectLineCheck.setClickable(false);
            addView(mSelectLineCheck);
        }

        mBottomText = new TextView(context);
        // Called only after mBottomText and the underline exist. It hides the bottom hint and
        // unchecks the line, so both start in the not-shown state.
        isShowBottomHintAndLine(false);
        mBottomText.setId(android.R.id.text2);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Left padding comes from bottomHintPaddingLeft, with a fixed 5px top gap below the line.
        mBottomText.setPadding(mBottomHintPaddingLeft, 5, 0, 0);
        mBottomText.setLayoutParams(layoutParams2);
        mBottomText.setBackgroundResource(android.R.color.transparent);
        mBottomText.setText(mBottomHintText);
        mBottomText.setTextColor(mBottomHintTextColor);
        mBottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mBottomHintTextSize);

        addView(mBottomText);

        //设置监听
        initActionListener(containerView);
    }

    /**
     * Maps the inputType attribute code to framework input flags: 1 is text, 2 is phone, 3 is
     * masked text password, and anything else is numbers. For example, 4, or the 0 left by the
     * code-only constructor, gives TYPE_CLASS_NUMBER.
     */
    private void setInputType(final EditText editText){
        int inputType;
        switch (mInputType){
            case 1:
                //文本
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case 2:
                //电话
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case 3:
                //密码
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                // Code 3 also masks the text directly, whether or not bEditPwdType is set.
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            default:
                //数字
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
        }
        editText.setInputType(inputType);
    }

    /**
     * add edit text changed listener
     */
    public void addTextChangedListener(android.text.TextWatcher watcher){
        // Added alongside the internal watcher registered in initActionListener, which keeps
        // updating the delete and password extras.
        mEdit.addTextChangedListener(watcher);
    }

    /**
     * get edit text
     * @return edit text
     */
    public EditText getEditText(){
        // Exposes the inner field directly; text changes made through it bypass the hint-view swap
        // that setText performs.
        return mEdit;
    }

    /**
     * get text
     * @return text
     */
    public String getText(){
        // Returns an empty string instead of null when no edit field exists.
        if (mEdit != null) {
            return mEdit.getText().toString();
        }else {
            return "";
        }
    }

    /**
     * 显示或隐藏底部提示文字
     */
    public void isShowBottomHint(boolean bShowHint){
        // Changes only the bottom text and leaves the underline's checked state as it is, unlike
        // isShowBottomHintAndLine.
        if (bShowHint) {
            mBottomText.setVisibility(VISIBLE);
        }else {
            mBottomText.setVisibility(GONE);
        }
    }

    /**
     * 显示或隐藏底部提示文字，并设置下划线的选中状态
     */
    public void isShowBottomHintAndLine(boolean bShowHint){
        // Keeps the bottom text and the underline in step: shown means checked, hidden means
        // unchecked. The null check covers needLine being false.
        if (bShowHint) {
            mBottomText.setVisibility(VISIBLE);
            if (mSelectLineCheck != null){
                mSelectLineCheck.setChecked(true);
            }
        }else {
            mBottomText.setVisibility(GONE);
            if (mSelectLineCheck != null){
                mSelectLineCheck.setChecked(false);
            }
        }
    }

    /**
     * 从窗口移除时隐藏键盘
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getFocusedChild returns this layout's direct child that holds focus. That is the input
        // row when the edit field is focused, or null when nothing inside has focus.
        KeyboardUtil.hideSoftInput(getContext(), getFocusedChild());
    }

    /**
     * 设置删除按钮是否显示
     */
    public void setDeleteTextVisibility(boolean bShow){
        // Has no effect when the delete view was not built, that is when bShowDeleteView is false.
        if (mDeleteTextView != null) {
            if (bShow) {
                mDeleteTextView.setVisibility(VISIBLE);
            }else {
                mDeleteTextView.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置下拉框文本内容
     */
    public void setDropDownText(@StringRes int stringRes){
        // Has no effect unless the drop-down view was built.
        if (mDropDownTextView != null){
            mDropDownTextView.setText(stringRes);
        }
    }

    /*========================== 监听 ============================*/
    /**
     * 设置下拉框监听
     */
    public void setEditDropDownListener(IEditDropDownListener listener){
        // Invoked only from drop-down clicks; passing null silences them.
        mIDropDownListener = listener;
    }

    /**
     * 设置EditV和Edit的焦点改变监听及editText的text改变监听
     */
    public void setEditFocusChangedListener(EditChangedListener listener){
        // The same listener receives focus gains, focus losses and each afterTextChanged with the
        // full text.
        mEditChangedListener = listener;
    }

    public void setEditHintText(String value){
        mEditHintText = value;
        // Only the hint view is updated; initCustomEditView always creates it, so no null check is
        // needed.
        mEditHintTextView.setText(mEditHintText);
    }

    public void setMaxLength(int value){
        // Replaces any existing filters with a single length filter and stores the limit, so
        // setText can decide whether the caret may go to the end.
        mEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(value) });
        mMaxLength = value;
    }

    public void setText(String value){
        // Non-empty text swaps the hint view for the edit field, fills the field and requests
        // focus, which can run the focus listener set in initActionListener.
        if (!TextUtils.isEmpty(value)) {
            mEditHintTextView.setVisibility(GONE);
            mEdit.setVisibility(VISIBLE);
            mEdit.setText(value);
            mEdit.requestFocus();
            int len = value.length();
            // A max length of 0 means no limit was set, so the caret can always go to
            // the end. Otherwise the LengthFilter may have cut the text. For example, with max 11
            // and a 13-character value only 11 characters remain, and setSelection(13) would point
            // past the end, so it is skipped.
            if (mMaxLength == 0){
                mEdit.setSelection(len);
            }else {
                if (len <= mMaxLength) {
                    mEdit.setSelection(len);
                }
            }
        }else {
            // Empty or null text shows the hint view again and passes the value to the field,
            // which runs the text watcher. It then clears focus from the children and keeps the
            // layout itself focusable in touch mode.
            mEditHintTextView.setVisibility(VISIBLE);
            mEdit.setText(value);
            clearFocus();
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
    }

    /**
     * Sets the bottom hint color and marks the underline checked when wrong is true, unchecked
     * otherwise; the bottom hint's visibility is not changed.
     */
    public void setmBottomHintTextColor(int value, boolean wrong) {
        mBottomHintTextColor = value;
        mBottomText.setTextColor(mBottomHintTextColor);
        if (wrong){
            if (mSelectLineCheck != null)
                mSelectLineCheck.setChecked(true);
        }else {
            if (mSelectLineCheck != null)
                mSelectLineCheck.setChecked(false);
        }

    }

    public void setInputType(int value) {
        // Takes raw InputType flags, not the 1 to 3 attribute codes mapped in
        // setInputType(EditText), and does not update mInputType.
        mEdit.setInputType(value);
    }
}
