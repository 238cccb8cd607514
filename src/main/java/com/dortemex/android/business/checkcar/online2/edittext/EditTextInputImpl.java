package com.dortemex.android.business.checkcar.online2.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.ExtractedText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The input field of a check-item row. It reports focus, text, extracted-text and selection
 * changes to one {@link StateListener}, keeps the list position of its row, and can put the
 * cursor after the last character whenever it gains focus.
 */
public class EditTextInputImpl extends AppCompatEditText {

    private StateListener stateListener;
    /** When true, the cursor goes to the end of the text on focus. */
    private boolean hasPointerLength;
    private int position = -1;

    public EditTextInputImpl(Context context) {
        super(context);
        init();
    }

    public EditTextInputImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextInputImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (stateListener != null) {
                    stateListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setHasPointerLength(boolean hasPointerLength) {
        this.hasPointerLength = hasPointerLength;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The current text, never null. */
    public String getTextString() {
        return getText() == null ? "" : getText().toString();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (focused && hasPointerLength && getText() != null) {
            setSelection(getText().length());
        }
        if (stateListener != null) {
            stateListener.onFocusChanged(focused);
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (stateListener != null) {
            stateListener.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public boolean extractText(android.view.inputmethod.ExtractedTextRequest request, ExtractedText outText) {
        boolean extracted = super.extractText(request, outText);
        if (extracted && stateListener != null) {
            stateListener.onExtractedText(outText);
        }
        return extracted;
    }

    public interface StateListener {
        void onFocusChanged(boolean hasFocus);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void onExtractedText(ExtractedText text);

        void onSelectionChanged(int selStart, int selEnd);
    }
}
