/*
 * Popup window built around a caller-supplied content view that holds three labels. It spans the
 * full width, takes the height of its content, takes focus and uses a fully transparent
 * background. Callers attach one shared click listener to all three labels through
 * setOnClickListener. They mark the current choice with setSelect, which gives one label the
 * text_orange_color resource and the other two th_color_696969.
 */
package app.ui2;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortemex.android.business.employee.R;

public class CouponStatusPopup extends PopupWindow {
    private Activity activity;
    private TextView tv_passed;
    private TextView tv_canUse;
    private TextView tv_used;

    /**
     * The content view must contain tv_passed, tv_can_use and tv_used, because setOnClickListener
     * and setSelect call methods on these fields without null checks.
     */
    public CouponStatusPopup(Activity activity, View contentView) {
        super(contentView);
        this.activity = activity;
        tv_passed = contentView.findViewById(R.id.tv_passed);
        tv_canUse = contentView.findViewById(R.id.tv_can_use);
        tv_used = contentView.findViewById(R.id.tv_used);
        initPopup();
    }

    private void initPopup() {
        setAnimationStyle(R.style.AlertDialogStyle);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // The background is a color with zero alpha, so only the content view's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * One listener serves all three labels, so it has to tell them apart by the clicked view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        tv_passed.setOnClickListener(listener);
        tv_canUse.setOnClickListener(listener);
        tv_used.setOnClickListener(listener);
    }

    /**
     * Position 0 highlights tv_canUse, 1 highlights tv_used and 2 highlights tv_passed. Any other
     * value leaves all three colors unchanged.
     */
    public void setSelect(int position) {
        switch (position) {
            case 0:
                tv_canUse.setTextColor(ContextCompat.getColor(activity, R.color.text_orange_color));
                tv_passed.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                tv_used.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                break;
            case 1:
                tv_used.setTextColor(ContextCompat.getColor(activity, R.color.text_orange_color));
                tv_passed.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                tv_canUse.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                break;
            case 2:
                tv_passed.setTextColor(ContextCompat.getColor(activity, R.color.text_orange_color));
                tv_canUse.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                tv_used.setTextColor(ContextCompat.getColor(activity, R.color.th_color_696969));
                break;
        }
    }
}
