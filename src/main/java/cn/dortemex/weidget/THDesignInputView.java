/*
 * Wraps an InputEditTextView that it builds in code and styles as a single-line or multi-line
 * field. The constructor reads the styled attributes first, then creates and binds the inner field
 * (colors, size, hint, length filter, text watcher, click handler), and only then applies the line
 * style, which needs that field. In multi-line mode with a limit, a "count/limit" counter view is
 * added below the field and updated on every text change. When editing is off, taps on the field
 * go to OnInputViewListener, debounced by FastClickUtils.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import app.util.FastClickUtils;
import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;
import cn.DorteMex.view.InputEditTextView;

public class THDesignInputView extends LinearLayout {
    /**
     * Comes from the inputEditable attribute and defaults to true; enableEdit changes it later.
     * The click handler reads it at tap time.
     */
    private boolean editable;
    private OnInputViewListener listener;
    private InputEditTextView editText;
    /**
     * textSize is in pixels. Its fallback of 14 is a raw pixel count, because
     * getDimensionPixelSize returns pixels.
     */
    private int hintColor, textColor, textSize;
    private String hintText;
    private boolean multiLine = false;
    private boolean limitEnabled = false;
    /**
     * When this is 0 or less, no length filter is set and no counter is shown.
     */
    private int limitWordNum = 0;
    private Drawable background;
    /**
     * Created only in multi-line mode with the limit on, so it is null otherwise; the text watcher
     * checks for that.
     */
    private TextView countView;

    public THDesignInputView(@NonNull Context context) {
        this(context, null);
    }

    public THDesignInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public THDesignInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    //计数
    private void addCountView() {
        // Called after the edit text has been added, so in the vertical layout the counter sits
        // below the field and is right-aligned.
        countView = createCountView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.RIGHT;
        countView.setGravity(Gravity.RIGHT);
        params.topMargin = DensityUtils2.dip2px(getContext(), 12);
        addView(countView, params);
    }

    private void setMultiLineStyle() {
        editText.setSingleLine(false);
        editText.setShowClearIcon(false);
        setOrientation(LinearLayout.VERTICAL);
        // The default 12dp padding applies only when all four sides are zero. Any nonzero side
        // keeps the padding from XML unchanged.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(DensityUtils2.dip2px(getContext(), 12),
                    DensityUtils2.dip2px(getContext(), 12),
                    DensityUtils2.dip2px(getContext(), 12),
                    DensityUtils2.dip2px(getContext(), 12));
        }

        // The counter needs both isLimit and a positive limitWordNum. The length filter in
        // bindEditText needs only limitWordNum > 0.
        if (limitEnabled && limitWordNum > 0) {
            addCountView();
            countView.setText("0/" + limitWordNum);
        }
    }

    private void setSingleLineStyle() {
        editText.setSingleLine(true);
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            setPadding(DensityUtils2.dip2px(getContext(), 5),
                    DensityUtils2.dip2px(getContext(), 5),
                    DensityUtils2.dip2px(getContext(), 5),
                    DensityUtils2.dip2px(getContext(), 5));
        }
    }

    /**
     * Attributes must be read before initEditText, because bindEditText uses them. The line style
     * comes last, because both style methods call editText.
     */
    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THDesignInputView);
        hintColor = typedArray.getColor(R.styleable.THDesignInputView_hintTextColor, context.getResources().getColor(R.color.ued_blackblue4));
        hintText = typedArray.getString(R.styleable.THDesignInputView_hintText);
        textColor = typedArray.getColor(R.styleable.THDesignInputView_inputTextColor, context.getResources().getColor(R.color.ued_blackblue9));
        textSize = typedArray.getDimensionPixelSize(R.styleable.THDesignInputView_inputTextSize, 14);
        background = typedArray.getDrawable(R.styleable.THDesignInputView_backgroundResId);
        multiLine = typedArray.getBoolean(R.styleable.THDesignInputView_isMultiLine, false);
        limitEnabled = typedArray.getBoolean(R.styleable.THDesignInputView_isLimit, false);
        limitWordNum = typedArray.getInt(R.styleable.THDesignInputView_limitWordNum, 0);
        editable = typedArray.getBoolean(R.styleable.THDesignInputView_inputEditable, true);
        // With no backgroundResId given, the background falls back to the white color resource.
        if (background == null) {
            background = context.getResources().getDrawable(R.color.ued_white);
        }
        setBackground(background);
        typedArray.recycle();
        initEditText(context, attrs);
        if (multiLine) {
            setMultiLineStyle();
        } else {
            setSingleLineStyle();
        }

    }

    private void initEditText(Context context, @Nullable AttributeSet attrs) {
        // The same attribute set is passed to the inner field, so it is also built from this
        // view's XML attributes.
        editText = new InputEditTextView(context, attrs);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setBackground(null);
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setCursorVisible(editable);
        LinearLayout.LayoutParams lp;
        // Both branches use MATCH_PARENT width and WRAP_CONTENT height. Only single-line mode
        // centres the field vertically, and only multi-line mode sets a minimum of three lines.
        if (multiLine) {
            editText.setMinLines(3);
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        } else {
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
        }
        addView(editText, lp);
        bindEditText();
    }

    private TextView createCountView() {
        TextView textView = new THDesignTextView(getContext());
        TextViewCompat.setTextAppearance(textView, R.style.CN12_regular16);
        textView.setTextSize(14);
        textView.setTextColor(getContext().getResources().getColor(R.color.ued_blackblue5));
        return textView;
    }


    private void bindEditText() {
        editText.setCustomHintTextColor(hintColor);
        editText.setCustomTextColor(textColor);
        editText.setCustomTextSize(textSize);
        editText.setHint(hintText);
        // LengthFilter caps the character count. For example, with a limit of 200, pasting 250
        // characters keeps only the first 200.
        if (limitWordNum > 0) {
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(limitWordNum);
            editText.setFilters(filters);
        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (limitEnabled && limitWordNum > 0 && countView != null) {
                    String lengthText = editText.getText().length() + "";
                    String limitText = "/" + limitWordNum;
                    countView.setText(lengthText + limitText);
                    // The toast shows whenever a change leaves the length exactly at the limit. It
                    // shows again each time the text is cut back and filled to the limit.
                    if (limitWordNum == s.length()) {
                        Toast.makeText(getContext(), "字数超出可输入范围", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Taps do nothing while the field is editable; otherwise each tap not rejected by
        // FastClickUtils.isFastClick reaches the listener.
        editText.setOnClickListener(v -> {
            if (!FastClickUtils.isFastClick()) {
                if (!editable) {
                    if (listener != null) {
                        listener.onTouchEditView();
                    }
                }
            }
        });
    }

    /**
     * Only the cursor and focusability change here. The field stays enabled, so taps still reach
     * the click listener while editing is off.
     */
    public void enableEdit(boolean editable) {
        this.editable = editable;
        editText.setCursorVisible(this.editable);
        editText.setFocusableInTouchMode(this.editable);
        editText.setFocusable(this.editable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST width, as with wrap_content, is replaced by an exact width from
        // DensityUtils2.getWidth. EXACTLY and UNSPECIFIED specs pass through unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        if (widthMode == MeasureSpec.AT_MOST)
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(DensityUtils2.getWidth(getContext()), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Replaces any earlier listener; passing null stops the tap callbacks.
     */
    public void setOnInputViewListener(OnInputViewListener inputViewListener) {
        this.listener = inputViewListener;
    }

    public interface OnInputViewListener {
        void onTouchEditView();
    }

}
