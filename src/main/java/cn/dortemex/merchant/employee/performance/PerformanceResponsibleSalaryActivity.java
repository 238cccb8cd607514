/*
 * Shows the responsible-salary explanation layout with a title bar whose back icon is replaced by
 * a close icon; tapping it finishes the activity and records the click.
 */
package cn.dortemex.merchant.employee.performance;

import android.os.Bundle;
import android.view.View;

import cn.dortemex.merchant.R;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;

public class PerformanceResponsibleSalaryActivity extends BaseV2Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_responsible_salary);
        checkGuideIfNeeded();
    }

    /**
     * Only configures the title bar; no title text is set here.
     */
    private void checkGuideIfNeeded() {
        View v = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        MessageInboxViewHolder vh = new MessageInboxViewHolder(v);
        vh.llBack.setVisibility(View.VISIBLE);
        vh.ivBack.setImageResource(R.drawable.cancel);
        vh.llBack.setOnClickListener(this::onBackClick);

        setTitleBarColor(vh.titleBar, R.color.th_color_white);

    }

    private void onBackClick(View view) {

          // Finishes with the alpha transition rather than finishTransparent, then reports the tap
          // to analytics.
          finishWithAlphaTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
