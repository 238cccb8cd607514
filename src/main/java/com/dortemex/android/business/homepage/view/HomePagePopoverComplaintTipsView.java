/*
 * Builds the complaint tip popover from an inflated layout and reports which part was tapped to a
 * single ComplaintTipsListener as a string. The confirm button gives "know", the cancel icon gives
 * "cancel", and any other tap on the popover gives "all". Each tap is also passed to the Sensors
 * Data auto-track helper, even when no listener is set.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView;

public class HomePagePopoverComplaintTipsView extends LinearLayout implements View.OnClickListener {
    private ComplaintTipsListener listener;

    public HomePagePopoverComplaintTipsView(Context context) {
        this(context, null);
    }

    public HomePagePopoverComplaintTipsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePagePopoverComplaintTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical orientation is set before inflating so the layout's children stack top to
        // bottom inside this LinearLayout.
        this.setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.business_homepage_popover_tips_complaint, this);
        THButton btn_bhptc_know = findViewById(R.id.btn_bhptc_know);
        TuhuIconFontTextView tv_bhptc_cancel = findViewById(R.id.tv_bhptc_cancel);
        btn_bhptc_know.setOnClickListener(this);
        tv_bhptc_cancel.setOnClickListener(this);
        // The root listens as well, but the two children handle their own taps, so only taps
        // elsewhere on the popover reach this and come out as "all".
        this.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_bhptc_know) {
            if (listener != null) {
                listener.onClick("know");
            }
        } else if (id == R.id.tv_bhptc_cancel) {
            if (listener != null) {
                listener.onClick("cancel");
            }
        } else {
            if (listener != null) {
                listener.onClick("all");
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener; passing null makes taps tracking-only.
     */
    public void setTipViewListener(ComplaintTipsListener listener) {
        this.listener = listener;
    }

    public interface ComplaintTipsListener {
        void onClick(String type);
    }
}
