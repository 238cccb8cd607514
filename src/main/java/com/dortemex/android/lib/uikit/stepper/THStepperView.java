/*
 * Provides a numeric stepper made of a minus button, an editable number field and a plus button,
 * with the value held in number and kept between minNum and maxNum. Attributes are read first,
 * then the layout is inflated and the listeners are wired, so the initial setNumber call clamps
 * the attribute value. Button clicks and focus loss clamp the value and write it to the field,
 * while typing only parses it. Each path that changes the value ends by recomputing the button
 * flags and then the colors. CountListener receives value changes and out-of-range corrections.
 */
package com.dortemex.android.lib.uikit.stepper;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * 步进器
 */
public class THStepperView extends LinearLayout {

    /**
     * Amount added or subtracted per click; it is not range-checked itself, so the click handlers
     * clamp the result instead.
     */
    private int step = 1;
    /**
     * Current value, mirrored in the text field; afterTextChanged compares against it so a change
     * already reported by a click is not reported twice.
     */
    private int number;
    private int maxNum = 999;
    private int minNum = 1;
    private boolean disabled = false;
    /**
     * addEnabled and reduceEnabled gate the click handlers and pick the button colors; setDisabled
     * forces both false, and updateEnableState leaves them alone while disabled.
     */
    private boolean addEnabled = true;
    private boolean reduceEnabled = true;
    private EditText editText;
    private THTextView reduceButton;
    private THTextView addButton;
    private CountListener countListener;

    public THStepperView(Context context) {
        this(context, null);
    }

    /**
     * Closes the soft keyboard for the field's window; it is called after clicks and on focus loss
     * so the keyboard goes away once editing ends.
     */
    private void hideKeyboard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Runs only with an AttributeSet, so a view created in code keeps the field defaults: max 999,
     * min 1, step 1, and number 0, which setNumber later clamps to 1.
     */
    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (context != null && attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.THStepperView);
            if (typedArray != null) {
                //是否可用
                disabled = typedArray.getBoolean(R.styleable.THStepperView_stepperDisable, false);
                //最大数量限制
                maxNum = typedArray.getInt(R.styleable.THStepperView_stepperMaxNum, 999);
                //最小数量限制
                minNum = typedArray.getInt(R.styleable.THStepperView_stepperMinNum, 1);
                //每次点击增加或减少的步数
                step = typedArray.getInt(R.styleable.THStepperView_stepperStep, 1);
                //默认数量
                number = typedArray.getInt(R.styleable.THStepperView_stepperNumber, minNum);
                // The number default is minNum, which is why minNum is read before it; the array
                // is recycled only after all reads.
                typedArray.recycle();
            }
        }
    }

    private void initView() {
        // Inflates with attachToRoot true, so the three child views exist when findViewById runs
        // below.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_stepper, this, true);
        reduceButton = (THTextView) findViewById(R.id.tv_luts_stepper_reduce);
        addButton = (THTextView) findViewById(R.id.tv_luts_stepper_add);
        editText = (EditText) findViewById(R.id.et_luts_stepper_text);
        setGravity(Gravity.CENTER_VERTICAL);
        // Lets the container itself hold focus, giving the field's focus somewhere to go when it
        // is cleared.
        setFocusable(true);
        setFocusableInTouchMode(true);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // When add is off the click is still tracked, but the value is left untouched.
                if (addEnabled) {
                    editText.clearFocus();
                    //先clear在去隐藏
                    hideKeyboard(editText);
                    // Clamps instead of overshooting: with number 997, step 5 and max 999, 1002 >
                    // 999, so number becomes 999.
                    if ((number + step) > maxNum) {
                        number = maxNum;
                    } else {
                        number = number + step;
                    }
                    // setText triggers afterTextChanged, but number already equals the parsed text
                    // there, so the listener is notified once, here.
                    editText.setText(number + "");
                    if (countListener != null) {
                        countListener.countChangeListener(number);
                    }
                    updateEnableState();
                    updateTextColors();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        reduceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (reduceEnabled) {
                    editText.clearFocus();
                    hideKeyboard(editText);
                    // With number 3, step 5 and min 1, -2 < 1, so number becomes 1.
                    if ((number - step) < minNum) {
                        number = minNum;
                    } else {
                        number = number - step;
                    }
                    editText.setText(number + "");
                    if (countListener != null) {
                        countListener.countChangeListener(number);
                    }
                    updateEnableState();
                    updateTextColors();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String valueOrigin = s.toString();
                    // An empty field counts as minNum while the text stays empty; typed values are
                    // not clamped here, only on focus loss.
                    if ("".equals(valueOrigin)) {
                        valueOrigin = minNum + "";
                    }
                    int valueC = Integer.parseInt(valueOrigin);
                    if (number != valueC) {
                        number = valueC;
                        if (countListener != null) {
                            countListener.countChangeListener(number);
                        }
                    }

                    updateEnableState();
                    updateTextColors();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Out-of-range typed values are corrected only here: typing 1500 with max 999
                // first reports 1500 through afterTextChanged; on focus loss number becomes 999,
                // the out-of-range and then the change callbacks fire, and the text is rewritten.
                if (!hasFocus) {
                    //失去焦点处理
                    try {
                        String valueOrigin = editText.getText().toString();
                        if ("".equals(valueOrigin)) {
                            valueOrigin = minNum + "";
                        }
                        number = Integer.parseInt(valueOrigin);
                        boolean process = false;
                        if (number < minNum) {
                            number = minNum;
                            process = true;
                        } else if (number > maxNum) {
                            number = maxNum;
                            process = true;
                        }
                        // In-range values were already reported while typing, so only a correction
                        // needs callbacks and a refresh.
                        if (process) {
                            editText.setText(number + "");
                            if (countListener != null) {
                                countListener.countOutOfRangeListener(number);
                                countListener.countChangeListener(number);
                            }
                            updateEnableState();
                            updateTextColors();
                        }
                        hideKeyboard(editText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        // setNumber clamps the attribute value and fills the field; setDisabled then applies the
        // disabled state to the field and the buttons.
        setNumber(number);
        setDisabled(disabled);

    }

    private void updateEnableState() {
        // While disabled, the flags stay as setDisabled left them, both false.
        if (!disabled) {

            reduceEnabled = number > minNum;
            addEnabled = number < maxNum;
        }
    }

    /**
     * Enabled buttons are gray700 and disabled ones gray300; the field's color follows only the
     * disabled flag.
     */
    private void updateTextColors() {
        if (reduceButton != null) {
            reduceButton.setTextColor(getResources().getColor(reduceEnabled ? R.color.gray700 : R.color.gray300));
        }
        if (addButton != null) {
            addButton.setTextColor(getResources().getColor(addEnabled ? R.color.gray700 : R.color.gray300));
        }
        if (editText != null) {
            editText.setTextColor(getResources().getColor(!disabled ? R.color.gray700 : R.color.gray300));
        }
    }

    /**
     * 获取当前数量
     */
    public int getNumber() {
        return number;
    }

    /**
     * 是否禁止编辑，默认false
     */
    public THStepperView setDisabled(boolean disabled) {
        // Disabling forces both button flags false; re-enabling lets updateEnableState recompute
        // them from number and the limits.
        this.disabled = disabled;
        if (editText != null) {
            if (disabled) {
                editText.setEnabled(false);
                addEnabled = false;
                reduceEnabled = false;
            } else {
                editText.setEnabled(true);
            }
        }
        updateEnableState();
        updateTextColors();
        return this;
    }

    /**
     * 设置最大数量限制, 默认999
     */
    public THStepperView setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        // Re-clamps the current value to the new limit, so number 10 after setMaxNum(5) becomes 5;
        // no CountListener callback follows, because afterTextChanged finds number already equal
        // to the text.
        setNumber(number);
        return this;
    }

    /**
     * 设置最小数量限制，默认1
     */
    public THStepperView setMinNum(int minNum) {
        this.minNum = minNum;
        setNumber(number);
        return this;
    }

    /**
     * 设置默认展示数量
     */
    public THStepperView setNumber(int currentNumber) {
        // The min check runs first, so if minNum exceeds maxNum the value ends at maxNum.
        if (currentNumber < minNum) {
            currentNumber = minNum;
        }
        if (currentNumber > maxNum) {
            currentNumber = maxNum;
        }
        number = currentNumber;
        if (editText != null) {
            editText.setText(number + "");
        }
        updateEnableState();
        updateTextColors();
        return this;
    }

    /**
     * 单次加减步进值，默认1
     */
    public THStepperView setStep(int step) {
        // Leaves the current value alone; only later clicks use the new step.
        this.step = step;
        return this;
    }

    /**
     * 设置回调监听
     */
    public THStepperView setStepperListener(CountListener countListener){
        this.countListener = countListener;
        return this;
    }

    public THStepperView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THStepperView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initView, which applies number and disabled to the views.
        readAttributes(context, attrs);
        initView();
    }


    /**
     * countChangeListener fires on value changes from clicks, typing or a focus-loss correction;
     * countOutOfRangeListener fires only when focus loss clamps a typed value, and it comes before
     * the change callback.
     */
    public interface CountListener{
        void countChangeListener(int currentCount);
        void countOutOfRangeListener(int currentCount);
    }

}
