/*
 * Binds ReserveTypeModel items into the shared date-item layout as a single-choice list. A tap on
 * a row records its adapter position in selectedPos and redraws the whole list, so the checkmark
 * and highlight color follow the tap. getReserveTypeModel then turns that position back into the
 * chosen model for the caller.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;

public class ReserveSelectReserveTypeAdapter extends BaseQuickAdapter<ReserveTypeModel, BaseViewHolder> {
    /**
     * -1 means no row has been tapped yet.
     */
    private int selectedPos = -1;
    public ReserveSelectReserveTypeAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveTypeModel item) {
        renderType(helper, item);
    }

    protected void renderType(BaseViewHolder helper, ReserveTypeModel item) {
        helper.setText(R.id.tv_time, item.getValue());
        // The listener is attached on every bind so it captures the current holder, whose position
        // is read only at tap time.
        helper.getView(R.id.rl_time).setOnClickListener(v->onTypeClick(helper, v));
        if (helper.getAdapterPosition() == selectedPos) {
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.head_colors));
        } else {
            helper.getView(R.id.iv_selected).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    private void onTypeClick(BaseViewHolder helper, View v){
        selectedPos = helper.getAdapterPosition();
        // A full refresh is needed because the previously selected row must also be redrawn to
        // lose its checkmark.
        notifyDataSetChanged();
    }

    public ReserveTypeModel getReserveTypeModel(){
        // Returns null while nothing is selected or when ObjectUtil.checkNull flags the data list.
        if (selectedPos != -1 && !ObjectUtil.checkNull(getData())){
            return getData().get(selectedPos);
        }
        return null;
    }
}
