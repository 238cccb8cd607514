/*
 * Dialog with two number pickers for a year and a quarter, stretched to the screen width. Pressing
 * the complete button reads both picker values and passes them to the OnTimeSelectListener with a
 * display label built from the quarter, then reports the click to the Sensors Data tracking
 * helper. The lambda itself does not dismiss the dialog. The cancel button has no click action
 * until setOnCancelListener is called. The getters expose the pickers and buttons so callers can
 * set them up further.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.view.NumberPicker;
import com.dortemex.android.platform.tool.listener.DownColorTouchListener;

public class QuarterSelectDialog extends Dialog {
    private LinearLayout ll_dialog;
    private NumberPicker np_year;
    private NumberPicker np_quarter;
    private Button btn_complete;
    private Button btn_cancel;

    public QuarterSelectDialog(Context context, int themeResId,
                               OnTimeSelectListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_select_quarter);

        ll_dialog = findViewById(R.id.ll_dialog);
        np_year = findViewById(R.id.np_year);
        np_quarter = findViewById(R.id.np_quarter);
        btn_complete = findViewById(R.id.btn_complete);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnTouchListener(new DownColorTouchListener());
        btn_complete.setOnTouchListener(new DownColorTouchListener());
        // The listener captured here must be non-null, or pressing complete throws.
        btn_complete.setOnClickListener(v -> {
            int year = np_year.getValue();
            int quarter = np_quarter.getValue();
            // Label example: quarter 3 gives "第3季度". The year is passed only as a number.
            listener.selectTime(year, quarter, "第" + quarter + "季度");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The dialog root is set to the full screen width in pixels with content height, replacing
        // whatever width the layout gave it.
        ll_dialog.setLayoutParams(new FrameLayout.LayoutParams(ScreenUtils2.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
        setPickerWidth(context, np_year);
    }

    /**
     * Called only for np_year in the constructor, so np_quarter keeps its layout width. Example: a
     * 1080 px screen with dp2px(119) = 357 px at density 3 gives (1080 - 357) / 3 = 241 px;
     * integer division drops any remainder.
     */
    private void setPickerWidth(Context context, NumberPicker picker) {
        int valueWidth = (ScreenUtils2.getScreenWidth(context) - DensityUtils2.dp2px(context
                , 119)) / 3;
        picker.setLayoutParams(new LinearLayout.LayoutParams(valueWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public Button getButtonCancel() {
        return btn_cancel;
    }

    public Button getButtonComplete() {
        return btn_complete;
    }

    public NumberPicker getNp_quarter() {
        return np_quarter;
    }

    /**
     * Reads the picker's current value at call time, not the value that was last confirmed.
     */
    public int getQuarter() {
        return np_quarter.getValue();
    }

    public int getYear() {
        return np_year.getValue();
    }

    public NumberPicker getYearPicker() {
        return np_year;
    }

    /**
     * This overloads Dialog.setOnCancelListener(DialogInterface.OnCancelListener) rather than
     * overriding it, because the parameter type differs. It only sets the cancel button's click
     * listener.
     */
    public void setOnCancelListener(View.OnClickListener listener) {
        btn_cancel.setOnClickListener(listener);
    }

    public interface OnTimeSelectListener {
        void selectTime(int year, int quarter, String showText);
    }
}
