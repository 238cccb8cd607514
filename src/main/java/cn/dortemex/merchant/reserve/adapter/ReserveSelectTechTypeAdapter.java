/*
 * Binds ReserveTechTypeModel items as a list of type labels. One row, tracked by clickPos, is
 * highlighted by its background color. Like the date list, it hides the checkmark view and leaves
 * click handling and list refreshes to the caller, which sets clickPos.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveTechTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ReserveSelectTechTypeAdapter extends BaseQuickAdapter<ReserveTechTypeModel, BaseViewHolder> {
    public ReserveSelectTechTypeAdapter() {
        super(R.layout.item_appoint_date);
    }

    /**
     * Defaults to 0, so the first type is highlighted until the caller sets another position.
     */
    private int clickPos = 0;

    public void setClickPos(int clickPos) {
        this.clickPos = clickPos;
    }

    public int getClickPos() {
        return clickPos;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTechTypeModel item) {
        renderTechType(helper, item);
    }

    protected void renderTechType(BaseViewHolder helper, ReserveTechTypeModel item) {
        helper.setGone(R.id.iv_selected, false);
        helper.setText(R.id.tv_time, item.getType());
        // 是否是选中状态
        if (clickPos == helper.getAdapterPosition()) {
            // The selected row gets the white resource color, and the others get a fixed gray
            // literal.
            helper.setBackgroundColor(R.id.rl_time, ContextCompat.getColor(mContext, R.color.th_color_white));
        } else {
            helper.setBackgroundColor(R.id.rl_time, Color.parseColor("#F6F6F7"));
        }
    }
}
