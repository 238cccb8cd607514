/*
 * Renders a list of query types, each row showing its type name, and colours one row's text with
 * the highlight colour; that row is the position given to setSelectPos, or, while none has been
 * given, any item whose chosen flag is true.
 */
package com.dortemex.android.business.welcome.takesendcar.adapter;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.takesendcar.model.TakeSendCarQueryTypesModel;

public class TakeSendCarQueryTypeAdapter extends BaseQuickAdapter<TakeSendCarQueryTypesModel, BaseViewHolder> {
    /**
     * -1 means no explicit selection yet, so convert falls back to each item's own chosen flag.
     */
    private int selectPos = -1;

    public TakeSendCarQueryTypeAdapter() {
        super(R.layout.item_take_send_car_query_type);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TakeSendCarQueryTypesModel item) {
        if (selectPos == helper.getAdapterPosition() || (selectPos == -1 && item.isChosen())) {
            helper.setTextColor(R.id.tv_type_name,
                    ContextCompat.getColor(mContext, R.color.th_lanhu_head_colors));
        } else {
            helper.setTextColor(R.id.tv_type_name,
                    ContextCompat.getColor(mContext, R.color.th_color_gray_33));
        }
        helper.setText(R.id.tv_type_name, item.getTypeName());
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        // Redraws every row, since the previously highlighted position is not kept and must be
        // recoloured too.
        notifyDataSetChanged();
    }
}
