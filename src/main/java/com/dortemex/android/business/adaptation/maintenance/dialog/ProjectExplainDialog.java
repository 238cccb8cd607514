/*
 * Shows a dialog that lists project explanations, one BaoYangProjectModel per row. The constructor
 * inflates the layout and sizes the dialog to 85% of screen width. It also wires the OK button to
 * dismiss and sets up a vertical RecyclerView with its own adapter. Callers then fill the list
 * through updateData at any time after construction.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProjectExplainAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.BaoYangProjectModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.List;

import com.dortemex.android.business.adaptation.maintenance.widget.ExplainItemDecoration;

public class ProjectExplainDialog extends Dialog {

    /**
     * Created once in the constructor and never reassigned, so updateData can always reach it.
     */
    private ProjectExplainAdapter explainAdapter;

    public ProjectExplainDialog(Activity context) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.layout_by_project_explain);
        LinearLayout layout = findViewById(R.id.ll_dialog);
        DisplayMetrics outMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // The width is 85% of the display width in pixels, truncated to int: a 1080 px wide screen
        // gives 918 px. The height wraps the content.
        layout.setLayoutParams(new FrameLayout.LayoutParams((int) (outMetrics.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));

        ButtonBgUi okView = findViewById(R.id.bt_ok);
        okView.setOnClickListener(this::onOkClick);

        RecyclerView rvExplain = findViewById(R.id.rv_explain);
        rvExplain.setLayoutManager(new LinearLayoutManager(context));
        rvExplain.addItemDecoration(new ExplainItemDecoration());
        explainAdapter = new ProjectExplainAdapter();
        rvExplain.setAdapter(explainAdapter);
    }

    /**
     * Closes the dialog first, then reports the clicked view to the Sensors Data click tracker.
     */
    @SensorsDataInstrumented
    private void onOkClick(View bt) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(bt);
    }

    /**
     * Replaces the adapter's data with the given models; this is the only way rows reach the list.
     */
    public void updateData(List<BaoYangProjectModel> list) {
        explainAdapter.setNewData(list);
    }
}
