/*
 * Shows a bottom sheet listing complaint reasons and passes the one the user picks back through a
 * ComplaintReasonListener. A lazily created static instance holds the sheet and its adapter. init
 * builds the sheet only when none exists, so later calls on the same object just show it again
 * with the first call's title, list and listener. clean drops the static reference so the next
 * getInstance makes a new object with a new sheet. Tapping a row stores its position in the
 * adapter; confirm hands list.get of that position to the listener, and every dismissal calls
 * listener.dismiss().
 */
package com.dortemex.android.business.purchase.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.adapter.ComplaintReasonAdapter;
import com.dortemex.android.business.purchase.dialog.model.ReasonModel;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

import com.dortemex.android.business.purchase.dialog.listener.ComplaintReasonListener;

public class ComplaintReasonDialog {


    /**
     * Null until the first init, then reused by every later init on this object.
     */
    private QMUIBottomSheet bottomSheet = null;

    private ComplaintReasonAdapter complaintAdapter;

    private static ComplaintReasonDialog instance;

    private ComplaintReasonDialog() {
    }

    /**
     * Lazy creation with no locking.
     */
    public static ComplaintReasonDialog getInstance() {
        if (instance == null) {
            instance = new ComplaintReasonDialog();
        }
        return instance;
    }

    /**
     * Clears only the static reference; the sheet already built stays with the old object.
     */
    public void clean() {
        if (instance != null) {
            instance = null;
        }
    }

    public void init(Activity context, String title, String submit, List<ReasonModel> list, ComplaintReasonListener listener) {
        try {
            // Building the view, the adapter and the listeners happens once per object.
            if (bottomSheet == null) {
                bottomSheet = new QMUIBottomSheet(context);
                View view = context.getLayoutInflater().inflate(R.layout.business_purchase_layout_tire_order_select_gift, null, false);
                ((TextView) view.findViewById(R.id.tv_title)).setText(title);
                ((QMUIRoundButton) view.findViewById(R.id.qrb_confirm)).setText(submit);

                ((ImageView) view.findViewById(R.id.iv_cancel)).setOnClickListener(view1 -> {
                    bottomSheet.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                });
                complaintAdapter = new ComplaintReasonAdapter();
                view.findViewById(R.id.qrb_confirm).setOnClickListener(view1 -> {
                    // -1 means no row has been tapped; otherwise the index points into the same
                    // list given to the adapter.
                    if (complaintAdapter.getCurrentIndex() != -1) {
                        listener.getValue(list.get(complaintAdapter.getCurrentIndex()));
                        bottomSheet.dismiss();
                    } else {
                        // With no selection the sheet stays open and a short toast asks for one.
                        ToastUtil2.getInstance().showShort(context, "请至少选择一项");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view1);
                });

                RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

                complaintAdapter.setOnItemClickListener((adapter, view12, position) -> {
                    // notifyDataSetChanged redraws every row so each one reflects the new current
                    // index.
                    complaintAdapter.setCurrentIndex(position);
                    complaintAdapter.notifyDataSetChanged();

                });

                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(complaintAdapter);

                complaintAdapter.setNewData(list);

                bottomSheet.addContentView(view);

                // Any dismissal, by confirm, the cancel icon or otherwise, reaches
                // listener.dismiss.
                bottomSheet.setOnDismissListener(dialog -> listener.dismiss());
            }
            bottomSheet.show();
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }

}
