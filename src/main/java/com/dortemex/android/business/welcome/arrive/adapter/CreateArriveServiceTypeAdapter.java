/*
 * Binds service type options as checkbox rows labelled with each option's key, with an optional
 * tag label. It collects checked keys in list order on request, and clicks on the whole row go
 * through the child click listener.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 创建到店排队页中的服务类型adapter
 */
public class CreateArriveServiceTypeAdapter extends BaseQuickAdapter<CreateArriveQueueProjectModel, BaseViewHolder> {
    public CreateArriveServiceTypeAdapter() {
        super(R.layout.item_service_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateArriveQueueProjectModel item) {
        // Shows the key as the row text, unlike the queue type adapters, which show the value.
        helper.setText(R.id.tv_ist_name, item.getKey());
        helper.setChecked(R.id.cb_ist_select, item.isChecked());
        // The tag view is shown only when a label exists and is hidden otherwise, so a recycled
        // row keeps no old tag.
        if (ObjectUtil.checkNotNull(item.getLabel())) {
            helper.setGone(R.id.tv_ist_label, true);
            THNewTagView tagView = helper.getView(R.id.tv_ist_label);
            tagView.setTagText(item.getLabel());
        } else {
            helper.setGone(R.id.tv_ist_label, false);
        }
        helper.addOnClickListener(R.id.ll_ist_all);
    }

    /**
     * 获取选择的参数
     */
    public List<String> getSelectServiceType() {
        // The result follows list order and is empty when no option is checked.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                list.add(getData().get(i).getKey());

            }
        }
        return list;
    }
}
