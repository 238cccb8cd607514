/*
 * Renders a reservation's handling records as a vertical timeline. Each row has a round dot,
 * connector views above and below it, an operator-plus-operation line, a time, and detail lines.
 * The row at adapter position 0 is styled apart: a 13dp orange-filled dot with a 2dp stroke and
 * darker text. Every other row gets a 9dp grey dot and grey text. Connector visibility depends on
 * whether the row is first, last or in between.
 */
package com.dortemex.android.business.reservation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.reservation.R;
import com.dortemex.android.business.reservation.model.ReserveHandleRecordModel;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

public class ReserveHandleRecordListAdapter extends BaseQuickAdapter<ReserveHandleRecordModel, BaseViewHolder> {

    public ReserveHandleRecordListAdapter() {
        super(R.layout.item_reserve_handle_record);
    }

    /**
     * Null or empty text yields "" so no stray leading space appears; otherwise one space is
     * appended, so "op" becomes "op " before the operation type.
     */
    private String withSpaceSuffix(String text) {
        return TextUtils.isEmpty(text) ? "" : text + " ";
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ReserveHandleRecordModel reserveHandleRecordModel) {
        QMUIRoundButton roundButton = baseViewHolder.getView(R.id.qrb_pot);
        // The cast relies on the round button's background being a QMUIRoundButtonDrawable; any
        // other background throws ClassCastException.
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) roundButton.getBackground();
        // The dot size is changed by editing this params object in both branches below.
        ViewGroup.LayoutParams layoutParams = roundButton.getLayoutParams();
        // Because rows are recycled, every styled property is set in both branches so a row does
        // not keep the other branch's look.
        if (baseViewHolder.getAdapterPosition() == 0) {
            // The first row hides its top connector while keeping its space, and setGone with true
            // keeps its foot connector shown.
            baseViewHolder.getView(R.id.top_view).setVisibility(View.INVISIBLE);
            baseViewHolder.setGone(R.id.foot_view, true);
            background.setStrokeData(DensityUtils2.dip2px(2.0F), ContextHolder.getContext().getResources().getColorStateList(R.color.text_money_clicked));
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_orange));
            layoutParams.height = DensityUtils2.dip2px(13.0F);
            layoutParams.width = DensityUtils2.dip2px(13.0F);
            baseViewHolder.setTextColor(R.id.tv_reserve_operate, mContext.getResources().getColor(R.color.text_label_color));
            baseViewHolder.setTextColor(R.id.tv_reserve_operate_info, mContext.getResources().getColor(R.color.text_label_color));
            baseViewHolder.setTextColor(R.id.tv_reserve_operate_time, mContext.getResources().getColor(R.color.text_non_editable_color));
        } else {
            // Rows after the first show the top connector. Only the last row hides its foot
            // connector, keeping its space. With three rows, the top connector is hidden on row 0
            // only and the foot connector on row 2 only. In a one-row list only the first branch
            // runs, so the foot stays shown.
            baseViewHolder.setGone(R.id.top_view, true);
            background.setStrokeData(DensityUtils2.dip2px(1.0F), ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            layoutParams.height = DensityUtils2.dip2px(9.0F);
            layoutParams.width = DensityUtils2.dip2px(9.0F);
            if (getData().size() - 1 == baseViewHolder.getAdapterPosition()) {
                baseViewHolder.getView(R.id.foot_view).setVisibility(View.INVISIBLE);
            } else {
                baseViewHolder.setGone(R.id.foot_view, true);
            }
            baseViewHolder.setTextColor(R.id.tv_reserve_operate, mContext.getResources().getColor(R.color.th_color_gray));
            baseViewHolder.setTextColor(R.id.tv_reserve_operate_info, mContext.getResources().getColor(R.color.th_color_gray));
            baseViewHolder.setTextColor(R.id.tv_reserve_operate_time, mContext.getResources().getColor(R.color.th_color_gray));
        }
        baseViewHolder.setText(R.id.tv_reserve_operate, withSpaceSuffix(reserveHandleRecordModel.getOperator()) + reserveHandleRecordModel.getOptType());
        baseViewHolder.setText(R.id.tv_reserve_operate_time, reserveHandleRecordModel.getOptTime());
        // Detail lines are joined with newlines and no trailing one, so ["a","b"] becomes "a\nb".
        // A null or empty list sets "" so a recycled row does not keep old text.
        if (reserveHandleRecordModel.getDetail() != null && !reserveHandleRecordModel.getDetail().isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < reserveHandleRecordModel.getDetail().size(); i++) {
                builder.append(reserveHandleRecordModel.getDetail().get(i));
                if (i != reserveHandleRecordModel.getDetail().size() - 1) {
                    builder.append("\n");
                }
            }
            baseViewHolder.setText(R.id.tv_reserve_operate_info, builder.toString());
        } else {
            baseViewHolder.setText(R.id.tv_reserve_operate_info, "");
        }
    }
}
