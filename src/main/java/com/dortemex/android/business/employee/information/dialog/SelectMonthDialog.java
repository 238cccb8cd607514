/*
 * Builds a dialog with a title, a year picker, a month picker and cancel and complete buttons,
 * bound from one of two layouts and sized against the screen width. Each constructor sets the
 * content view and then calls initViews. initViews looks up the views, stretches the root layout
 * to the full screen width and hands both pickers to adjustPickerWidths. Callers set up the
 * pickers through the getters and attach click and value-change listeners through the setters.
 * They read the chosen values back with getYear and getMonth once the complete button fires.
 */
package com.dortemex.android.business.employee.information.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

public class SelectMonthDialog extends Dialog
{
    private LinearLayout dialogLayout;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private TextView titleView;
    private Button cancelButton;
    private Button completeButton;

    /**
     * Kept for initViews and adjustPickerWidths, which need it to read the screen width and
     * convert dp to pixels.
     */
    Context context;

    /**
     * The delegated constructor has already set the default layout and bound its views. The
     * content view set here replaces it, and initViews runs again so every field points at views
     * of the layout chosen by isTime.
     */
    public SelectMonthDialog(Context context,int theme,boolean isTime) {
        this(context,theme);
        this.context = context;
        if (isTime) {
            setContentView(R.layout.dialog_select_month);
        } else {
            setContentView(R.layout.select_month_dialog);
        }
        initViews();
    }

    public SelectMonthDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.select_month_dialog);
        initViews();
    }

    private void initViews() {
        dialogLayout = findViewById(R.id.ll_dialog);
        titleView = findViewById(R.id.tv_title);
        yearPicker = findViewById(R.id.np_year);
        monthPicker = findViewById(R.id.np_month);
        completeButton = findViewById(R.id.btn_complete);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnTouchListener(new DownColorTouchListener());
        completeButton.setOnTouchListener(new DownColorTouchListener());

        // Making the root as wide as the screen lets the dialog span the full width while its
        // height follows its content.
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));

        adjustPickerWidths(context, yearPicker,monthPicker);
    }

    /**
     * Each picker gets a third of the screen width left after subtracting 119dp. For example, on a
     * 1080px screen where 119dp converts to 357px, each picker is (1080 - 357) / 3 = 241px wide.
     */
    private void adjustPickerWidths(Context context,NumberPicker... pickers) {

        int dp2px = DensityUtils2.dp2px(context, 119);
        int totollayoutwidth = ScreenUtils2.getScreenWidth(context) - dp2px;
        //均分
        int numcount = 3;

        for (NumberPicker picker : pickers) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(totollayoutwidth / numcount, LinearLayout.LayoutParams.WRAP_CONTENT);
            picker.setLayoutParams(params);
        }
    }

    public Button getButtonCancel() {
        return cancelButton;
    }

    public Button getButtonComplete() {
        return completeButton;
    }

    /**
     * Returns the month picker's current value, within whatever range the caller set through
     * getMonthPicker.
     */
    public int getMonth() {
        return monthPicker.getValue();
    }

    public NumberPicker getMonthPicker() {
        return monthPicker;
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public NumberPicker getYearPicker() {
        return yearPicker;
    }

    public void setOnCancelListener( View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnMonthChangedListener(NumberPicker.OnValueChangedListener listener) {
        monthPicker.setOnValueChangedListener(listener);
    }

    public void setOnYearChangedListener( NumberPicker.OnValueChangedListener listener) {
        yearPicker.setOnValueChangedListener(listener);
    }

    /**
     * On every tap of the complete button, the caller's listener runs first and the analytics
     * click tracking second.
     */
    public void setOncompleteListener(final View.OnClickListener listener) {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                listener.onClick(v);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void setTitle( String title) {
        titleView.setText(title);
    }
}
