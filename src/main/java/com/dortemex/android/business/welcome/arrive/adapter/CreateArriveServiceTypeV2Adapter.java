/*
 * Binds service type options as chips labelled with each option's key. A checked chip is bold blue
 * on a light-blue fill with a thin blue border; an unchecked chip is gray. An optional tag label
 * is shown beside the chip. getSelectType collects the keys of checked options in list order, and
 * no child click listener is registered here.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Typeface;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

/**
 * @Description: 创建到店排队中的服务类型adapter
 */
public class CreateArriveServiceTypeV2Adapter extends BaseQuickAdapter<CreateArriveQueueProjectModel, BaseViewHolder> {
    public CreateArriveServiceTypeV2Adapter() {
        super(R.layout.business_welcome_create_arrive_item_service_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateArriveQueueProjectModel item) {
        // A null item is logged and skipped, leaving the recycled row showing whatever it last
        // displayed.
        if(ObjectUtil.checkNull(item)){
            Logger2.e("CreateArriveServiceTypeV2Adapter - convert - item为空");
            return;
        }
        boolean isChecked = item.isChecked();
        THTextView label = helper.getView(R.id.tv_bwcaist_text);
        label.setText(item.getKey());
        label.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        label.setTextColor(label.getContext().getResources().getColor(isChecked ? R.color.blue500 : R.color.gray700));
        // Same drawable arguments as the queue chips: a 4dp value, the fill color, a 0.5dp width
        // when checked or 0 otherwise, and blue500 when checked or 0 otherwise.
        label.setBackground(DrawableUtil.getDrawable(
                        DensityUtils2.dp2px(4f),
                        label.getContext().getResources().getColor(isChecked ? R.color.blue50 : R.color.gray50),
                        DensityUtils2.dp2px(isChecked ? 0.5f : 0),
                        isChecked ? label.getContext().getResources().getColor(R.color.blue500) : 0));

        THNewTagView tagView = helper.getView(R.id.tv_bwcaist_label);
        // Setting GONE when there is no label resets recycled rows that showed a tag before.
        if (ObjectUtil.checkNotNull(item.getLabel())) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setTagText(item.getLabel());
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取选择的参数
     */
    public List<String> getSelectType() {
        // Loops by index, calling getData on each access; the result is empty when nothing is
        // checked.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                list.add(getData().get(i).getKey());

            }
        }
        return list;
    }
}
