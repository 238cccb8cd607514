/*
 * Renders dispatchable employees as single-choice rows in the item_arrive_batch_dispatch_employee
 * layout. The adapter holds one selected position. bindEmployee compares it with each row's
 * adapter position to check that row's InertCheckBox. Each row also shows the name, the work
 * status, a full or dimmed background, and an optional coloured tag taken from the first of the
 * employee's tags.
 */
package cn.dortemex.merchant.shop_dispatch.take_send_car.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.model.DispatchEmploee;
import cn.dortemex.merchant.shop_dispatch.arrive_v2.model.DispatchEmployeeTags;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.lib.widget.InertCheckBox;

public class TakeSendCarTechAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {
    /**
     * Starts at 0, so the first row appears checked until setSelectPos changes it; rows update
     * only when rebound.
     */
    private int selectPos = 0;

    public TakeSendCarTechAdapter() {
        super(R.layout.item_arrive_batch_dispatch_employee);
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos() {
        return selectPos;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DispatchEmploee item) {
        bindEmployee(holder, item);
    }

    protected void bindEmployee(BaseViewHolder holder, DispatchEmploee item) {
        holder.setText(R.id.tv_name, item.getEmployeeName());
        InertCheckBox cb = holder.getView(R.id.cb_select);
        cb.setChecked(this.selectPos == holder.getAdapterPosition());
        // The medal icon and both buttons are set GONE on every bind, leaving the name, tag,
        // status and checkbox as the visible parts of the row.
        holder.setGone(R.id.iv_metal, false);
        if (item.isEditable()) {
            holder.setBackgroundColor(R.id.ll_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            // Non-editable employees get white at 50% alpha, a dimmed row.
            holder.setBackgroundColor(R.id.ll_employee_item, QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5F));
        }
        holder.setGone(R.id.btn_reserve, false);
        holder.setGone(R.id.btn_verified, false);
        if (item.getTags() == null || item.getTags().size() == 0) {
            // INVISIBLE, unlike GONE, keeps the tag's space in the layout.
            holder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
        } else {
            holder.setText(R.id.tv_tag, ((DispatchEmployeeTags) item.getTags().get(0)).getName());
            int color = ContextCompat.getColor(mContext, R.color.th_color_light_green);
            // A null or unparseable color string makes parseColor throw, and the catch keeps the
            // light green fallback. For example, "#FF8800" is used as given, while "abc" falls
            // back.
            try {
                color = Color.parseColor(item.getColor());
            } catch (Exception e) {
                e.printStackTrace();
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(color);
            // A 360 px radius fully rounds the ends of any tag up to 720 px high, which gives a
            // pill shape.
            gradientDrawable.setCornerRadius(360);
            TextView tagTV = (TextView) holder.getView(R.id.tv_tag);
            tagTV.setBackground(gradientDrawable);
            holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_time, item.getWorkStatusName());
    }
}
