/*
 * Binds ReserveTechModel items as a single-choice list of names in the shared date-item layout.
 * The chosen row shows a checkmark and the highlight text color, and every other row gets the
 * checkmark hidden and the default color. The adapter sets no click listener, so selection changes
 * only through setClickPos, and the caller must refresh the list afterward.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveTechModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveSelectTechAdapter extends BaseQuickAdapter<ReserveTechModel, BaseViewHolder> {
    /**
     * -1 means no technician is selected, so no row matches it.
     */
    private int selectedPos = -1;
    public ReserveSelectTechAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTechModel item) {
        renderTech(helper, item);
    }

    public int getClickPos() {
        return selectedPos;
    }

    public void setClickPos(int clickPos) {
        this.selectedPos = clickPos;
    }

    protected void renderTech(BaseViewHolder helper, ReserveTechModel item) {
        helper.setText(R.id.tv_time, item.getName());
        // The stored position is compared with each holder's adapter position on every bind.
        if (selectedPos == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            helper
              .setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.head_colors));
        } else {
            helper.getView(R.id.iv_selected).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time,
              ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }
}
