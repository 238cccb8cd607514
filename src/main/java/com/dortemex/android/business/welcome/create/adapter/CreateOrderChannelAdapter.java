/*
 * Binds order channel models into list rows of one fixed height, each showing the channel's
 * display name and an icon chosen from its channel type.
 */
package com.dortemex.android.business.welcome.create.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;

public class CreateOrderChannelAdapter extends BaseQuickAdapter<WelcomeOrderChannelTypeListModel, BaseViewHolder> {

    /**
     * Row height in pixels, given by the caller and applied to every row's container so all rows
     * match.
     */
    private int itemHeight;

    public CreateOrderChannelAdapter(int height) {
        super(R.layout.item_order_channel);
        itemHeight = height;
    }

    @Override
    protected void convert(BaseViewHolder helper, WelcomeOrderChannelTypeListModel item) {
        LinearLayout llOrderChannel = helper.getView(R.id.ll_order_channel);
        // Width fills the parent and height is itemHeight; these params replace those from the
        // inflated layout on each bind.
        llOrderChannel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        helper.setText(R.id.tv_order_channel, item.getDisplayName());
        helper.setImageResource(R.id.iv_order_channel, getChannelIconRes(item.getChannelType()));
    }

    /**
     * Maps the channel type to a drawable by exact, case-sensitive match. For example, "secondCar"
     * gives the second-car icon and "Dty" the oil change icon, while an unmatched value such as
     * "dty" falls to icon_default.
     */
    private int getChannelIconRes(String channelType) {
        int resId;
        switch (channelType) {
            case "tire":
                resId = R.drawable.order_channel_tire;
                break;
            case "baoyang":
                resId = R.drawable.order_channel_baoyang;
                break;
            case "Dty":
                resId = R.drawable.order_channel_oil_change;
                break;
            case "adaptCarProduct":
                resId = R.drawable.icon_fit_car;
                break;
            case "wholeCarParts":
                resId = R.drawable.order_channel_whole_car_parts;
                break;
            case "beautyGroup":
                resId = R.drawable.order_channel_beauty_group;
                break;
            case "secondCar":
                resId = R.drawable.order_channle_second_car;
                break;
            case "metalSpray":
                resId = R.drawable.welcome_icon_query_metal_spray;
                break;
            default:
                resId = R.drawable.icon_default;
                break;
        }
        return resId;
    }

}
