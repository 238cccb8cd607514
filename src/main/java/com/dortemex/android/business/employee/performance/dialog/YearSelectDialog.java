/*
 * Shows a year picker in a popup as wide as the screen, with complete and cancel buttons whose
 * behaviour the caller supplies. Each constructor sets a content layout and then runs initViews,
 * which binds the title, picker and buttons, adds the press-colour touch listener to both buttons,
 * stretches the root to the screen width and sizes the picker. Callers attach listeners after
 * construction and read the choice through getYear.
 */
package com.dortemex.android.business.employee.performance.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.view.NumberPicker;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

/**
 *
 * 滚动的年份选择dialog
 */

public class YearSelectDialog extends Dialog {
    private TextView titleView;
    private NumberPicker yearPicker;

    private Button completeButton;
    private Button cancelButton;

    Context context;

    private LinearLayout dialogLayout;
    /**
     * @param showTopTitle 是否显示标题
     */
    public YearSelectDialog(Context context, int style , boolean showTopTitle){
        // Delegating first inflates the plain layout and binds its views; the setContentView below
        // then replaces that layout, and the second initViews call rebinds every field to the new
        // views and reapplies the touch listeners and sizes.
        this(context, style);

        this.context =context;
        if (showTopTitle) {
            setContentView(R.layout.dialog_select_year_top_title);

        } else {
            setContentView(R.layout.dialog_select_year);
        }
        initViews();
    }

    public YearSelectDialog(Context context, int style) {
        super(context, style);
        this.context =context;
        setContentView(R.layout.dialog_select_year);
        initViews();
    }
    private void initViews() {
        dialogLayout = findViewById(R.id.ll_dialog);

        yearPicker = findViewById(R.id.np_year);

        titleView = findViewById(R.id.tv_title);

        completeButton = findViewById(R.id.btn_complete);
        cancelButton = findViewById(R.id.btn_cancel);

        cancelButton.setOnTouchListener(new DownColorTouchListener());
        completeButton.setOnTouchListener(new DownColorTouchListener());


        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(context), FrameLayout.LayoutParams.WRAP_CONTENT));

        adjustPickerWidth(context, yearPicker);
    }

    /**
     * 动态设置时间选择条的宽度
     */
    private void adjustPickerWidth(Context context, NumberPicker numberPicker){
        int screenWidth = ScreenUtils2.getScreenWidth(context);
        // If dp2px gives 357 px for 119, a 1080 px screen yields (1080 - 357) / 3 = 241 px for the
        // picker; integer division drops any remainder.
        int pickerWidth = (screenWidth - DensityUtils2.dp2px(context , 119)) / 3;
        numberPicker.setLayoutParams(new LinearLayout.LayoutParams(pickerWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /**
     * @return the buttonCancel
     */
    public Button getButtonCancel() {
        return cancelButton;
    }

    /**
     * @return the buttonComplete
     */
    public Button getButtonComplete() {
        return completeButton;
    }


    public int getYear() {
        // Reads the picker at the moment of the call, so it reflects the current scroll position
        // whether or not complete was pressed.
        return yearPicker.getValue();
    }

    public NumberPicker getYearPicker() {
        return yearPicker;
    }

    /**
     * set cancel button click listener. you can dismiss the dialog
     * in your listener. that won't dismiss automatically.
     *
     * @param listener listener for cancel button.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        // Because it takes a View.OnClickListener, this overloads rather than overrides
        // Dialog.setOnCancelListener and does not react to back-press or outside-touch
        // cancellation; unlike the complete button, clicks here are not reported to analytics.
        cancelButton.setOnClickListener(listener);
    }

    public void setOnYearChangedListener(NumberPicker.OnValueChangedListener onYearChangedListener){
        yearPicker.setOnValueChangedListener(onYearChangedListener);
    }
    /**
     * set confirm button click listener.you can dismiss the dialog
     * in your listener. that won't dismiss automatically.
     *
     * @param listener listener for complete button
     */
    public void setOncompleteListener(View.OnClickListener listener) {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // The caller's listener runs first, then the click is reported; a null listener
                // gets past this method but fails on the first click.
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        // Overloads Dialog.setTitle by writing into the layout's own title view instead of the
        // window title.
        titleView.setText(title);
    }
}
