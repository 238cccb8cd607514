/*
 * Lets the user choose between one and two swaps. The dialog has two clickable rows with check
 * boxes, and both rows report to the caller's click listener. setViewClick(id) checks the chosen
 * row's box, clears the other and returns that row's label. It dismisses the dialog unless
 * initClick() has just cleared autoDismiss. initClick() simulates a tap on the first row, so a
 * setViewClick call made from that tap preselects the row without closing the dialog.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortemex.android.business.order.R;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.InertCheckBox;

/**
 * 换位个数选择弹框
 */
public class SwapCountDialog extends Dialog {

    /**
     * Reset to true at the end of every setViewClick, so clearing it spares only the next call.
     */
    boolean autoDismiss = true;
    private RelativeLayout oneLayout;
    private RelativeLayout twoLayout;
    private InertCheckBox oneCheckBox;
    private InertCheckBox twoCheckBox;
    private TextView titleView;
    private LinearLayout dialogLayout;


    public SwapCountDialog(Activity context, int theme, View.OnClickListener listener) {
        super(context, theme);
        this.setContentView(R.layout.dialog_select_huanwei_num);

        dialogLayout = (LinearLayout) findViewById(R.id.ll_dialog);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is the screen width minus 40 dp. If 40 dp converts to 120 px on a 1080 px screen,
        // the card is 960 px wide.
        dialogLayout.setLayoutParams(new FrameLayout.LayoutParams(dm.widthPixels - DensityUtils2.dp2px(context, 40.0F), LinearLayout.LayoutParams.WRAP_CONTENT));


        titleView = (TextView) findViewById(R.id.tv_title);


        //换位个数选择
        oneLayout = (RelativeLayout) findViewById(R.id.rl_one);
        twoLayout = (RelativeLayout) findViewById(R.id.rl_two);
        oneCheckBox = (InertCheckBox) findViewById(R.id.cb_select_one);
        twoCheckBox = (InertCheckBox) findViewById(R.id.cb_select_two);


        oneLayout.setOnClickListener(listener);
        twoLayout.setOnClickListener(listener);
    }

    public TextView getTvTitle() {
        return titleView;
    }

    public void initClick(){
        autoDismiss = false;
        oneLayout.performClick();
    }

    /**
     * An id matching neither row leaves both boxes as they are and returns an empty string, but
     * still dismisses when autoDismiss is set.
     */
    public String setViewClick(int id) {
        String itemVal = "";
        if (id == R.id.rl_one) {
            oneCheckBox.setChecked(true);
            twoCheckBox.setChecked(false);
            itemVal = "一个换位";
        } else if (id == R.id.rl_two) {
            oneCheckBox.setChecked(false);
            twoCheckBox.setChecked(true);
            itemVal = "二个换位";
        }
        if(autoDismiss){
            dismiss();
        }
        autoDismiss = true;
        return itemVal;
    }
}
