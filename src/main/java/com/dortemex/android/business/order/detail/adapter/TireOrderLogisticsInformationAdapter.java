/*
 * Binds one tracking event per row into a vertical timeline. The first row is styled as the newest
 * event with a larger highlighted dot, and the last row shows a footer view. Each row may also
 * host a nested list of deliveries, fed through a fresh LogisticsInformationDetailAdapter on every
 * bind. Because rows are recycled, convert sets every visibility, color and dot size in both
 * branches, then applies the dot's layout params at the end.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TrackingDetailModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

public class TireOrderLogisticsInformationAdapter extends BaseQuickAdapter<TrackingDetailModel, BaseViewHolder> {

    public TireOrderLogisticsInformationAdapter() {
        super(R.layout.item_tire_order_logistics_information);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackingDetailModel item) {
        QMUIRoundButton qrb_pot = helper.getView(R.id.qrb_pot);
        // The cast expects the button's background to be the QMUI round drawable. Stroke and fill
        // changes stay on the recycled view, which is why both branches set them.
        QMUIRoundButtonDrawable qmuiRoundBackground = (QMUIRoundButtonDrawable) qrb_pot.getBackground();
        // params is changed in both branches, and the new size only takes effect through the
        // setLayoutParams call at the end of convert.
        ViewGroup.LayoutParams params = qrb_pot.getLayoutParams();
        // Row 0 gets a 13dp dot with a 2dp stroke, and its top connector is made INVISIBLE, which
        // keeps its space unlike GONE. Every other row gets a 9dp dot with a 1dp stroke and a
        // visible top connector.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.top_view).setVisibility(View.INVISIBLE);
            // The detail list is hidden here, but the delivery check below sets its final
            // visibility for every row.
            helper.setGone(R.id.rl_detail, false);
            helper.setTextColor(R.id.tv_des, Color.parseColor("#F8AC59"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#F8AC59"));
            qmuiRoundBackground.setStrokeData(DensityUtils2.dip2px(2),
                    ContextHolder.getContext().getResources().getColorStateList(R.color.text_money_clicked));
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_orange));
            params.height = DensityUtils2.dip2px(13);
            params.width = DensityUtils2.dip2px(13);
        } else {
            helper.setGone(R.id.top_view, true);
            helper.setTextColor(R.id.tv_des, Color.parseColor("#999999"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#999999"));
            qmuiRoundBackground.setStrokeData(DensityUtils2.dip2px(1),
                    ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            qmuiRoundBackground.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            params.height = DensityUtils2.dip2px(9);
            params.width = DensityUtils2.dip2px(9);
        }

        // Only the last row shows foot_view. With 4 events, adapter position 3 shows it and
        // positions 0 to 2 hide it.
        if (getData().size() - 1 == helper.getAdapterPosition()) {
            helper.setGone(R.id.foot_view, false);
        } else {
            helper.setGone(R.id.foot_view, true);
        }

        helper.setText(R.id.tv_des, item.getDescription());
        helper.setText(R.id.tv_time, item.getCreateTime());

        // Rows with at least one delivery show the nested list and hide the separator line;
        // otherwise the list is hidden and the line shown.
        if (item.getDeliveryInfo() != null && item.getDeliveryInfo().getDeliveries().size() > 0) {
            helper.setGone(R.id.rl_detail, true);
            helper.setGone(R.id.line, false);
            RecyclerView rlDetail = helper.getView(R.id.rl_detail);
            // Vertical scrolling is disabled so the nested list lays out all deliveries at full
            // height inside the outer list instead of scrolling on its own.
            rlDetail.setLayoutManager(new LinearLayoutManager(ContextHolder.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // A recycled RecyclerView keeps its decorations, so the spacing decoration is added
            // only once; adding it on every bind would stack the 16-unit top gaps.
            if (rlDetail.getItemDecorationCount() == 0) {
                rlDetail.addItemDecoration(new SpaceItemDecoration(16f, Decoration.TOP));
            }
            LogisticsInformationDetailAdapter adapter = new LogisticsInformationDetailAdapter();
            rlDetail.setAdapter(adapter);
            adapter.setNewData(item.getDeliveryInfo().getDeliveries());
        } else {
            helper.setGone(R.id.rl_detail, false);
            helper.setGone(R.id.line, true);
        }
        qrb_pot.setLayoutParams(params);
    }
}
