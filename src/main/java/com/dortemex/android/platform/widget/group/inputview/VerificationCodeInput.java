/*
 * Builds a horizontal row of mInputLength single-character boxes from XML attributes, and all
 * boxes share one TextWatcher and one delete-key listener. After each edit the watcher copies
 * every box into contentArr, moves focus to the first empty box and checks for completion. Once
 * all boxes are filled it hides the keyboard and passes the joined string to listener.onComplete.
 * A delete key moves focus back to the last filled box and clears it. Only one box is focusable at
 * a time, and across save and restore contentArr is the state that is kept.
 */
package com.dortemex.android.platform.widget.group.inputview;

import android.app.Service;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.ImeDelBugFixedEditText;
import com.dortemex.android.platform.widget.R;

/**
 * @描述 验证码输入
 */

public class VerificationCodeInput extends LinearLayout implements View.OnClickListener {
    /**
     * 默认的验证码输入框的个数
     */
    private static final int DEFAULT_LENGTH = 4;

    /**
     * 默认的验证码输入框文字大小
     */
    private static final int DEFAULT_TEXT_SIZE = 20;

    /**
     * 用来存储输入的每个字符
     */
    private String[] contentArr;

    /**
     * When null, a filled row is never reported, because notifyTextChanged checks it before doing
     * anything.
     */
    private VerifyCodeInputListener listener;

    /**
     * 用来存储每个输入框的控件
     */
    private ImeDelBugFixedEditText[] viewArr;

    /**
     * 输入框的个数
     */
    private int mInputLength;

    /**
     * 输入框的文字颜色
     */
    private ColorStateList textColor;

    /**
     * 输入框的文字大小
     */
    private int textSize = DEFAULT_TEXT_SIZE;

    /**
     * 输入类型 文本或者数字或者密码
     */
    private int mInputType;

    /**
     * 输入小格之间的横向间距
     */
    private int mInputHMargin = 14;

    /**
     * 输入小格之间的纵向间距
     */
    private int mInputVMargin = 0;


    /**
     * Runs on the delete key of any box, so removal always starts from the last filled box, not
     * the box that was touched.
     */
    private ImeDelBugFixedEditText.OnDelKeyEventListener onDelKeyEventListener = () -> {
        backFocus();
    };

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initAttrs must run before initViews because box count, colors and margins are read into
     * fields that inflaterViews and setCustomAttr use. Field initializers such as textWatcher are
     * already set by this point.
     */
    public VerificationCodeInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs, defStyleAttr);
        initViews(context);
    }


    /**
     * 具体的相关属性设置
     */
    private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VerificationCodeInput, defStyleAttr, 0);

        //输入框的文字颜色
        textColor = typedArray.getColorStateList(R.styleable.VerificationCodeInput_textColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(getResources().getColor(android.R.color.primary_text_light));
        }
        //输入框字体大小
        int textSize = typedArray.getDimensionPixelSize(R.styleable.VerificationCodeInput_textSize, -1);
        if (textSize != -1) {
            // The attribute arrives in pixels and is converted so it can be passed to setTextSize,
            // which reads a plain number as sp.
            this.textSize = DensityUtils2.px2sp2(context, textSize);
        }

        //输入框个数
        mInputLength = typedArray.getInt(R.styleable.VerificationCodeInput_inputLength, DEFAULT_LENGTH);

        //输入框类型
        mInputType = typedArray.getInt(R.styleable.VerificationCodeInput_inputType, 0);

        //输入框水平间隔
        mInputHMargin = (int) typedArray.getDimension(R.styleable.VerificationCodeInput_inputHMargin, 0);
        //输入框垂直间隔
        mInputVMargin = (int) typedArray.getDimension(R.styleable.VerificationCodeInput_inputVMargin, 0);

        typedArray.recycle();

        // Both arrays are sized once here. inflaterViews writes viewArr[0] unconditionally, so
        // mInputLength must be at least 1.
        contentArr = new String[mInputLength];
        viewArr = new ImeDelBugFixedEditText[mInputLength];
    }

    /**
     * 初始化所有的View
     */
    private void initViews(final Context context) {
        setShowDividers(SHOW_DIVIDER_NONE);
        this.setOrientation(LinearLayout.HORIZONTAL);//设置为横线

        this.setClickable(true);

        inflaterViews(context);
    }

    /**
     * 映射View
     */
    private void inflaterViews(Context context) {
        ImeDelBugFixedEditText oneEditText = new ImeDelBugFixedEditText(context, null, android.R.attr.editTextStyle);
        LinearLayout.LayoutParams one_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);//输入框参数
        oneEditText.setLayoutParams(one_params);
        // Each box's id is its index in viewArr, from 0 up to mInputLength - 1.
        oneEditText.setId(0);
        setCustomAttr(oneEditText);
        addView(oneEditText, 0);
        viewArr[0] = oneEditText;
        for (int i = 1; i < mInputLength; i++) {
            final ImeDelBugFixedEditText editText = new ImeDelBugFixedEditText(context, null, android.R.attr.editTextStyle);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = mInputHMargin;
            params.gravity = Gravity.CENTER;
            // Boxes after the first start with no click and no cursor, and focus() enables
            // whichever box should take input.
            editText.setClickable(false);
            editText.setCursorVisible(false);
            editText.setId(i);

            setCustomAttr(editText);
            editText.setLayoutParams(params);


            addView(editText, i);
            viewArr[i] = editText;
        }
        // All boxes are made unfocusable first, then only the first is made focusable, so input
        // starts at index 0.
        unableEditText();
        forceInputViewGetFocus(viewArr[0]);

    }


    /**
     * 设置具体的一些属性项
     */
    private void setCustomAttr(ImeDelBugFixedEditText editText) {
        if (textColor != null) {
            editText.setTextColor(textColor);
        }

        editText.setTextSize(textSize);
        editText.setGravity(Gravity.CENTER);
        // The one-character limit is what lets the watcher treat any non-empty box as filled and
        // advance.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});//最大长度为1

        //输入类型
        int inputType;
        // Mapping: 1 gives text, 2 phone and 3 masked password, and any other value, including the
        // default 0, gives number input.
        switch (mInputType) {
            case 1://text
                inputType = InputType.TYPE_CLASS_TEXT;
                break;
            case 2://phone
                inputType = InputType.TYPE_CLASS_PHONE;
                break;
            case 3://password
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;//不可见字符输入
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入框中的内容为****
                break;
            default:
                inputType = InputType.TYPE_CLASS_NUMBER;
                break;
        }
        editText.setInputType(inputType);
        editText.setEms(1);//把输入框设置为只占一个字符的最小宽度：
        editText.setBackgroundResource(R.drawable.platform_widget_verification_code_edit_bg);

        editText.setDelKeyEventListener(onDelKeyEventListener);

        //监听每次输入的变化事件
        editText.addTextChangedListener(textWatcher);
        // Clicks on a box and on the row both go to onClick, which refocuses on the right box
        // whichever was tapped.
        editText.setOnClickListener(this);
        this.setOnClickListener(this);
    }


    /**
     * 强制让输入框获取焦点
     */
    private void forceInputViewGetFocus(EditText mInputView) {

        if (mInputView == null)
            return;

        mInputView.setClickable(true);
        mInputView.setFocusable(true);
        mInputView.setCursorVisible(true);
        mInputView.setFocusableInTouchMode(true);
        mInputView.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the input method reports no active view; otherwise
        // only requestFocus is relied on.
        if (!imm.isActive()) {
            imm.showSoftInput(mInputView, 0);
        }
    }

    /**
     * 将所有的输入框都设置为不可获得焦点
     */
    private void unableEditText() {

        for (ImeDelBugFixedEditText v : viewArr) {
            v.setCursorVisible(false);
            v.setFocusable(false);
        }
    }

    /**
     * 锁定到第一个空的输入框获取焦点
     */
    private void focus() {
        //有内容了，就选中到已有内容输入的文字的末尾
        //或者说已有内容的下一个输入框
        int lastLength = mInputLength;
        // Example with 4 boxes holding "1","2","","": the first empty box is index 2, so it alone
        // becomes focusable.
        for (int i = 0; i < lastLength; i++) {
            EditText editText = viewArr[i];
            if (editText.getText().length() < 1) {
                unableEditText();
                forceInputViewGetFocus(editText);
                return;
            }
        }
        // When every box is filled, the last box takes focus with its cursor after its one
        // character.
        ImeDelBugFixedEditText editText = viewArr[lastLength - 1];
        editText.setSelection(editText.getText().length());
        unableEditText();
        forceInputViewGetFocus(editText);
        return;
    }

    /**
     * 在删除的时候让上一个输入框获得焦点
     */
    private void backFocus() {
        // Casts every child to EditText, so the row must hold only the boxes added in
        // inflaterViews.
        int lastLength = getChildCount() - 1;
        for (int i = lastLength; i >= 0; i--) {
            EditText editText = (EditText) getChildAt(i);

            if (editText.getText().length() == 1) {
                unableEditText();
                forceInputViewGetFocus(editText);
                // Clearing fires the watcher with empty text, which updates contentArr but does
                // not move focus. Example: "1","2","","" becomes "1","","","" with box 1 focused.
                editText.setText("");
                return;
            }
        }
    }

    /**
     * 通知已经输入完毕
     */
    private void notifyTextChanged() {
        StringBuilder stringBuilder = new StringBuilder();
        boolean isValid = true;
        // Stops at the first empty box, so a partial row never reaches the listener. Example:
        // "1","2","3","4" gives "1234".
        for (int i = 0, j = mInputLength; i < j; i++) {
            String nucleotideCode = viewArr[i].getText().toString();
            if (nucleotideCode.length() == 0) {
                isValid = false;
                break;
            }
            stringBuilder.append(nucleotideCode);
        }

        if (isValid && listener != null) {
            // The row takes focus from the last box so the cursor disappears and the keyboard can
            // be hidden through the window token.
            setFocusableInTouchMode(true);
            setFocusable(true);
            setClickable(true);
            EditText editText = viewArr[mInputLength - 1];
            editText.setCursorVisible(false);
            editText.clearFocus();
            //关闭软键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
            listener.onComplete(stringBuilder.toString());
        }
    }

    /**
     * 将所有之前输入的内容全部清空
     */
    public void clearContent() {
        for (int i = 0; i < contentArr.length; i++) {
            contentArr[i] = null;
            // setText(null) fires the watcher with empty text, which only syncs contentArr and
            // does not refocus or notify.
            viewArr[i].setText(null);
        }
    }

    /**
     * 点击时让对应的输入框获取焦点
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        focus();

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // Only contentArr is saved, while the box views themselves are rebuilt from it on restore.
        bundle.putStringArray("contentArr", contentArr);

        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            contentArr = bundle.getStringArray("contentArr");
            superState = bundle.getParcelable("instanceState");
            // Watchers are detached during the refill so that setting each box's text doesn't move
            // focus or fire onComplete. getContent is read before setContent clears contentArr,
            // and null gaps collapse: ["1",null,"3",null] restores as "13" in boxes 0 and 1.
            clearTextWatcher();
            setContent(getContent());
            addTextWatcher();
        }

        super.onRestoreInstanceState(superState);
    }

    /**
     * 返回输入框中已经输入的内容
     */
    public String getContent() {
        StringBuilder content = new StringBuilder();
        // Null entries are skipped, so the result can be shorter than the box count.
        for (int i = 0; i < contentArr.length; i++) {
            String s = contentArr[i];
            if (s != null) {
                content.append(s);
            }
        }
        return content.toString();
    }

    /**
     * 设置验证码的输入框输入完成的监听
     */
    public void setChangedListener(VerifyCodeInputListener li) {
        this.listener = li;
    }

    /**
     * 设置验证码输入的文字
     */
    public void setContent(String content) {
        clearContent();
        if (TextUtils.isEmpty(content))
            return;

        char[] cs = content.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            // Characters beyond the box count are dropped: "123456" with 4 boxes fills "1234".
            // With watchers attached, filling the last box reports completion.
            if (i >= contentArr.length)
                break;

            contentArr[i] = cs[i] + "";
            viewArr[i].setText(contentArr[i]);
        }
    }


    /**
     * 文本变化的监听
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The shared watcher can't tell which box changed, so it rebuilds the whole of
            // contentArr from every box.
            for (int i = 0; i < mInputLength; i++) {
                String text = viewArr[i].getText().toString();
                contentArr[i] = text.length() > 0 ? text : null;
            }
            // Only a non-empty change advances focus and checks completion, so clearing a box
            // never jumps forward.
            if (s.length() > 0) {//数量不为1是不能自动跳到下一个控件
                focus();
                notifyTextChanged();
            }

        }
    };

    /**
     * 添加文字输入变化的监听
     */
    public void addTextWatcher() {
        // setCustomAttr already registers the watcher on each box. Calling this without
        // clearTextWatcher first registers it a second time, and callbacks then run twice per
        // edit.
        for (int i = 0; i < mInputLength; i++) {
            viewArr[i].addTextChangedListener(textWatcher);
        }
    }

    /**
     * 移除文字输入变化的监听
     */
    public void clearTextWatcher() {
        for (int i = 0; i < mInputLength; i++) {
            viewArr[i].removeTextChangedListener(textWatcher);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling also restores focusable and clickable on every box, so after setEnabled(true)
        // more than one box can take focus until focus() runs again.
        for (View view : viewArr) {
            view.setEnabled(enabled);
            view.setClickable(enabled);
            view.setFocusable(enabled);
        }
    }
}
