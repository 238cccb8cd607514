/*
 * A search bar that wraps an EditText with a clear button, a cancel button and a static hint label
 * used when editing is off, and passes text, focus and search-key events on to listeners set by
 * the caller. Construction reads XML attributes, inflates the layout and registers this view as
 * the edit field's text watcher, focus listener and editor-action listener, then applies hint,
 * input type and editable mode. searchText keeps the full typed text: onTextChanged updates it,
 * focus loss may show a shortened copy ending in three dots while searchText keeps the full text,
 * and focus gain puts the full text back into the field.
 */
package com.dortemex.android.lib.uikit.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

public class THSearchView extends LinearLayout implements View.OnFocusChangeListener, TextWatcher, TextView.OnEditorActionListener {
    private final String tag = "THSearchView";
    /**
     * Only stored; the cancel button's visibility is worked out from it at the next focus change.
     */
    private boolean cancelable;
    /**
     * Mirrors the edit field's focus, so onTextChanged shows the clear button only while the field
     * is focused.
     */
    private boolean hasFocus;
    /**
     * Full, untruncated text; getSearchText and the search action report this value, not what the
     * field currently shows.
     */
    private CharSequence searchText = "";
    private InputMethodManager inputMethodManager;
    private THTextView clearView;
    private THTextView cancelView;
    private THTextView hintTextView;
    private EditText editText;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener clearClickListener;
    private SearchActionListener searchActionListener;
    private LinearLayout bodyLayout;
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener focusChangeListener;

    public THSearchView(Context context) {
        this(context, null);
    }

    public THSearchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THSearchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);

    }

    /**
     * Returns 0 for null or an empty String; otherwise a new Paint at the given text size measures
     * the pixel width of chars.
     */
    private int measureTextWidth(CharSequence chars, float size) {
        if (chars == null || "".equals(chars)) {
            return 0;
        }
        Paint paint = new Paint();
        paint.setTextSize(size);
        return (int) paint.measureText(chars, 0, chars.length());
    }

    /**
     * Grows a prefix one character at a time until it is wider than width, then drops its last
     * three characters and appends three dots. Example: if "abcde" is the first prefix wider than
     * width, the result is "ab...". If no prefix of up to length - 1 characters is wider, that
     * longest prefix is cut instead, and text of one character or less yields just "...".
     */
    private CharSequence ellipsize(CharSequence text, int width) {
        CharSequence țext = "";
        for (int i = 1; i < text.length(); i++) {
            țext = text.subSequence(0, i);
            if (measureTextWidth(țext, this.editText.getTextSize()) > width) {
                break;
            }
        }
        return țext.subSequence(0, Math.max(0, țext.length() - 3)) + "...";
    }


    /**
     * Without attrs the defaults stand: text input type, editable and cancelable.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        int inputType = InputType.TYPE_CLASS_TEXT;
        String hintText = "";
        boolean editable = true;
        cancelable = true;
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THSearchView);
            if (typedArray != null) {
                inputType = typedArray.getInt(R.styleable.THSearchView_uikitSearchInputType, InputType.TYPE_CLASS_TEXT);
                hintText = typedArray.getString(R.styleable.THSearchView_uikitSearchHintText);
                editable = typedArray.getBoolean(R.styleable.THSearchView_uikitSearchEditable, true);
                cancelable = typedArray.getBoolean(R.styleable.THSearchView_uikitSearchCancelable, true);
                typedArray.recycle();
            }
        }
        // The views must be found before the setters below run, because those setters skip their
        // work while editText or hintTextView is null.
        initViews();
        this.setHintText(hintText);
        this.setEditInputType(inputType);
        this.setEditable(editable);
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.uikit_tuhu_layout_search, this, true);
        setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER);
        this.inputMethodManager = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.bodyLayout = this.findViewById(R.id.ll_utls_search_body);
        this.editText = this.findViewById(R.id.et_utls_edit_area);
        this.hintTextView = this.findViewById(R.id.tv_utls_hint);
        this.clearView = this.findViewById(R.id.tv_utls_clear);
        this.cancelView = this.findViewById(R.id.tv_utls_cancel);
        this.editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        this.editText.addTextChangedListener(this);
        this.editText.setOnFocusChangeListener(this);
        this.editText.setOnEditorActionListener(this);
        this.clearView.setOnClickListener(this::onClearClick);
        this.cancelView.setOnClickListener(this::onCancelClick);
    }

    /**
     * Emptying the field first runs onTextChanged, which hides the clear button and resets
     * searchText, before the caller's listener and the click tracking run.
     */
    @SensorsDataInstrumented
    private void onClearClick(View view) {
        if (this.editText != null) {
            this.editText.setText("");
        }
        if (this.clearClickListener != null) {
            this.clearClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        if (this.cancelClickListener != null) {
            this.cancelClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * With the clear button gone, the body gets 8dp padding on both sides; while the button shows,
     * the right padding drops to 0.
     */
    private void updateClearPadding() {
        if (this.bodyLayout == null) {
            return;
        }
        int dp8 = DensityUtils2.dp2px(8.0F);
        if (this.clearView.getVisibility() == View.GONE) {
            this.bodyLayout.setPadding(dp8, 0, dp8, 0);
        } else {
            this.bodyLayout.setPadding(dp8, 0, 0, 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (this.textWatcher != null) {
            this.textWatcher.afterTextChanged(s);
        }
    }

    /**
     * 自动弹出键盘
     */
    public void autoShowSoftInput() {
        // If the field was not focused, requesting focus runs onFocusChange first, which puts the
        // full text back and shows the cancel button when cancelable, before the keyboard is asked
        // for.
        if (this.editText != null && this.inputMethodManager != null) {
            this.editText.requestFocus();
            this.inputMethodManager.showSoftInput(this.editText, 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (this.textWatcher != null) {
            this.textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    public String getSearchText() {
        return searchText.toString();
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(Activity activity) {
        // Hides the keyboard using the window token of whichever view has focus in activity; it
        // does nothing when the input method is inactive or nothing is focused.
        if (this.inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
            this.inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Only the search key set in initViews is handled, and it reports the full searchText.
     * Returning false lets the editor go on with its default handling of the action.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (this.searchActionListener != null) {
                this.searchActionListener.onSearchAction(searchText.toString());
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is set first so that the setText on focus gain, through onTextChanged, already
        // shows the clear button for non-empty text. The cancel button shows only while the field
        // is focused and cancelable.
        this.hasFocus = hasFocus;
        if (this.cancelView != null) {
            this.cancelView.setVisibility(this.cancelable && hasFocus ? VISIBLE : GONE);
        }
        if (!hasFocus && this.clearView != null) {
            this.clearView.setVisibility(GONE);
            this.updateClearPadding();
        }
        if (hasFocus) {
            // Puts the full text back in place of any shortened copy shown while unfocused.
            this.editText.setText(this.searchText);
        } else {
            this.searchText = ObjectUtil.checkNotNull(this.editText.getText()) ? this.editText.getText().toString() : "";
            TextView iconView = this.findViewById(R.id.tv_utls_search_icon);
            int padding = DensityUtils2.dp2px(4.0F);
            // Space left for text is the view width minus the search icon, a 4dp gap and the
            // horizontal padding. Example: a 300px view with a 40px icon, a 12px gap and no
            // padding leaves 248px, so any wider text is shortened.
            int leftWidth = getWidth() - iconView.getMeasuredWidth() - padding - getPaddingStart() - getPaddingEnd();
            int textWidth = measureTextWidth(searchText, this.editText.getTextSize());
            if (textWidth > leftWidth) {
                CharSequence fullText = this.searchText;
                CharSequence shortText = ellipsize(fullText, leftWidth);
                this.editText.setText(shortText);
                this.editText.setSelection(shortText.length());
                // The setText above ran onTextChanged, which set searchText to the shortened copy;
                // restoring fullText keeps the full text for getSearchText, the search action and
                // the next focus gain.
                this.searchText = fullText;
            }
        }

        if (this.focusChangeListener != null) {
            this.focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (this.clearView != null) {
            // Shown only when the field is focused and holds text; the padding is then updated to
            // match.
            this.clearView.setVisibility(this.hasFocus && s.length() > 0 ? VISIBLE : GONE);
            this.updateClearPadding();
        }

        if (this.textWatcher != null) {
            this.textWatcher.onTextChanged(s, start, before, count);
        }
        if (s != null) {
            this.searchText = s.toString();
        }
    }

    /**
     * 设置搜索栏按钮点击事件
     *
     * @param cancelClickListener
     */
    public void setCancelClickListener(OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * 设置搜索栏按钮是否展示
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * 设置搜索栏清除按钮事件
     */
    public void setClearClickListener(OnClickListener clearClickListener) {
        this.clearClickListener = clearClickListener;
    }

    /**
     * 设置搜索栏输入模式
     * 如： TYPE_CLASS_TEXT
     *
     * @param inputType
     */
    public void setEditInputType(int inputType) {
        if (this.editText != null) {
            this.editText.setInputType(inputType);
        }

    }

    /**
     * 设置搜索栏是可编辑模式
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        // Exactly one of the edit field and the static hint label is visible: the field when
        // editable, the label otherwise.
        if (this.editText != null) {
            this.editText.setVisibility(editable ? VISIBLE : GONE);
        }
        if (this.hintTextView != null) {
            this.hintTextView.setVisibility(editable ? GONE : VISIBLE);
        }
    }

    /**
     * 设置搜索栏Hint文字
     *
     * @param hintText
     */
    public void setHintText(String hintText) {
        if (this.editText != null) {
            // When ObjectUtil.checkNotNull rejects hintText, both the field's hint and the label
            // fall back to the same built-in prompt.
            this.editText.setHint(ObjectUtil.checkNotNull(hintText) ? hintText : "请输入搜索内容");
        }
        if (this.hintTextView != null) {
            this.hintTextView.setText(ObjectUtil.checkNotNull(hintText) ? hintText : "请输入搜索内容");
        }
    }

    /**
     * 搜索栏按钮回车事件
     *
     * @param listener
     */
    public void setOnSearchActionListener(SearchActionListener listener) {
        this.searchActionListener = listener;
    }

    /**
     * 设置搜索框焦点事件
     *
     * @param focusChangeListener
     */
    public void setSearchOnFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    /**
     * 设置搜索栏输入监听器
     *
     * @param textWatcher
     */
    public void setSearchTextWatcher(TextWatcher textWatcher) {
        // In onTextChanged the caller's watcher runs after the clear button is updated but before
        // searchText changes, so getSearchText still returns the previous text there.
        this.textWatcher = textWatcher;
    }

    /**
     * Receives the full searchText when the search key is pressed.
     */
    public interface SearchActionListener {
        void onSearchAction(String data);
    }
}
