/*
 * A search bar built from an inflated layout: an edit field, a clear button and three optional
 * right-side controls (confirm button, cancel text, custom container). The searchButtonRight
 * attribute can pick one of the three to show. Attributes are read before initViews and
 * setupListeners because both branch on the editable flag. In editable mode a TextWatcher toggles
 * the clear button and passes each change to the SearchEditListener, with whether setEditText
 * caused it, and focus changes show or hide the keyboard; otherwise touches are consumed and
 * reported as onTouchEditView. The IME search action and the confirm button both call submit with
 * the current text and hint, and the cancel control calls cancel.
 */
package cn.DorteMex.weidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.lib.util.DensityUtils2;
import app.util.FastClickUtils;

import cn.DorteMex.designlibrary.R;

/**
 * 描述：搜索栏
 */
public class THDesignSearchView extends FrameLayout {

    private EditText searchEdit;

    private TextView clearButton;

    private THDesignButtonView ensureButton;

    private THDesignTextView cancelButton;

    private FrameLayout customContainer;

    /**
     * Default vertical paddings in dp, converted with DensityUtils2.dip2px and used when the
     * searchPaddingTop and searchPaddingBottom attributes are absent.
     */
    private static final int DEFAULT_PADDING_TOP = 6;

    private static final int DEFAULT_PADDING_BOTTOM = 6;

    private String editHint;

    /**
     * Set by setEditText just before it changes the field, so the next onTextChanged reports
     * changeBySetter as true; the watcher clears it after each callback.
     */
    private boolean textSetBySetter;

    /**
     * Starts as the searchEditText attribute and, in editable mode, follows the field's text.
     */
    private String text;

    private SearchEditListener searchEditListener;

    /**
     * Defaults to true; when false the field shows no cursor and has no watcher, clear or focus
     * handling, and only reports touches.
     */
    private boolean editable;

    public THDesignSearchView(@NonNull Context context) {
        this(context, null);
    }

    public THDesignSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.THDesignSearchView);
        int buttonRightMode = 0, defaultPaddingTop = DensityUtils2.dip2px(context, DEFAULT_PADDING_TOP), defaultPaddingBottom = DensityUtils2.dip2px(context, DEFAULT_PADDING_BOTTOM);
        try {
            buttonRightMode = array.getInt(R.styleable.THDesignSearchView_searchButtonRight, 0);
            defaultPaddingTop = array.getDimensionPixelSize(R.styleable.THDesignSearchView_searchPaddingTop, defaultPaddingTop);
            defaultPaddingBottom = array.getDimensionPixelSize(R.styleable.THDesignSearchView_searchPaddingBottom, defaultPaddingBottom);
            editHint = array.getString(R.styleable.THDesignSearchView_searchEditHint);
            text = array.getString(R.styleable.THDesignSearchView_searchEditText);
            editable = array.getBoolean(R.styleable.THDesignSearchView_searchEditable, true);
        } finally {
            array.recycle();
        }

        // Only vertical padding can be set; horizontal padding is forced to 0.
        setPadding(0, defaultPaddingTop, 0, defaultPaddingBottom);
        initViews(context);
        setupListeners();

        // Must follow initViews, since both setters use searchEdit.
        setEditHint(editHint);
        setEditText(text);

        // 0 hides all three right controls, 1 shows the confirm button, 2 the cancel text and 3
        // the custom container; any other value keeps the visibility from the layout.
        switch (buttonRightMode) {
            case 0:
                ensureButton.setVisibility(GONE);
                cancelButton.setVisibility(GONE);
                customContainer.setVisibility(GONE);
                break;
            case 1:
                ensureButton.setVisibility(VISIBLE);
                cancelButton.setVisibility(GONE);
                customContainer.setVisibility(GONE);
                break;
            case 2:
                ensureButton.setVisibility(GONE);
                cancelButton.setVisibility(VISIBLE);
                customContainer.setVisibility(GONE);
                break;
            case 3:
                ensureButton.setVisibility(GONE);
                cancelButton.setVisibility(GONE);
                customContainer.setVisibility(VISIBLE);
                break;
        }
    }

    private void initViews(Context context) {
        // Inflating with this as root makes the layout's views children of this FrameLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_search, this);

        searchEdit = view.findViewById(R.id.search_et);

        // Relies on editable already having been read from the attributes.
        searchEdit.setCursorVisible(editable);

        clearButton = view.findViewById(R.id.search_delete);

        ensureButton = view.findViewById(R.id.search_ensure);

        cancelButton = view.findViewById(R.id.search_cancel);

        customContainer = view.findViewById(R.id.search_custom);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        if (editable) {
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    text = searchEdit.getText().toString();
                    // The clear button is shown only while the field holds text.
                    if (!TextUtils.isEmpty(text)) {
                        clearButton.setVisibility(VISIBLE);
                    } else {
                        clearButton.setVisibility(GONE);
                    }

                    if (searchEditListener != null) {
                        searchEditListener.onTextChanged(text, textSetBySetter);
                    }
                    // Reset even when no listener is set, so only the change caused by setEditText
                    // is flagged.
                    textSetBySetter = false;
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            clearButton.setOnClickListener(this::onClearClick);

            searchEdit.setOnFocusChangeListener(this::onEditFocusChange);
        } else {
            // Taking over touch handling keeps the touch from the field itself, so tapping neither
            // focuses it nor opens the keyboard.
            searchEdit.setOnTouchListener(this::onEditTouch);
        }

        searchEdit.setOnEditorActionListener(this::onEditorAction);

        ensureButton.setOnClickListener(this::onEnsureClick);

        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onClearClick(View v) {
        searchEdit.setText("");
    }

    private void onEditFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    private boolean onEditTouch(View v, MotionEvent event) {
        // Reports only the finger-up of a touch, and skips it when FastClickUtils.isFastClick()
        // flags a repeated tap.
        if (event.getAction() == MotionEvent.ACTION_UP && !FastClickUtils.isFastClick()) {
            if (searchEditListener != null) {
                searchEditListener.onTouchEditView();
            }
        }
        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled; the listener's submit result decides whether the
        // action is consumed, and false lets the default handling run.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (searchEditListener != null) {
                return searchEditListener.submit(searchEdit.getText().toString(), editHint);
            }
        }
        return false;
    }

    private void onEnsureClick(View v) {
        if (searchEditListener != null) {
            // Unlike the IME path, the submit result is ignored here.
            searchEditListener.submit(searchEdit.getText().toString(), editHint);
        }
    }

    private void onCancelClick(View v) {
        if (searchEditListener != null) {
            searchEditListener.cancel(searchEdit.getText().toString());
        }
    }

    /**
     * 显示键盘
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard both with showSoftInput and with toggleSoftInput in forced mode,
        // only while isActive() reports an active view.
        if (imm.isActive()) {
            if (searchEdit != null) {
                imm.showSoftInput(searchEdit, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * Ignored unless the container is visible, i.e. searchButtonRight mode 3; any earlier custom
     * view is replaced, so the container holds at most one child.
     */
    public void addCustomView(@NonNull View view) {
        if (customContainer.getVisibility() == GONE) {
            return;
        }
        customContainer.removeAllViews();
        customContainer.addView(view);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            // A field without a window token, e.g. one not attached, is left alone.
            if (searchEdit != null && searchEdit.getWindowToken() != null) {
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Only turns focusability off; also called from onDetachedFromWindow.
     */
    public void lostEditFocus() {
        searchEdit.setFocusable(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        lostEditFocus();
        super.onDetachedFromWindow();
    }

    public void requestEditFocus() {
        searchEdit.setFocusable(true);
        //此处使可编辑
        searchEdit.setFocusableInTouchMode(true);
        //此行代码获取焦点
        searchEdit.requestFocus();
        searchEdit.findFocus();
    }

    public void setEditHint(String editHint) {
        this.editHint = editHint;
        // A null or empty hint clears the shown hint, while the raw value, possibly null, is what
        // submit receives.
        searchEdit.setHint(TextUtils.isEmpty(editHint) ? "" : editHint);
    }

    public void setEditText(String text) {
        this.text = text;
        textSetBySetter = true;
        // Null shows as an empty field; the stored text keeps the raw value until the watcher
        // overwrites it.
        searchEdit.setText(TextUtils.isEmpty(text) ? "" : text);
        if (editable) {
            // The caret moves to the end only in editable mode.
            searchEdit.setSelection(searchEdit.getText().toString().length());
        }
    }

    public void setSearchEditListener(SearchEditListener searchEditListener) {
        this.searchEditListener = searchEditListener;
    }

    /**
     * No-op defaults so callers override only what they need; submit returns false, which leaves
     * the IME search action unconsumed.
     */
    public abstract static class SimpleSearchEditListener implements SearchEditListener {//辅助子类实现接口

        @Override
        public void onTouchEditView() {

        }

        @Override
        public void onTextChanged(String editText, boolean changeBySetter) {

        }

        @Override
        public void cancel(String editText) {

        }

        @Override
        public boolean submit(String editText, String editHint) {
            return false;
        }

    }

    /**
     * onTouchEditView fires only in non-editable mode and onTextChanged only in editable mode;
     * submit's return value matters only for the IME search action.
     */
    public interface SearchEditListener {

        void onTouchEditView();

        void onTextChanged(String editText, boolean changeBySetter);

        void cancel(String editText);

        boolean submit(String editText, String editHint);

    }

}
