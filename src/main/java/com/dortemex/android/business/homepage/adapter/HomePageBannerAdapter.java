/*
 * Feeds the home page's top banner pager, where each page is a rounded image view whose picture
 * comes from a BannerModel image URL. getItemCount and getView read the list set through setData.
 * getView reuses a passed-in view by fetching its holder from a tag keyed by the image view's id.
 * A tap forwards the page position to the optional ItemClickListener in handleItemClick and then
 * records the click with the Sensors Data tracker; getDatas hands back the same list the pager is
 * showing.
 */
package com.dortemex.android.business.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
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
public class HomePageBannerAdapter extends InfinitePagerAdapter {

    private final Context context;
    private ItemClickListener onItemClickListener;

    private List<BannerModel> datas;

    public HomePageBannerAdapter(Context context) {
        this.context = context;
        this.datas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Zero when setData was given null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        BannerViewHolder holder;

        if (convertView != null) {
            // The holder is stored under the R.id.ivBanner key, so this lookup must use the same
            // key as the setTag call below.
            holder = (BannerViewHolder) convertView.getTag(R.id.ivBanner);
        } else {
            convertView = LayoutInflater.from(context).inflate(R.layout.homepage_item_banner_img, container, false);
            holder = new BannerViewHolder(convertView);
            convertView.setTag(R.id.ivBanner, holder);
        }

        // position must be within 0 to getItemCount() minus 1, since the list is indexed directly.
        BannerModel bannerData = datas.get(position);
        holder.position = position;
        ImageLoaderUtils.INSTANCE.displayBanner(holder.imageView, bannerData.getImgUrl());

        // Rebound on each call so a reused view carries its current position into the click.
        convertView.setOnClickListener(v -> HomePageBannerAdapter.this.handleItemClick(position, v));

        return convertView;
    }

    /**
     * The lambda only delegates here, so the Sensors Data annotation sits on this method.
     */
    @SensorsDataInstrumented
    private void handleItemClick(int position, View v) {
        // The listener is optional; the tracking call below runs either way.
        if (null != onItemClickListener) {
            onItemClickListener.onItemClick(position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public List<BannerModel> getDatas() {
        // Returns the live list, not a copy, so edits to it change what the pager shows after the
        // next notify.
        return datas;
    }

    public void setData(List<BannerModel> data) {
        // Stores the reference and asks the pager to redraw its pages.
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private static class BannerViewHolder {
        public int position;
        QMUIRadiusImageView2 imageView;

        public BannerViewHolder(View convertView) {
            imageView = (QMUIRadiusImageView2) convertView.findViewById(R.id.ivBanner);
        }
    }
}
