/*
 * Shows the main menu items with one highlighted as current. The current item starts as the first
 * item of the initial list and changes through setCurrentMenu. Rows compare names, not instances,
 * to find the current one, and the count badge is always hidden with the text "0".
 */
package com.dortemex.android.business.shop.task.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.task.model.TaskIconCount;

import java.util.List;

/**
 * Package: com.dortemex.android.business.shop.task.adapter
 * FileName: TaskMainMenuAdapter
 * Description: 主菜单
 */
public class TaskMainMenuAdapter extends BaseQuickAdapter<TaskIconCount, BaseViewHolder> {


    private TaskIconCount currentMenu;


    public TaskMainMenuAdapter(@Nullable List<TaskIconCount> data) {
        super(R.layout.business_shop_item_main_menu, data);
        if (data != null && data.size() > 0) {
            currentMenu = data.get(0);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskIconCount item) {
        // Any exception, such as a null item name while a current menu is set, is only printed and
        // leaves the row partly bound.
        try {
            helper.setText(R.id.tv_main_menu, item.getName());
            helper.setGone(R.id.tv_count, false);
            helper.setText(R.id.tv_count, "0");

            if (null != currentMenu) {
                // The current item gets the light blue text and its normal icon; every other item
                // gets the non-editable text color and its abnormal icon.
                if (item.getName().equals(currentMenu.getName())) {
                    helper.setTextColor(R.id.tv_main_menu,
                            mContext.getResources().getColor(R.color.text_light_blue_color));
                    helper.setImageResource(R.id.iv_main_menu, item.getNormalIcon());
                } else {
                    helper.setTextColor(R.id.tv_main_menu,
                            mContext.getResources().getColor(R.color.text_non_editable_color));
                    helper.setImageResource(R.id.iv_main_menu, item.getAbNormalIcon());
                }
            } else {
                helper.setTextColor(R.id.tv_main_menu,
                        mContext.getResources().getColor(R.color.text_non_editable_color));
                helper.setImageResource(R.id.iv_main_menu, item.getAbNormalIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaskIconCount getCurrentMenu() {
        return currentMenu;
    }

    /**
     * Only stores the choice. Rows restyle on their next bind, so the caller must notify the
     * adapter for the change to show.
     */
    public void setCurrentMenu(TaskIconCount currentMenu) {
        this.currentMenu = currentMenu;
    }
}
