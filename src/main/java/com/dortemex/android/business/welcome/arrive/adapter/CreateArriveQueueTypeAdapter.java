/*
 * Binds queue category options as checkbox rows that show each option's value, and on request
 * collects the keys of the checked options. Clicks anywhere on a row go to the child click
 * listener; the enabled flag is only stored for callers to query.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 创建到店排队页面中的分类adapter
 */
public class CreateArriveQueueTypeAdapter extends BaseQuickAdapter<CreateArriveQueueProjectModel, BaseViewHolder> {

    private boolean enabled;

    /**
     * @param isEnable 控制是否允许点击
     */
    public CreateArriveQueueTypeAdapter(boolean isEnable) {
        super(R.layout.item_queue_type);
        // Only stored; nothing in this adapter reads it except isEnable.
        this.enabled = isEnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateArriveQueueProjectModel item) {
        helper.setText(R.id.tv_name, item.getValue());
        // Checked state is only read from the model here. The click registered below does not
        // change it, so the row changes only when the model is updated and the row is rebound.
        if (item.isChecked()) {
            helper.setChecked(R.id.cb_select, true);
        } else {
            helper.setChecked(R.id.cb_select, false);
        }
        helper.addOnClickListener(R.id.ll_all);
    }

    /**
     * 获取选择的参数
     */
    public List<String> getSelectQueueNums() {
        // Collects keys, not the displayed values, in list order; the result is an empty list when
        // nothing is checked.
        List<String> checkKeys = new ArrayList<>();
        for (CreateArriveQueueProjectModel item : getData()) {
            if (item.isChecked()) {
                checkKeys.add(item.getKey());
            }
        }
        return checkKeys;
    }

    public boolean isEnable() {
        return enabled;
    }
}
