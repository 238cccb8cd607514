/*
 * Bottom dialog that lists reason strings and reports which row was tapped. newInstance stores the
 * list in the arguments bundle under "exceedLimitReason", and bindData passes a non-null holder to
 * initViewData. That method reads the list back, fills a RecyclerView through
 * ExceedLimitReasonAdapter and wires the close icon. Callers must call setIShowDialogCallback
 * before the user can tap a row, because the item click handler calls the callback directly.
 */
package com.dortemex.android.business.quotation.quotationv3.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.quotation.R;
import com.dortemex.android.business.quotation.quotationv3.adapter.ExceedLimitReasonAdapter;
import com.dortemex.android.business.quotation.widget.ListDividerDecoration;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import reason.ReasonSelectListener;

/**
 * @des 满足管控限制的原因弹窗
 */

public class ExceedLimitReasonDialog extends BaseDialog {

    /**
     * Receives the tapped row index; it is set through setIShowDialogCallback.
     */
    ReasonSelectListener callback;

    @Override
    protected void bindData(@Nullable @androidx.annotation.Nullable ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }

    private void initViewData(ViewHolder holder) {
        ImageView imageView = holder.getView(R.id.iv_exceed_limit_reason_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // The key must match the one written in newInstance.
        List<String> reasons = (List<String>) getOtherData().getSerializable("exceedLimitReason");
        RecyclerView rv_exceed_limit_reason = holder.getView(R.id.rv_exceed_limit_reason);
        BaseQuickAdapter exceedLimitReasonAdapter = new ExceedLimitReasonAdapter();
        exceedLimitReasonAdapter.setNewData(reasons);

        exceedLimitReasonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The dialog stays open after a tap; the position is the index in the list given
                // to newInstance.
                callback.onSelectReason(position);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rv_exceed_limit_reason.setLayoutManager(layoutManager);
        rv_exceed_limit_reason.setAdapter(exceedLimitReasonAdapter);
        // Adds the divider only on the first bind, so binding again does not stack extra dividers.
        if (rv_exceed_limit_reason.getItemDecorationCount() == 0) {
            ListDividerDecoration decor = new ListDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL);
            decor.setDrawable(getActivity().getResources().getColor(R.color.th_color_F1F2F5), 1);
            rv_exceed_limit_reason.addItemDecoration(decor);
        }
    }


    /**
     * The list travels in the Bundle, so the dialog can read it again whenever it binds its views.
     */
    public static ExceedLimitReasonDialog newInstance(@NonNull ArrayList<String> exceedLimitReason) {
        ExceedLimitReasonDialog dialog = new ExceedLimitReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("exceedLimitReason", exceedLimitReason);
        dialog.configs(-1, R.layout.layout_exceed_limit_reason, -1, -2, BaseDialog.LayoutIndexs.Bottom, bundle);
        return dialog;
    }

    /**
     * Replaces any earlier listener; only the last one set gets row taps.
     */
    public void setIShowDialogCallback(ReasonSelectListener callback) {
        this.callback = callback;
    }
}
