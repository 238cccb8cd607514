/*
 * Builds a QMUI dialog that lists service channels vertically above a cancel button. The chosen
 * position lives in the public selectionState, which the adapter reads on each bind. On a tap the
 * position is stored, the list is refreshed to move the highlight, and the chosen model goes to
 * the listener. The adapter and cancel button exist only after onCreateContent runs. Before that,
 * setOnItemClickListener and setCancelListerner have no effect.
 */
package com.dortemex.android.business.welcome.verifycode.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.PositionModel;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.adapter.SelectChannelAdapter;
import com.dortemex.android.business.welcome.verifycode.model.ServiceChannelModel;

import java.util.List;

public class SelectChannelDialog extends QMUIDialogBuilder {
    private final List<ServiceChannelModel> channels;
    private SelectChannelAdapter channelAdapter;
    private View cancelButton;
    /**
     * Set in onCreateContent; until then dismiss() does nothing.
     */
    private QMUIDialog dialog;

    public interface OnChannelSelectedListener {
        void select(ServiceChannelModel model);
    }

    /**
     * Starts at -1, meaning no selection, and is passed by reference to the adapter so updates
     * here change its highlight.
     */
    public PositionModel selectionState = new PositionModel(-1);


    public SelectChannelDialog(Context context, List<ServiceChannelModel> channels) {
        super(context);
        this.channels = channels;
    }


    @Override
    protected View onCreateContent(QMUIDialog dialog, QMUIDialogView parent, Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_select_channel, null);
        RecyclerView rvChannelOptions = view.findViewById(R.id.order_dialog_rv_channel);
        cancelButton = view.findViewById(R.id.order_dialog_bt_cancel);
        this.dialog = dialog;
        setCancelListerner(null);
        rvChannelOptions.setLayoutManager(new LinearLayoutManager(context));
        channelAdapter = new SelectChannelAdapter(selectionState);
        rvChannelOptions.setAdapter(channelAdapter);
        channelAdapter.setNewData(channels);
        // The default cancel action dismisses the dialog; a later setCancelListerner call replaces
        // it, so a replacement must dismiss the dialog itself if needed.
        cancelButton.setOnClickListener(v -> onCancelClick(dialog, v));
        return view;
    }

    /**
     * Dismisses first, then records the click for analytics through the Sensors Data tracker.
     */
    @SensorsDataInstrumented
    private static void onCancelClick(QMUIDialog dialog, View v) {
        if (dialog != null) {
            dialog.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Registers only if the adapter already exists, that is after the dialog content was created;
     * an earlier call is dropped.
     */
    public void setOnItemClickListener(OnChannelSelectedListener listener) {
        if (null != channelAdapter) {
            channelAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onChannelItemSelected(listener, baseQuickAdapter, view, i));
        }
    }

    private void onChannelItemSelected(OnChannelSelectedListener listener, BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The position is stored before the refresh so the rebind shows the new highlight; i
        // indexes the same channels list given to setNewData. The listener is called without a
        // null check, so it must be non-null.
        selectionState.setPosition(i);
        channelAdapter.notifyDataSetChanged();
        listener.select(channels.get(i));

    }

    /**
     * Replaces the whole cancel handler, including the default dismiss; ignored before the content
     * is created.
     */
    public void setCancelListerner(View.OnClickListener cancelListener) {
        if (null != cancelButton) {
            cancelButton.setOnClickListener(cancelListener);
        }
    }

    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
