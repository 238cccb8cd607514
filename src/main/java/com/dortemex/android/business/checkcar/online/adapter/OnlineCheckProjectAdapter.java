/*
 * Lists the main check projects, each with a name and a round number marker styled by completion
 * state. A done project shows a check icon and a blue name when it has no errors; otherwise it
 * shows a red badge with the error count and a red name. An unfinished project shows its 1-based
 * position in a gray outlined circle.
 */
package com.dortemex.android.business.checkcar.online.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.model.OnlineCheckProjectModel;

public class OnlineCheckProjectAdapter extends BaseQuickAdapter<OnlineCheckProjectModel, BaseViewHolder> {

    public OnlineCheckProjectAdapter() {
        super(R.layout.item_online_check_main_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckProjectModel item) {
        helper.setText(R.id.tv_project_name, item.getDisplayName());
        if (item.isHasDone()) { //完成状态
            // A done project with 2 errors shows "2" in white on the red badge.
            if (item.getErrorCount() == 0) {
                helper.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.business_checkcar_icon_project_done);
                helper.setText(R.id.tv_project_num, "");
                helper.setTextColor(R.id.tv_project_name, Color.parseColor("#1b88ee"));
            } else {
                helper.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.business_checkcar_red_circular_for_warning);
                helper.setText(R.id.tv_project_num, String.valueOf(item.getErrorCount()));
                helper.setTextColor(R.id.tv_project_num, Color.parseColor("#ffffff"));
                helper.setTextColor(R.id.tv_project_name, Color.parseColor("#ff0000"));
            }
        } else {
            helper.setTextColor(R.id.tv_project_name, Color.parseColor("#6e7681"));
            helper.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.shape_num_circle_stroke_bg);
            // The number is the adapter position plus one, so the third row shows "3".
            helper.setText(R.id.tv_project_num, ""+(helper.getAdapterPosition() + 1));
            helper.setTextColor(R.id.tv_project_num, Color.parseColor("#a3aab4"));
        }
    }
}
