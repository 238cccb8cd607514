/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text,
 * empties itself when that icon's area is tapped, and opens or closes the soft keyboard as focus
 * changes. The constructors funnel into init and initClearIcon, which capture the icon, hide it,
 * and register the view as its own focus and text listener. From then on onTextChanged toggles the
 * icon through setClearIconVisible. onTouchEvent treats a tap as a clear only while the icon
 * occupies the right slot, then notifies the optional ClearTextListener.
 */
package cn.DorteMex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import cn.DorteMex.designlibrary.R;

public class InputEditTextView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {

    /**
     * 删除按钮的引用
     */
    private Drawable clearIcon;
    /**
     * 是否显示删除图标
     */
    private boolean showClearIcon = true;
    /**
     * 清空文本内容时的回调
     */
    private ClearTextListener clearListener;

    public interface ClearTextListener {
        void onClear();
    }

    private void initClearIcon() {
        // Index 2 of the compound drawables is the right slot. A drawable set there from XML is
        // reused; otherwise the bundled delete icon is loaded and given bounds of its intrinsic
        // size, because setCompoundDrawables draws a drawable only at the bounds it already has.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getContext().getResources().getDrawable(R.drawable.icon_input_delete);
            clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        }
        // The icon starts hidden, and these listener registrations let the view react to its own
        // focus and text changes.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void showKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the input method manager reports itself active for
        // this context.
        if (inputManager.isActive()) {
            inputManager.showSoftInput(this, InputMethodManager.SHOW_FORCED);
            inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public InputEditTextView(@NonNull Context context) {
        this(context, null);
    }

    public InputEditTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initClearIcon();
    }

    public void hideKeyboard() {
        final InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // A detached view has no window token, so the hide call is skipped rather than given a
        // null window.
        if (inputManager.isActive() && getWindowToken() != null) {
            inputManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus opens the keyboard and losing it closes it, so moving between fields swaps
        // the keyboard's target.
        if (hasFocus) {
            showKeyboard();
        } else {
            hideKeyboard();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The icon shows only while text is non-empty and showClearIcon is true: typing "a" shows
        // it, and deleting back to "" hides it.
        if (showClearIcon) {
            setClearIconVisible(s.length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden icon leaves this slot null, so taps cannot clear the text while the icon is not
        // visible.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is a strip one icon wide that ends at the right padding edge. For
                // width 600, paddingRight 20 and an icon 48 wide, x must fall between 532 and 580;
                // y is not checked.
                boolean touchable = event.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing the text fires onTextChanged with an empty sequence, which hides
                    // the icon before the listener runs. The event still reaches super below, so
                    // normal cursor handling continues.
                    this.setText("");
                    if (clearListener != null) {
                        clearListener.onClear();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 动态设置清除图标是否显示
     */
    public void setClearIconVisible(boolean visible) {
        // Only the right slot is replaced; the left, top and bottom drawables are passed back
        // unchanged.
        Drawable rightDrawable = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);

    }

    /**
     * 设置自定义提示文字颜色
     */
    public void setCustomHintTextColor(int hintColor) {
        setHintTextColor(hintColor);
    }


    /**
     * 设置自定义输入文字颜色
     */
    public void setCustomTextColor(int textColor) {
        setTextColor(textColor);
    }


    /**
     * 设置自定义输入文字大小
     */
    public void setCustomTextSize(int textSize) {
        // The single-argument setTextSize interprets the value in scaled pixels (sp).
        setTextSize(textSize);
    }

    /**
     * 清空文本内容时的回调
     */
    public void setOnClearTextListener(ClearTextListener clearListener) {
        this.clearListener = clearListener;
    }

    /**
     * 是否显示清除图标
     */
    public void setShowClearIcon(boolean showClearIcon) {
        // There is no immediate redraw here; the new setting takes effect at the next text change.
        this.showClearIcon = showClearIcon;
    }

}
