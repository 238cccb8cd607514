/*
 * Draws each bottom-menu entry of the main screen as an icon, a label and, for "任务" only, a count
 * badge. Rows are told apart by their display name. Each row is highlighted when its name equals
 * the name of currentMenu, which starts as the first item. setNotFinishedCount redraws every row.
 * setCurrentMenu only stores the new selection, so a row shows it the next time that row is bound.
 */
package cn.dortemex.merchant.main.adapter;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.model.MainMenuItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 主界面 底部菜单 adapter
 */
public class MainMenuAdapter extends BaseQuickAdapter<MainMenuItem, BaseViewHolder> {

    /**
     * Badge number for the "任务" row. Zero or less hides the badge. Above 99 it shows "99+".
     */
    private int notFinishedCount;

    /**
     * Selected entry. It is compared by display name only, so any item whose name matches counts
     * as selected.
     */
    private MainMenuItem currentMenu;

    /**
     * Calls notifyDataSetChanged so every visible row is bound again and the "任务" badge picks up
     * the new count.
     */
    public void setNotFinishedCount(int notFinishedCount) {
        this.notFinishedCount = notFinishedCount;
        notifyDataSetChanged();
    }

    /**
     * Unlike setNotFinishedCount, this does not notify the adapter, so the caller must refresh the
     * rows for the highlight to move.
     */
    public void setCurrentMenu(MainMenuItem currentMenu) {
        this.currentMenu = currentMenu;
    }

    public MainMenuAdapter(List<MainMenuItem> data) {
        super(R.layout.item_main_menu, data);
        // With a null or empty list, currentMenu stays null until setCurrentMenu is called. Until
        // then the currentMenu.getDisplayName() calls in bindMenuItem throw, and the catch block
        // prints the exception.
        if (data != null && data.size() > 0) {
            currentMenu = data.get(0);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MainMenuItem item) {
        bindMenuItem(helper, item);
    }

    /**
     * Sets the label first, then resets the badge, then picks the icon and label color from two
     * tests: which known name the item has, and whether currentMenu has the same name.
     */
    protected void bindMenuItem(BaseViewHolder helper, MainMenuItem item) {
        try {
            helper.setText(R.id.tv_main_menu, item.getDisplayName());
            //清空角标
            helper.setGone(com.example.lib_dialog.R.id.tv_count, false);
            helper.setText(com.example.lib_dialog.R.id.tv_count, "0");
            if ("首页".equals(item.getDisplayName())) {
                if ("首页".equals(currentMenu.getDisplayName())) {
                    // Selected rows get the "_t" (or "_y") drawable and text_light_blue_color.
                    // Unselected rows get the "_f" (or "_n") drawable and text_non_editable_color.
                    // The same pattern repeats in every branch below.
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.home_t);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.home_f);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("订单".equals(item.getDisplayName())) {
                if ("订单".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.order_t);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.order_f);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("任务".equals(item.getDisplayName())) {
                if (notFinishedCount > 0) {
                    helper.setGone(com.example.lib_dialog.R.id.tv_count, true);
                    // Worked values: a count of 5 shows "5", 99 shows "99", and 120 shows "99+".
                    helper.setText(com.example.lib_dialog.R.id.tv_count, notFinishedCount > 99 ? "99+" : String.valueOf(notFinishedCount));
                } else {
                    // Hides the badge again when the count is zero or negative, matching the reset
                    // done above.
                    helper.setGone(com.example.lib_dialog.R.id.tv_count, false);
                }
                if ("任务".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.task_t);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.task_f);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("进货".equals(item.getDisplayName())) {
                if ("进货".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.purchase_t);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.purchase_f);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("店铺".equals(item.getDisplayName())) {
                if ("店铺".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.shop_t);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.shop_f);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("学习".equals(item.getDisplayName())) {
                if ("学习".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.icon_employe_main_grow_up_y);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.icon_employe_main_grow_up_n);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));
                }
            } else if ("我的".equals(item.getDisplayName())) {
                if ("我的".equals(currentMenu.getDisplayName())) {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.icon_employe_main_my_y);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_light_blue_color));
                } else {
                    helper.setImageResource(R.id.iv_main_menu, R.drawable.icon_employe_main_my_n);
                    helper.setTextColor(R.id.tv_main_menu, mContext.getResources().getColor(R.color.text_non_editable_color));

                }

            }


        } catch (Exception e) {
            // Any exception thrown while binding, such as one from a null currentMenu, is printed
            // and the row keeps whatever was already set.
            e.printStackTrace();
        }


    }

}
