/*
 * Binds each ReserveDateModel into a row of a selectable date list, showing its month title and,
 * when the date is fully reserved, a full-reservation marker. One row is highlighted by its
 * background; the checkmark view is always hidden. Clicks are not handled here, so a caller moves
 * the highlight with setClickPos and then refreshes the list.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveDateModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveSelectDateAdapter extends BaseQuickAdapter<ReserveDateModel, BaseViewHolder> {
    public ReserveSelectDateAdapter() {
        super(R.layout.item_appoint_date);
    }

    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int clickPos = 0;

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveDateModel item) {
        renderDate(helper, item);
    }

    protected void renderDate(BaseViewHolder helper, ReserveDateModel item) {
        helper.setGone(R.id.iv_selected,false);
        helper.setGone(R.id.bt_full_reserve, item.isFullReserve());
        helper.setText(R.id.tv_time, item.getMonthTitle());
        // 是否是选中状态
        if (clickPos == helper.getAdapterPosition()) {
            // The white resource color marks the selected row, and every other row gets a fixed
            // gray literal.
            helper.setBackgroundColor(R.id.rl_time, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            helper.setBackgroundColor(R.id.rl_time, Color.parseColor("#F6F6F7"));
        }
    }
}
