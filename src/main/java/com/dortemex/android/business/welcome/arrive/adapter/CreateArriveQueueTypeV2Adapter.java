/*
 * Binds queue category options as text chips instead of checkboxes. A checked chip is bold blue
 * text on a light-blue fill with a thin blue border; an unchecked chip is plain gray on a gray
 * fill. getSelectQueueNums returns the keys of checked options in list order, and the enabled flag
 * is only stored. No child click listener is registered here.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import android.graphics.Typeface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.model.CreateArriveQueueProjectModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 创建到店排队页面中的分类adapter
 */
public class CreateArriveQueueTypeV2Adapter extends BaseQuickAdapter<CreateArriveQueueProjectModel, BaseViewHolder> {

    private boolean enabled;

    /**
     * @param isEnable 控制是否允许点击
     */
    public CreateArriveQueueTypeV2Adapter(boolean isEnable) {
        super(R.layout.business_welcome_create_arrive_item_type);
        this.enabled = isEnable;
    }

    @Override
    protected void convert(BaseViewHolder helper, CreateArriveQueueProjectModel item) {
        // Read once so that the typeface, text color, fill and border below all follow the same
        // checked state.
        boolean isChecked = item.isChecked();
        THTextView project = helper.getView(R.id.ll_bwcait_item);
        project.setText(item.getValue());
        project.setTypeface(isChecked ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        project.setTextColor(project.getContext().getResources().getColor(isChecked ? R.color.blue500 : R.color.gray700));
        // Passes a 4dp value, the fill color, a width of 0.5dp when checked or 0 otherwise, and
        // blue500 when checked or 0 otherwise; the dp values are converted to pixels by
        // DensityUtils2. A new drawable is built on each bind.
        project.setBackground(DrawableUtil.getDrawable(
                DensityUtils2.dp2px(4f),
                project.getContext().getResources().getColor(isChecked ? R.color.blue50 : R.color.gray50),
                DensityUtils2.dp2px(isChecked ? 0.5f : 0),
                isChecked ? project.getContext().getResources().getColor(R.color.blue500) : 0));
    }

    /**
     * 获取选择的参数
     */
    public List<String> getSelectQueueNums() {
        // Returns keys rather than the displayed values; the list is empty when nothing is
        // checked.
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
