/*
 * Binds query tag models to rounded buttons, showing each name with its count in parentheses and
 * marking the chosen tag only by text color. The adapter position of the last chosen row bound is
 * kept for getPosition. Button clicks go to the base adapter's child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopListQueryTagModel;

public class ArriveShopQueryTagAdapterV3 extends BaseQuickAdapter<ArriveShopListQueryTagModel, BaseViewHolder> {


    /**
     * Set only when a chosen row is bound, so it holds the last such position; it is 0 before any
     * chosen row is bound.
     */
    private int position;


    public ArriveShopQueryTagAdapterV3() {
        super(R.layout.business_welcome_item_layout_arrive_shop_query_tag_v3);

    }

    private void updateButtonColor(Context context, boolean chosen, QMUIRoundButton btn) {
        if (chosen) {
            btn.setTextColor(ContextCompat.getColor(context, R.color.business_welcome_305DF0));
        } else {
            btn.setTextColor(ContextCompat.getColor(context, R.color.business_welcome_363D4D));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveShopListQueryTagModel item) {
        QMUIRoundButton btn = helper.getView(R.id.round_btn_tag);
        // For example, name "Waiting" with count 2 shows "Waiting(2)".
        btn.setText(item.getName() + "(" + item.getShowCount() + ")");
        if (item.getChosen()) {
            position = helper.getAdapterPosition();
        }
        updateButtonColor(mContext, item.getChosen(), btn);
        helper.addOnClickListener(R.id.round_btn_tag);
    }

    public int getPosition() {
        return position;
    }
}
