/*
 * Draws the task menu and marks one entry as current by comparing names. The entry whose name
 * equals currentMenu's gets the highlight colour and its normal icon, and every other entry gets
 * the grey colour and the other icon. The first item of the starting list begins as current.
 */
package cn.dortemex.merchant.task_center.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.task_center.model.TaskMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TaskMainMenuAdapter extends BaseQuickAdapter<TaskMenuItem, BaseViewHolder> {

    private TaskMenuItem currentMenu;

    public TaskMenuItem getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Only stores the value. Rows show the change after the caller refreshes the adapter.
     */
    public void setCurrentMenu(TaskMenuItem menuItem) {
        this.currentMenu = menuItem;
    }

    /**
     * Takes a raw list, so each element must be a TaskMenuItem or the cast of the first element
     * fails.
     */
    public TaskMainMenuAdapter(List data) {
        super(R.layout.item_main_menu, data);
        if (data != null && data.size() > 0) {
            this.currentMenu = (TaskMenuItem) data.get(0);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskMenuItem item) {
        bindMenu(helper, item);
    }


    protected void bindMenu(BaseViewHolder helper, TaskMenuItem item) {
        try {
            helper.setText(R.id.tv_main_menu, item.getName());
            // The number badge is hidden and reset to "0" on every bind.
            helper.setGone(R.id.tv_number, false);
            helper.setText(R.id.tv_number, "0");

            if (null != currentMenu) {
                // Because the match is by name, two items with equal names would both be
                // highlighted. A null name throws, the exception is caught below, and the row
                // stays partly styled.
                if (item.getName().equals(currentMenu.getName())) {
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                    helper.setImageResource(R.id.iv_main_menu, item.getNormalIcon());
                } else {
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                    helper.setImageResource(R.id.iv_main_menu, item.getAbNormalIcon());
                }
            } else {
                helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                helper.setImageResource(R.id.iv_main_menu, item.getAbNormalIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
