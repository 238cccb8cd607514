/*
 * Renders a work status picker with up to two options, each a coloured dot and a label, listing
 * the statuses other than the current one. handleSetStatusCode must run before taps do anything.
 * It asks WorkStatus.getOtherStatuses for the alternatives, binds the first two to the option
 * rows, hides unused rows and sets padding to match how many rows are visible. A tap on a row
 * hands the matching WorkStatus from that same list to the WorkStatusClickListener, guarded
 * against fast repeat taps.
 */
package com.dortemex.android.business.homepage.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.constant.WorkStatus;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastDoubleClickUtils;

import java.util.List;

/**
 * <p>
 * 工作状态弹框选项view
 */

public class HomePagePopupWorkStatusView extends LinearLayout implements View.OnClickListener {
    LinearLayout optionOneLayout;
    LinearLayout optionTwoLayout;
    QMUIRoundButton optionOneDot, optionTwoDot;
    THTextView optionOneText, optionTwoText;
    private WorkStatusClickListener optionClickListener;
    /**
     * Kept from the last handleSetStatusCode call so that onClick maps row one to index 0 and row
     * two to index 1; it is null until then, which onClick checks.
     */
    private List<WorkStatus> workStatuses;
    private int statusCode;

    public HomePagePopupWorkStatusView(Context context) {
        this(context, null);
    }

    public HomePagePopupWorkStatusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePagePopupWorkStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white100));
        LayoutInflater.from(context).inflate(R.layout.business_homepage_popup_tech_work_status_option, this);
        optionOneLayout = findViewById(R.id.ll_bhptwso_Employee_work_status_option_one);
        optionTwoLayout = findViewById(R.id.ll_bhptwso_Employee_work_status_option_two);
        // Both rows inflate the same item layout, so the dot and text ids repeat and must be
        // looked up inside each row rather than from this view.
        optionOneDot = optionOneLayout.findViewById(R.id.rb_bhptwsoi_Employee_work_status_dot);
        optionOneText = optionOneLayout.findViewById(R.id.tv_bhptwsoi_Employee_work_status_text);
        optionTwoDot = optionTwoLayout.findViewById(R.id.rb_bhptwsoi_Employee_work_status_dot);
        optionTwoText = optionTwoLayout.findViewById(R.id.tv_bhptwsoi_Employee_work_status_text);

        optionOneLayout.setOnClickListener(this);
        optionTwoLayout.setOnClickListener(this);
    }

    @SuppressLint("UseCompatLoadingForColorStateLists")
    private void bindOption(QMUIRoundButton dot, THTextView text, WorkStatus workStatus) {
        // The dot's background is cast to QMUIRoundButtonDrawable and its fill replaced with the
        // status's colour state list, while the label always uses gray700.
        QMUIRoundButtonDrawable optionOneDotBackground = (QMUIRoundButtonDrawable) dot.getBackground();
        optionOneDotBackground.setBgData(this.getResources().getColorStateList(workStatus.getDotColor()));
        text.setText(workStatus.getDisplayName());
        text.setTextColor(getResources().getColor(R.color.gray700));
    }

    public void handleSetStatusCode(int status) {
        this.statusCode = status;
        workStatuses = WorkStatus.getOtherStatuses(status);
        // With no alternatives, both rows are hidden and nothing is bound.
        if (workStatuses.isEmpty()) {
            optionOneLayout.setVisibility(GONE);
            optionTwoLayout.setVisibility(GONE);
            return;
        }
        // Only the first two entries are ever shown; any further statuses in the list are ignored.
        bindOption(optionOneDot, optionOneText, workStatuses.get(0));
        optionOneLayout.setVisibility(VISIBLE);

        // The 12dp value is the inner vertical gap between the two rows and the 16dp value is used
        // for the outer edges. With two options, row one gets 16dp on left, top and right and 12dp
        // below, and row two gets 12dp above and 16dp elsewhere. A single row gets 16dp all round.
        int optionHorizontalPadding = DensityUtils2.dp2px(12.0F);
        int verticalPadding = DensityUtils2.dp2px(16.0F);
        if (workStatuses.size() > 1) {
            bindOption(optionTwoDot, optionTwoText, workStatuses.get(1));
            optionTwoLayout.setVisibility(VISIBLE);
            optionOneLayout.setPadding(verticalPadding, verticalPadding, verticalPadding, optionHorizontalPadding);
            optionTwoLayout.setPadding(verticalPadding, optionHorizontalPadding, verticalPadding, verticalPadding);
        } else {
            optionTwoLayout.setVisibility(GONE);
            optionOneLayout.setPadding(verticalPadding, verticalPadding, verticalPadding, verticalPadding);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_bhptwso_Employee_work_status_option_one) {
            // The double-click check is keyed on each row's own id, so a quick tap on one row does
            // not block the other.
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_bhptwso_Employee_work_status_option_one)
                    && optionClickListener != null && workStatuses != null && !workStatuses.isEmpty()) {
                optionClickListener.onClick(workStatuses.get(0));
            }
        } else if (v.getId() == R.id.ll_bhptwso_Employee_work_status_option_two) {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_bhptwso_Employee_work_status_option_two)
                    && optionClickListener != null && workStatuses != null && workStatuses.size() > 1) {
                optionClickListener.onClick(workStatuses.get(1));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Replaces any earlier listener; while none is set, taps are only tracked.
     */
    public void setOptionClickListener(WorkStatusClickListener listener) {
        optionClickListener = listener;
    }

    public interface WorkStatusClickListener {
        void onClick(WorkStatus workStatus);
    }
}
