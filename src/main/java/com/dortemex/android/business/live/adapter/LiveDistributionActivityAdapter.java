/*
 * Binds distribution activities into list rows showing the banner image, title, a start-to-end
 * date text and a receive button. Taps on that button reach the host through the adapter's
 * child-click listener.
 */
package com.dortemex.android.business.live.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.DistributionActivityModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

/**
 * 分销活动适配器
 *
 */
public class LiveDistributionActivityAdapter extends BaseQuickAdapter<DistributionActivityModel, BaseViewHolder> {

    public LiveDistributionActivityAdapter() {
        super(R.layout.business_live_item_activity);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DistributionActivityModel item) {
        ImageLoaderUtils.INSTANCE.displayBanner(helper.getView(R.id.ivImg), item.getDistributionImageUrl());
        helper.setText(R.id.tvActivityName, item.getTitle());
        // Start and end times are shown as given, joined by "至" (to), with no date formatting
        // here.
        helper.setText(R.id.tvDate, String.format("%s至%s", item.getStartTime(), item.getEndTime()));
        // setGone shows the view when its flag is true. So the receive button is visible for every
        // activity status except 3, and hidden when the status equals 3.
        helper.setGone(R.id.btReceive, item.getActivityStatus() != 3);
        helper.addOnClickListener(R.id.btReceive);
    }
}
