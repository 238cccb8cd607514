/*
 * Binds ReserveServiceTypeModel items into a multi-choice list. Selection state lives on each
 * model's select flag rather than in the adapter, so a tap flips the flag and redraws only that
 * row. The two getters scan the whole data list in order. One collects the keys of the selected
 * services, and the other joins their display values into one string.
 */
package cn.dortemex.merchant.reserve.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.reserve.model.ReserveServiceTypeModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReserveSelectServiceAdapter extends BaseQuickAdapter<ReserveServiceTypeModel, BaseViewHolder> {
    public ReserveSelectServiceAdapter() {
        super(R.layout.item_appoint_date);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReserveServiceTypeModel item) {
        renderService(helper, item);
    }

    protected void renderService(BaseViewHolder helper, ReserveServiceTypeModel item) {
        helper.setText(R.id.tv_time, item.getValue());
        // The click lambda captures this item, so the flag it flips belongs to the model being
        // bound.
        helper.getView(R.id.rl_time).setOnClickListener(v->toggleService(item, helper, v));
        if (item.isSelect()) {
            helper.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.head_colors));
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether it is checked or
            // not.
            helper.getView(R.id.iv_selected).setVisibility(View.INVISIBLE);
            helper.setTextColor(R.id.tv_time, ContextCompat.getColor(mContext, R.color.text_left_lable));
        }
    }

    private void toggleService(ReserveServiceTypeModel item, BaseViewHolder helper, View v){
        item.setSelect(!item.isSelect());
        // Only this row changes, because other rows keep their own independent flags.
        notifyItemChanged(helper.getAdapterPosition());
    }

    /**
     * Keys come out in list order, and the result is an empty list when nothing is selected.
     */
    public List<Integer> getSelectServicesKeys(){
        List<Integer> list = new ArrayList<>();
        List<ReserveServiceTypeModel> data = getData();
        for (ReserveServiceTypeModel serviceTypeModel : data){
            if (serviceTypeModel.isSelect()){
                list.add(serviceTypeModel.getKey());
            }
        }
        return list;
    }

    public String getSelectServices(){
        StringBuilder stringBuilder = new StringBuilder();
        List<ReserveServiceTypeModel> data = getData();
        for (ReserveServiceTypeModel serviceTypeModel : data){
            if (serviceTypeModel.isSelect()){
                // A separator follows every value, so the last one is trimmed below.
                stringBuilder.append(serviceTypeModel.getValue()).append("、");
            }
        }
        String result = stringBuilder.toString();
        if (result.length()>0) {
            // For example, selecting A and B builds "A、B、", and cutting the final character gives
            // "A、B". With no selection the empty string is returned as is.
            return result.substring(0, result.length() - 1);
        }else {
            return result;
        }
    }
}
