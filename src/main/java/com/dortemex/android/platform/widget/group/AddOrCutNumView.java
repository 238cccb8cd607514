/*
 * A quantity stepper made of a minus button, a number field and a plus button, styled from XML
 * attributes in the constructor. The count lives in num and is kept between minNum and maxNum in
 * two ways: button clicks go through addOrCutNum, which refuses to step past a limit, and every
 * text change in the field is parsed and clamped in onTextChanged. After each change,
 * setButtonAble swaps the button icons to show whether a further step is possible. Listeners are
 * called per click, per change, and once typing pauses, depending on whether manual input is
 * enabled.
 */
package com.dortemex.android.platform.widget.group;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.platform.widget.R;

/**
 * @ Description:自定义加减数量控件
 */

public class AddOrCutNumView extends RelativeLayout {
    /***************
     * * UI
     ******************/

    int reduceImg;
    int reduceImgUnEnable;
    int plusImg;
    int plusImgUnEnable;
    private Context mContext;
    private ImageView iv_reduce, iv_add;
    private EditText et_number;

    /***************
     * 数据
     ******************/
    private int maxNum = 99999;  // 最大数量
    private int minNum = 1; // 最小数量
    private int num = 1; // 输入的数量
    /**
     * When true, field edits reach the listeners through the text watcher. When false, addOrCutNum
     * calls them directly.
     */
    private boolean bEditEnable = false;
    private OnAddOrCutListener addOrCutListener; // 加号，减号
    private OnNumChangeListener mOnNumChangeListener; // 实时监听数量变化
    private OnAfterNumChangeListener mOnAfterNumChangeListener; // 延迟监听数量变化

    public void setOnAddOrCutListener(OnAddOrCutListener addOrCutListener) {
        this.addOrCutListener = addOrCutListener;
    }

    public void setOnNumChangeListener(OnNumChangeListener onNumChangeListener) {
        this.mOnNumChangeListener = onNumChangeListener;
    }

    public void setOnAfterNumChangeListener(OnAfterNumChangeListener onAfterNumChangeListener) {
        this.mOnAfterNumChangeListener = onAfterNumChangeListener;
    }

    // 是否可以输入
    public void setEditAble(boolean bEnable) {
        // This call is ignored while the control is disabled, so editability can change only while
        // isEnable is true.
        if (isEnable) {
            this.bEditEnable = bEnable;
            et_number.setEnabled(bEnable);
        }
    }

    public AddOrCutNumView(Context context) {
        this(context, null);
    }

    public AddOrCutNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AddOrCutNumView);
        //宽高 ，输入框宽度，边框颜色,背景色，输入框颜色，字体大小，输入框的圆角, 图片和置灰的图片
        int width = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkWidth, 40);
        // Like the width above, the fallback is a pixel count rather than dp, so 40 means 40px on
        // every screen density.
        int height = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkHeight, 40);
        int edittextPadding = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkMinInputWidth, 52);
        int edittextColor = typedArray.getColor(R.styleable.AddOrCutNumView_jkInputColor, Color.parseColor("#27313e"));

        int bgColor = typedArray.getColor(R.styleable.AddOrCutNumView_jkBgColor, Color.parseColor("#FFFFFFFF"));

        int strokeColor = typedArray.getColor(R.styleable.AddOrCutNumView_jkStrokeColor, Color.parseColor("#D9D9D9"));
        int strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkStrokeWidth, 1);
        int radius = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkRadius, 0);


        reduceImg = typedArray.getResourceId(R.styleable.AddOrCutNumView_jkReduceImg, R.drawable.platform_widget_cut_num_icon_cut_enable);
        reduceImgUnEnable = typedArray.getResourceId(R.styleable.AddOrCutNumView_jkReduceImgUnEnable, R.drawable.platform_widget_cut_num_icon_cut_disable);
        plusImg = typedArray.getResourceId(R.styleable.AddOrCutNumView_jkPlusImg, R.drawable.platform_widget_cut_num_icon_add_enable);
        plusImgUnEnable = typedArray.getResourceId(R.styleable.AddOrCutNumView_jkPlusImgUnEnable, R.drawable.platform_widget_cut_num_icon_add_disable);

        int txtSize = typedArray.getDimensionPixelSize(R.styleable.AddOrCutNumView_jkTextSize, 16);
        // The converted number goes to setTextSize below, which reads it as sp.
        txtSize = getSize(txtSize, 16);
        // This overrides the field's 99999 initializer, so without the attribute the upper limit
        // is 9999.
        maxNum = typedArray.getInt(R.styleable.AddOrCutNumView_jkMaxNum, 9999); // 最大数量
        minNum = typedArray.getInt(R.styleable.AddOrCutNumView_jkMinNum, 1);// 最小数量
        // Field initializers, including isEnable, handler and delayRun, have already run before
        // this body. So these reads overwrite them, and the watcher below always sees a non-null
        // delayRun.
        isEnable = typedArray.getBoolean(R.styleable.AddOrCutNumView_jkInitState, true);
        bEditEnable = typedArray.getBoolean(R.styleable.AddOrCutNumView_jkEditable, false);

        typedArray.recycle();

        // The drawables are assigned below: index 0 to the minus button, 1 to the field and 2 to
        // the plus button.
        GradientDrawable[] bgPics = createBgPic(bgColor, radius, strokeColor, strokeWidth);

        LayoutInflater.from(context).inflate(R.layout
                .platform_widget_layout_add_cut_num, this, true);

        iv_add = findViewById(R.id.iv_add);
        iv_add.setBackground(bgPics[2]);
        iv_reduce = findViewById(R.id.iv_reduce);
        iv_reduce.setBackground(bgPics[0]);
        ViewGroup.LayoutParams params = iv_reduce.getLayoutParams();
        params.width = width;
        params.height = height;
        ViewGroup.LayoutParams params2 = iv_add.getLayoutParams();
        params2.width = width;
        params2.height = height;
        et_number = findViewById(R.id.et_number);
        et_number.setBackground(bgPics[1]);
        et_number.setMinWidth(edittextPadding);
        et_number.setTextColor(edittextColor);
        et_number.setTextSize(txtSize);
        LinearLayout.LayoutParams EditParams = (LinearLayout.LayoutParams) et_number.getLayoutParams();
        EditParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        // Negative margins of one stroke width pull the field over both buttons, so their
        // adjoining borders overlap instead of drawing a double line.
        EditParams.leftMargin = -strokeWidth;
        EditParams.rightMargin = -strokeWidth;
        EditParams.height = height;

        iv_reduce.setOnClickListener(v -> {
            addOrCutNum(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        iv_add.setOnClickListener(v -> {
            addOrCutNum(true);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        et_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each change cancels the pending delayRun and reposts it, so afterChangeNum fires
                // once, 800ms after the last edit, and only in editable mode.
                if (bEditEnable && mOnAfterNumChangeListener != null) {
                    if (delayRun != null) {
                        //每次editText有变化的时候，则移除上次发出的延迟线程
                        handler.removeCallbacks(delayRun);
                    }
                    handler.postDelayed(delayRun, 800);
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Empty text sets num to minNum, and leaves the field empty.
                    if (et_number.getText().toString().length() == 0) {
                        num = minNum;
                        setButtonAble();
                    } else {
                        // Non-numeric text, or a value beyond int range such as eleven nines,
                        // throws here and falls to the catch below.
                        int num_int = Integer.parseInt(et_number.getText().toString());
                        if (num_int < minNum) {
                            ToastHelper.showInfo(mContext, "不能小于最小数量" + minNum);
                            // setNum rewrites the text, which runs this watcher again with an
                            // in-range value. That nested pass sets num and reports it, and this
                            // outer pass then reports the same num a second time. For example,
                            // typing 12345 with max 9999 ends with the field showing 9999.
                            setNum(minNum);
                            setButtonAble();
                        } else if (num_int > maxNum) {
                            // When maxNum is negative nothing here runs, so the typed text stays
                            // and num keeps its previous value.
                            if (maxNum >= 0) {
                                ToastHelper.showInfo(mContext, "不能大于最大数量" + maxNum);
                                setNum(maxNum);
                                setButtonAble();
                            }
                        } else {
                            num = num_int;
                            setButtonAble();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showInfo(mContext, "不能小于最小数量" + minNum);
                    // The field is reset to minNum, and rewriting it re-enters this watcher with a
                    // valid value.
                    num = minNum;
                    setNum(num);
                }
                if (bEditEnable && mOnNumChangeListener != null) {//实时监听数量
                    mOnNumChangeListener.changeNum(num);
                }
            }
        });

        setButtonAble();

    }

    //延时监听数量变化，避免执行多次的监听动作
    private Handler handler = new Handler();
    /**
     * The runnable reads num when it runs, not when it was posted, so it reports the value left by
     * the last edit. The handler belongs to the thread that built the view, so this runs on that
     * thread's looper.
     */
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if (mOnAfterNumChangeListener != null) {
                mOnAfterNumChangeListener.afterChangeNum(num);
            }
        }
    };

    private void addOrCutNum(boolean bAdd) {
        // While disabled, a click only shows a toast. num and the listeners are left untouched.
        if (!isEnable) {
            ToastHelper.showInfo(mContext, "不可编辑数量");
            return;
        }
        if (bAdd) {
            // At the limit the step is refused with a toast and no listener call, but the icons
            // are still refreshed.
            if (num >= maxNum) {
                ToastHelper.showInfo(mContext, "已达到最大数量");
                setButtonAble();
                return;
            } else {
                num++;
                // addClick runs after num has changed but before the field shows the new value.
                if (addOrCutListener != null) {
                    addOrCutListener.addClick();
                }
            }
        } else {
            if (num <= minNum) {
                ToastHelper.showInfo(mContext, "已达到最小数量");
                setButtonAble();
                return;
            } else {
                num--;
                if (addOrCutListener != null) {
                    addOrCutListener.reduceClick();
                }
            }
        }
        setButtonAble();
        // Writing the text also runs the watcher, which re-parses the in-range value and leaves
        // num as it is.
        et_number.setText(String.valueOf(num));
        // In editable mode the watcher reports through its own path. Only in the non-editable case
        // are both listeners called here, at once and with no delay.
        if (!bEditEnable) {
            //不用手动输入，直接回调监听
            if (mOnNumChangeListener != null) {//实时监听数量变化
                mOnNumChangeListener.changeNum(num);
            }

            if (mOnAfterNumChangeListener != null) {//延迟监听数量变化
                mOnAfterNumChangeListener.afterChangeNum(num);
            }
        }

    }


    private GradientDrawable[] createBgPic(int bgColor, int radius, int strokeColor, int strokeWidth) {
        // GradientDrawable reads radii as x,y pairs for top-left, top-right, bottom-right and
        // bottom-left. This array therefore rounds only the left corners.
        float cornerRadii[] = new float[8];
        cornerRadii[0] = radius;
        cornerRadii[1] = radius;
        cornerRadii[2] = 0;
        cornerRadii[3] = 0;
        cornerRadii[4] = 0;
        cornerRadii[5] = 0;
        cornerRadii[6] = radius;
        cornerRadii[7] = radius;

        GradientDrawable gradientDrawable1 = createShape(bgColor, cornerRadii, strokeWidth, strokeColor);
        // This array rounds only the top-right and bottom-right corners.
        GradientDrawable gradientDrawable2 = createShape(bgColor, new float[]{0, 0, radius, radius,
                radius, radius, 0, 0}, strokeWidth, strokeColor);
        GradientDrawable gradientDrawable3 = createShape(bgColor, new float[]{0, 0, 0, 0,
                0, 0, 0, 0}, strokeWidth, strokeColor);
        // 顺序：左侧圆角、无圆角、右侧圆角
        return new GradientDrawable[]{gradientDrawable1, gradientDrawable3, gradientDrawable2};
    }

    private GradientDrawable createShape(int bgColor, float[] cornerRadii, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadii(cornerRadii);
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }

    /**
     * Returns value unchanged when it equals defuatValue, and otherwise converts it from px to dp.
     * At density 2, a 24px size becomes 12.
     */
    private int getSize(int value, int defuatValue) {
        if (value == defuatValue) {
            return value;
        } else {
            value = DensityUtils2.px2dp(mContext, value);
        }
        return value;
    }

    private void setButtonAble() {
        // The check uses != rather than a range, so an icon greys out only when num equals its
        // limit exactly. Disabling greys out both icons.
        if (num != maxNum && isEnable) {
            iv_add.setImageResource(plusImg);
        } else {
            iv_add.setImageResource(plusImgUnEnable);
        }
        if (num != minNum && isEnable) {
            iv_reduce.setImageResource(reduceImg);
        } else {
            iv_reduce.setImageResource(reduceImgUnEnable);
        }
    }

    /******************************** 接口方法 *******************************/

    public int getMaxNum() {
        return maxNum;
    }

    public int getMinNum() {
        return minNum;
    }

    public String getNum() {
        return String.valueOf(num);
    }

    public void setMaxNum(int maxNum) {
        // This sets the limit only. num and the icons are not rechecked until the next change.
        this.maxNum = maxNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }


    public void setNum(int num) {
        // No clamping happens here. setText runs the watcher, which clamps out-of-range values and
        // reports to the listeners.
        this.num = num;
        et_number.setText(String.valueOf(num));
        et_number.setSelection(String.valueOf(this.num).length()); // 顺序自动调转到最后
    }

    public void setNum(String numStr) {
        int num1;
        try {
            num1 = Integer.parseInt(numStr);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable input falls back to 1.
            num1 = 1;
        }
        // Skipping an equal value avoids a setText and the watcher pass it would trigger.
        if (this.num != num1) {
            this.num = num1;
            et_number.setText(String.valueOf(num1));
            et_number.setSelection(String.valueOf(this.num).length()); // 顺序自动调转到最后
        }
    }

    // 功能不可用，不代表背景变灰
    private boolean isEnable = true;

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        // Disabling replaces both limits with 1. The enabled branch assigns the fields their own
        // current values, so limits replaced by an earlier disable remain 1.
        if (!isEnable) { // 如果不可用，max = min
            setMaxNum(1);
            setMinNum(1);
        } else {
            setMaxNum(maxNum);
            setMinNum(minNum);
        }
        setButtonAble();
    }

    /*********** 点击接口 *******************/
    public interface OnAddOrCutListener {
        void addClick();

        void reduceClick();
    }

    //实时监听数量变化接口，持续输入的时候会监听多次
    public interface OnNumChangeListener {
        void changeNum(int num_new);
    }

    //延迟监听数量变化接口，一段时间停止输入的时候才监听
    public interface OnAfterNumChangeListener {
        void afterChangeNum(int num_new);
    }
}
