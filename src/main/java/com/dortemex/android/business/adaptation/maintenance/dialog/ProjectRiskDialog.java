/*
 * Shows a titled dialog listing plain strings. It uses the same layout resource as the project
 * explanation dialog, but with a String-based risk adapter. The constructor sizes the dialog to
 * 85% of screen width, wires OK to dismiss and prepares the list. Callers then set the heading
 * with setDialogTitle and the rows with updateData, in any order after construction.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectRiskAdapter;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.List;

import com.dortemex.android.business.adaptation.maintenance.widget.ExplainItemDecoration;

public class ProjectRiskDialog extends Dialog {

    private ProjectRiskAdapter riskAdapter;
    /**
     * Looked up once from the shared layout so each caller can put its own heading on the dialog.
     */
    private TextView titleView;

    public ProjectRiskDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.layout_by_project_explain);
        LinearLayout layout = findViewById(R.id.ll_dialog);
        titleView = findViewById(R.id.tv_title);
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // 85% of the display width in pixels, truncated: a 720 px wide screen gives 612 px. The
        // height wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (outMetrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        ButtonBgUi okView = findViewById(R.id.bt_ok);
        okView.setOnClickListener(this::onOkClick);

        RecyclerView rvExplain = findViewById(R.id.rv_explain);
        rvExplain.setLayoutManager(new LinearLayoutManager(context));
        rvExplain.addItemDecoration(new ExplainItemDecoration());
        riskAdapter = new ProjectRiskAdapter();
        rvExplain.setAdapter(riskAdapter);
    }

    /**
     * Dismisses, then hands the clicked view to the Sensors Data click tracker.
     */
    @SensorsDataInstrumented
    private void onOkClick(View bt) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(bt);
    }

    public void setDialogTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Replaces the risk adapter's data with the given strings.
     */
    public void updateData(List<String> list) {
        riskAdapter.setNewData(list);
    }
}
