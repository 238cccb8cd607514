package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.adapter;

import android.graphics.Color;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3.model.OnlineCheckProjectModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Renders one check project per row. The badge shows a tick when the project is done with no
 * errors, a red error count when it is done with errors, and the row's number when it is not done
 * yet.
 */
public class OnlineCheckProjectAdapter extends BaseQuickAdapter<OnlineCheckProjectModel, BaseViewHolder> {

    public OnlineCheckProjectAdapter() {
        super(R.layout.item_online_check_main_project);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineCheckProjectModel item) {
        renderProject(helper, item);
    }

    protected void renderProject(BaseViewHolder holder, OnlineCheckProjectModel item) {
        holder.setText(R.id.tv_project_name, item.getDisplayName());
        if (item.isHasDone()) { // 已完成
            // 没有异常
            if (item.getErrorCount() == 0) {
                holder.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.icon_project_done);
                // Recycled views keep their old text, so the count or number from a previous row
                // is cleared here.
                holder.setText(R.id.tv_project_num, "");
                holder.setTextColor(R.id.tv_project_name, Color.parseColor("#1b88ee"));
            } else { // 有异常
                holder.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.red_circular_for_warning);
                holder.setText(R.id.tv_project_num, String.valueOf(item.getErrorCount()));
                holder.setTextColor(R.id.tv_project_num, Color.parseColor("#ffffff"));
                holder.setTextColor(R.id.tv_project_name, Color.parseColor("#ff0000"));
            }
        } else {
            // Undone rows are numbered by list position, 1-based. The third row shows "3",
            // whatever the model holds.
            holder.setTextColor(R.id.tv_project_name, Color.parseColor("#6e7681"));
            holder.getView(R.id.tv_project_num).setBackgroundResource(R.drawable.shape_num_circle_stroke_bg);
            holder.setText(R.id.tv_project_num, (holder.getAdapterPosition() + 1) + "");
            holder.setTextColor(R.id.tv_project_num, Color.parseColor("#a3aab4"));
        }
    }

}
