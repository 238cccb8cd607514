/*
 * Shows one row per order channel: each row gets the channel's display name and an icon picked
 * from its channel type. The base quick adapter inflates the item layout given to the constructor
 * and calls convert once for each bound row.
 */
package com.dortemex.android.business.welcome.create.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;

/**
 * Rows are WelcomeOrderChannelTypeListModel items, so the rows change when new channel lists are
 * handed to the adapter.
 */
public class ProductTypeAdapter extends BaseQuickAdapter<WelcomeOrderChannelTypeListModel, BaseViewHolder> {

    public ProductTypeAdapter() {
        super(R.layout.item_arrive_product_type);
    }

    /**
     * Fills the text view from getDisplayName and the image view from the drawable that
     * iconForType returns.
     */
    @Override
    protected void convert(BaseViewHolder helper, WelcomeOrderChannelTypeListModel item) {
        ((TextView) helper.getView(R.id.tv_product_type)).setText(item.getDisplayName());
        ((ImageView) helper.getView(R.id.iv_product_type)).setImageResource(iconForType(item.getChannelType()));
    }

    /**
     * Matches the exact, case-sensitive channel type against eight known strings, so "tire" gives
     * icon_tire and "Tire" or an unknown type gives icon_default. A null type throws
     * NullPointerException, because a switch on a String dereferences it.
     */
    private int iconForType(String channelType) {
        int imageRes;
        switch (channelType) {
            case "baoyang":
                imageRes = R.drawable.icon_maintain;
                break;
            case "beautyGroup":
                imageRes = R.drawable.icon_beauty_group;
                break;
            case "tire":
                imageRes = R.drawable.icon_tire;
                break;
            case "offerMetalSpray":
                imageRes = R.drawable.icon_query_metal_spray;
                break;
            case "freeGift":
                imageRes = R.drawable.icon_free_gift;
                break;
            case "adaptCarProduct":
                imageRes = R.drawable.icon_adapt_car_product;
                break;
            case "wholeCarParts":
                imageRes = R.drawable.icon_whole_car_parts;
                break;
            case "factoryOrder":
                imageRes = R.drawable.icon_factory_order;
                break;
            default:
                imageRes = R.drawable.icon_default;
                break;
        }
        return imageRes;
    }
}
