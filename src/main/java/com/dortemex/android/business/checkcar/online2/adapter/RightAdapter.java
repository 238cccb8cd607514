/*
 * Binds SelectItemModel.ItemList rows into one of three layouts picked by view type: section
 * titles, a row for adding a custom item, and selectable content rows. convert switches on the
 * holder's view type. Icons and text colour come from the app channel and primary colour held by
 * the CheckCarConfig singleton. Content rows built from a check package also show their sub-item
 * count and a detail icon, whose taps go to the adapter's child-click callback.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.online2.constants.CheckItemType;
import com.dortemex.android.business.checkcar.online2.constants.ItemType;
import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;

import java.util.List;

public class RightAdapter extends BaseMultiItemQuickAdapter<SelectItemModel.ItemList, BaseViewHolder> {

    /**
     * Maps each ItemType value to its row layout, so every item's getItemType() must return
     * TITLE_TYPE, CUSTOM_TYPE or CONTENT_TYPE to get a layout.
     */
    public RightAdapter(List<SelectItemModel.ItemList> data, int channel) {
        super(data);
        addItemType(ItemType.TITLE_TYPE, R.layout.recyclerview_item_right_big_sort);
        // 自定义添加事项
        addItemType(ItemType.CUSTOM_TYPE, R.layout.business_checkcar_item_select_dialog_custom_check);
        addItemType(ItemType.CONTENT_TYPE, R.layout.recyclerview_item_right_small_sort);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectItemModel.ItemList item) {
        ImageView imageView;
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case ItemType.TITLE_TYPE:
                helper.setText(R.id.tv_big, item.name);
                break;

            case ItemType.CUSTOM_TYPE:
                // App channel 0 gets the _zq add icon; every other channel gets the default one.
                if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                    helper.setImageResource(R.id.iv_select_dialog_custom_add, R.drawable.icon_add_custom_description_check_item_zq);
                } else {
                    helper.setImageResource(R.id.iv_select_dialog_custom_add, R.drawable.icon_add_custom_description_check_item);
                }
                helper.setText(R.id.tv_select_dialog_custom_add, item.name);
                // Color.parseColor throws IllegalArgumentException if the configured primary
                // colour string cannot be parsed.
                helper.setTextColor(R.id.tv_select_dialog_custom_add, Color.parseColor(CheckCarConfig.getInstance().getPrimaryColor()));

                break;
            case ItemType.CONTENT_TYPE:

                // The icon depends on three inputs. Enabled and checked shows red on channel 0,
                // otherwise blue; disabled and checked shows gray on channel 0, otherwise blue200.
                // Unchecked shows grey whether or not the row is enabled.
                imageView = helper.getView(R.id.cb_recommend_check_item);
                if (item.enable) {
                    imageView.setEnabled(true);
                    if (item.checked) {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_red));
                        } else {
                            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue));
                        }
                    } else {
                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
                    }
                } else {
                    imageView.setEnabled(false);
                    if (item.checked) {
                        if (CheckCarConfig.getInstance().getAppChannel() == 0) {
                            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_gray));
                        } else {
                            imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_yes_blue200));
                        }
                    } else {
                        imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.business_checkcar_click_no_grey));
                    }
                }

                // For a package named "Oil" with 3 entries in checkItemList, the text reads
                // "Oil(3)". checkItemList must be non-null here, or size() throws a
                // NullPointerException.
                if (item.type == CheckItemType.CHECK_PACKAGE_TYPE) {
                    String name = item.name;
                    int optionNum = item.checkItemList.size();
                    helper.setText(R.id.tv_small, name + "(" + optionNum + ")");
                    helper.setVisible(R.id.iv_other_check_item_detail, true);
                } else {
                    helper.setText(R.id.tv_small, item.name);
                    helper.setVisible(R.id.iv_other_check_item_detail, false);
                }
                // Registered on every content row, so taps on the detail icon reach the adapter's
                // child-click listener; the icon is shown only for package rows.
                helper.addOnClickListener(R.id.iv_other_check_item_detail);
                break;
            // Any other view type leaves the row unbound.
            default:
                break;
        }
    }
}
