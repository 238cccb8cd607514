/*
 * Lists strings and highlights the row whose adapter position equals selectPosition, using a light
 * background and the primary color for its text. Every other row gets a white background and black
 * text. The default of -1 matches no row.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;

public class OnlineCheckCarDropDowmAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int selectPosition = -1;

    public OnlineCheckCarDropDowmAdapter() {
        super(R.layout.business_checkcar_item_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        // Compared at bind time, so a change shows only on rows bound afterwards.
        if (selectPosition==helper.getAdapterPosition()){//被选中
            helper.setBackgroundColor(R.id.item_view,Color.parseColor("#F0F6FF"));
            helper.setTextColor(R.id.tv_name,Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));
        }else{//未被选中
            helper.setBackgroundColor(R.id.item_view,Color.parseColor("#FFFFFF"));
            helper.setTextColor(R.id.tv_name,Color.parseColor("#000000"));
        }
    }

    /**
     * Does not refresh rows. Callers must rebind for the new highlight to appear.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
