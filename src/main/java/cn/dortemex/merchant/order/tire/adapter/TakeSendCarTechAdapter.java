/*
 * Lists pickup and drop-off technicians as a single-choice list of DispatchEmploee rows. selectPos
 * starts at 0, so the first row is checked until a caller sets another position. Each bind sets
 * the name, the check state and a background dimmed for rows that cannot be edited. It also draws
 * a colored pill with the first tag's name, and shows the work status text.
 */
package cn.dortemex.merchant.order.tire.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import com.dortemex.android.business.order.tire.model.DispatchEmploee;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIColorHelper;
import com.dortemex.android.lib.widget.InertCheckBox;

public class TakeSendCarTechAdapter extends BaseQuickAdapter<DispatchEmploee, BaseViewHolder> {

    private int selectPos;

    public TakeSendCarTechAdapter() {
        super(R.layout.item_arrive_batch_dispatch_employee);
        // 0 rather than -1, so a selection always starts on the first row.
        this.selectPos = 0;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public int getSelectPos(){
        return this.selectPos;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DispatchEmploee dispatchEmploee) {
        bindItem(baseViewHolder,dispatchEmploee);
    }

    protected void bindItem(BaseViewHolder holder, DispatchEmploee model) {
        holder.setText(R.id.tv_name, model.getEmployeeName());
        ((InertCheckBox) holder.getView(R.id.cb_select)).setChecked(selectPos == holder.getAdapterPosition());
        holder.setGone(R.id.iv_metal, false);
        if (model.isEditable()) {
            holder.setBackgroundColor(R.id.ll_employee_item, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            // Non-editable rows use white at 50% alpha as their background.
            holder.setBackgroundColor(R.id.ll_employee_item, QMUIColorHelper.setColorAlpha(ContextCompat.getColor(mContext, R.color.th_color_white), 0.5f));
        }
        // The reserve and verified badges are always hidden in this list.
        holder.setGone(R.id.btn_reserve, false);
        holder.setGone(R.id.btn_verified, false);

        int bgColor;
        // Only the first tag's name is shown; null or empty tags hide the tag view.
        if (model.getTags() != null && model.getTags().size() != 0) {
            holder.setText(R.id.tv_tag, model.getTags().get(0).getName());
            try {
                // The color comes from the model rather than the tag; an unparseable or null
                // string throws, and the catch falls back to light green.
                bgColor = Color.parseColor(model.getColor());
            } catch (Exception e) {
                bgColor = ContextCompat.getColor(mContext, R.color.th_color_light_green);
                e.printStackTrace();
            }
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(bgColor);
            // A radius this large rounds the short ends fully, giving a pill shape.
            gradientDrawable.setCornerRadius(360);
            ((TextView) holder.getView(R.id.tv_tag)).setBackground(gradientDrawable);
            holder.getView(R.id.tv_tag).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the row layout does not shift
            // between rows with and without tags.
            holder.getView(R.id.tv_tag).setVisibility(View.INVISIBLE);
        }
        holder.setText(R.id.tv_time, model.getWorkStatusName());
    }
}
