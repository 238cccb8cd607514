/*
 * Binds reservation handling records into item_reserve_handle_record rows drawn as a vertical
 * timeline of dots and connector views. Row style depends on adapter position: the first row gets
 * a larger bordered dot and darker text, later rows a smaller grey dot and grey text, and the last
 * row hides its bottom connector. Each row then shows the operator with the operation type, the
 * time, and the detail lines. Styles are set on every bind because holders are recycled between
 * positions.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveHandleRecordModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;

public class ReserveHandleRecordListAdapter extends BaseQuickAdapter<ReserveHandleRecordModel, BaseViewHolder> {
    public ReserveHandleRecordListAdapter() {
        super(R.layout.item_reserve_handle_record);
    }

    @Override
    protected void convert(BaseViewHolder holder, ReserveHandleRecordModel data) {
        bindItem(holder, data);
    }

    protected void bindItem(BaseViewHolder holder, ReserveHandleRecordModel data) {
        // The dot's background is cast to QMUIRoundButtonDrawable so stroke and fill can be
        // changed per row, and its layout params object is edited in place to resize it.
        QMUIRoundButton roundButton = (QMUIRoundButton) holder.getView(R.id.qrb_pot);
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) roundButton.getBackground();
        ViewGroup.LayoutParams layoutParams = roundButton.getLayoutParams();

        // First record: the top connector is INVISIBLE, keeping its space but drawing nothing, the
        // bottom connector is visible, and the dot is 13dp with a 2dp border. With only one record
        // this branch still runs, so its bottom connector stays visible.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.top_view).setVisibility(View.INVISIBLE);
            holder.setGone(R.id.foot_view, true);

            background.setStrokeData(DensityUtils2.dip2px(2.0F),
                    ContextHolder.getContext().getResources().getColorStateList(R.color.text_money_clicked));
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.th_color_light_orange));
            layoutParams.height = DensityUtils2.dip2px(13.0F);
            layoutParams.width = DensityUtils2.dip2px(13.0F);

            holder.setTextColor(R.id.tv_reserve_operate, mContext.getResources().getColor(R.color.text_label_color));
            holder.setTextColor(R.id.tv_reserve_operate_info, mContext.getResources().getColor(R.color.text_label_color));
            holder.setTextColor(R.id.tv_reserve_operate_time, mContext.getResources().getColor(R.color.text_non_editable_color));

        } else {
            // Later records: top connector visible, dot 9dp with a 1dp border in the same colour
            // as its fill.
            holder.setGone(R.id.top_view, true);

            background.setStrokeData(DensityUtils2.dip2px(1.0F),
                    ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            background.setBgData(ContextHolder.getContext().getResources().getColorStateList(R.color.color_D8D8D8));
            layoutParams.height = DensityUtils2.dip2px(9.0F);
            layoutParams.width = DensityUtils2.dip2px(9.0F);

            // Compares against the last index; for 4 records, position 3 gets an invisible bottom
            // connector while positions 1 and 2 keep a visible one.
            if (getData().size() - 1 == holder.getAdapterPosition()) {
                holder.getView(R.id.foot_view).setVisibility(View.INVISIBLE);
            } else {
                holder.setGone(R.id.foot_view, true);
            }
            holder.setTextColor(R.id.tv_reserve_operate, mContext.getResources().getColor(R.color.th_color_gray));
            holder.setTextColor(R.id.tv_reserve_operate_info, mContext.getResources().getColor(R.color.th_color_gray));
            holder.setTextColor(R.id.tv_reserve_operate_time, mContext.getResources().getColor(R.color.th_color_gray));
        }

        // formatOperator supplies the separating space, so operator "Admin" with type "confirmed"
        // gives "Admin confirmed", and an empty operator gives just the type.
        holder.setText(R.id.tv_reserve_operate, formatOperator(data.getOperator()) + data.getOptType());
        holder.setText(R.id.tv_reserve_operate_time, data.getOptTime());

        // Joins detail entries with newlines and no trailing one, so ["a", "b"] becomes "a\nb"; a
        // null or empty list sets "" so recycled rows lose old text.
        if (data.getDetail() != null && !data.getDetail().isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.getDetail().size(); i++) {
                sb.append(data.getDetail().get(i));
                if (i != data.getDetail().size() - 1) {
                    sb.append("\n");
                }
            }
            holder.setText(R.id.tv_reserve_operate_info, sb.toString());
        } else {
            holder.setText(R.id.tv_reserve_operate_info, "");
        }
    }

    /**
     * Returns "" for null or empty input, otherwise the operator followed by one space.
     */
    private String formatOperator(String operator) {
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        return operator + " ";
    }

}
