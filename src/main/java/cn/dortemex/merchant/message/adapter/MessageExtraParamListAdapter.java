package cn.dortemex.merchant.message.adapter;

import cn.dortemex.merchant.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.model.KeyValueModel;

/**
 * 额外的参数信息
 *
 */

public class MessageExtraParamListAdapter extends BaseQuickAdapter<KeyValueModel, BaseViewHolder> {

    public MessageExtraParamListAdapter() {
        super(R.layout.item_message_center_label);
    }
    @Override
    protected void convert(BaseViewHolder helper, KeyValueModel data) {
        convertParam(helper,data);
    }

    protected void convertParam(BaseViewHolder helper,KeyValueModel data){
        helper.setText(R.id.tv_label,data.getKey())
                .setText(R.id.tv_content,data.getValue());
    }
}
