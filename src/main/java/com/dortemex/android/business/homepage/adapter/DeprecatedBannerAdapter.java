/*
 * Supplies pages for an infinite-looping banner pager on the home page, where each page is an
 * inflated image layout whose picture is loaded from a BannerModel's image URL. setData swaps the
 * backing list and notifies the pager, getItemCount reports its size, and getView binds one page.
 * getView reuses a passed-in view through the holder stored in its tag. Clicks go to the
 * registered ItemClickListener with the page's position and are then reported to the Sensors Data
 * click tracker.
 */
package com.dortemex.android.business.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.inter.ItemClickListener;
import com.dortemex.android.business.homepage.model.BannerModel;
import com.dortemex.android.lib.banner.infiniteviewpager.InfinitePagerAdapter;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：首页顶部banner控件
 *
 */
@Deprecated
public class DeprecatedBannerAdapter extends InfinitePagerAdapter {


    /**
     * Optional; a click is still tracked when it is null.
     */
    private ItemClickListener onItemClickListener;

    private Context context;

    /**
     * Starts as an empty list, so getItemCount is zero before setData is called.
     */
    private List<BannerModel> datas;



    public DeprecatedBannerAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list from setData is reported as zero pages.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(final int position, View upperView, ViewGroup parent) {
        BannerImageViewHolder holder;

        if (upperView != null) {
            // A reused view was tagged with its holder when it was first inflated, so findViewById
            // is not repeated for it.
            holder = (BannerImageViewHolder) upperView.getTag();
        } else {
            upperView = LayoutInflater.from(context).inflate(R.layout.item_home_banner_img, parent, false);
            holder = new BannerImageViewHolder(upperView);
            upperView.setTag(holder);
        }

        // position indexes the list directly, so it must lie between 0 and getItemCount() minus 1.
        BannerModel bannerData = datas.get(position);
        holder.position = position;
        ImageLoaderUtils.INSTANCE.displayBanner(holder.imageView, bannerData.getImgUrl());

        // The listener is replaced on every bind, so a reused view reports the position it now
        // shows, not the one it showed before.
        upperView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return upperView;
    }

    public void setData(List<BannerModel> data) {
        // Keeps the caller's list reference itself, so later changes to that list are only seen
        // after another notify.
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class BannerImageViewHolder {
        public int position;
        ImageView imageView;

        public BannerImageViewHolder(View upperView) {
            imageView = (ImageView) upperView.findViewById(R.id.iv_img);
        }
    }
}
