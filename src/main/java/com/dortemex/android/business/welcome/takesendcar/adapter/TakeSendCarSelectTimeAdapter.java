/*
 * Shows time periods as "start - end" rows in the same item layout as the date list. It labels
 * busy periods and dims unavailable ones, and gives the row at clickPos a tick and the highlight
 * text colour.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarSelectTimeModel;

public class TakeSendCarSelectTimeAdapter extends BaseQuickAdapter<TakeSendCarSelectTimeModel, BaseViewHolder> {

    /**
     * -1 means no period has been picked yet, so no row shows the tick.
     */
    private int clickPos = -1;

    public TakeSendCarSelectTimeAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, TakeSendCarSelectTimeModel item) {
        helper.setText(R.id.tv_time, String.format(("%s - %s"), item.getStartTime(), item.getEndTime()));
        // The remark view is shown only for busyType -1, but its label text is written on every
        // row regardless.
        helper.setVisible(R.id.tv_remark, item.getBusyType() == -1); //繁忙
        helper.setText(R.id.tv_remark, "繁忙");
        // Only busyType 0 is fully opaque; any other value is drawn at half alpha, for example
        // busyType 1 gives 0.5 alpha with no busy label.
        if (item.getBusyType() == 0) {
            helper.setAlpha(R.id.rl_time, 1f);
        } else {
            helper.setAlpha(R.id.rl_time, 0.5f);
        }
        if (clickPos == helper.getAdapterPosition()) {
            helper.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));  //选中
        } else {
            // INVISIBLE rather than gone keeps the tick's space, so row text does not shift when
            // the selection moves.
            helper.getView(R.id.iv_select).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));  //未选中
        }
    }

    public int getClickPos() {
        return clickPos;
    }

    public void setClickPos(int clickPos) {
        // Stores the position only; the caller must refresh the list to redraw the tick.
        this.clickPos = clickPos;
    }
}
