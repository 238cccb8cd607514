/*
 * Feeds a ViewPager one prebuilt ImageView per position and loads each page's picture from the
 * QualityImg at the same index of imgList. The page count comes from views alone, so imgList needs
 * at least as many entries as views. Calling notifyDataSetChanged arms pendingRefreshCount, so the
 * following getItemPosition calls report pages as gone and the pager rebuilds them from the
 * current lists. No page state is saved or restored.
 */
package com.dortemex.android.business.web.sprayshop.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dortemex.android.business.web.main.h5.R;
import com.dortemex.android.business.web.sprayshop.model.QualityImg;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 中间滑动区域的适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageView> views;
    /**
     * Number of upcoming getItemPosition calls that must still answer POSITION_NONE;
     * notifyDataSetChanged sets it from getCount, and each such call counts it down to zero.
     */
    private int pendingRefreshCount = 0;

    public ArrayList<QualityImg> getImgList() {
        return imgList;
    }

    public void setImgList(ArrayList<QualityImg> imgList) {
        this.imgList = imgList;
    }

    private ArrayList<QualityImg> imgList;

    public List<ImageView> getViews() {
        return views;
    }

    public void setViews(List<ImageView> views) {
        this.views = views;
    }

    public BannerPagerAdapter(Context context, List<ImageView> views,ArrayList<QualityImg> imgList) {
        super();
        this.context = context;
        this.views = views;
        this.imgList=imgList;
    }

    @Override
    public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
        // The views list can be swapped through setViews, so the page object passed in is removed
        // rather than the view now at that position.
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(@NonNull View container) {
    }

    @Override
    public int getCount() {
        if (null != views) {
            return views.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Example: with three views, notifyDataSetChanged sets the count to 3. The next three
        // calls return POSITION_NONE, and later calls fall back to the default unchanged position.
        if (pendingRefreshCount > 0) {
            pendingRefreshCount--;
            return PagerAdapter.POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(@NonNull View container, int position) {

        ((ViewPager) container).addView(views.get(position), 0);

        // Index 0 in addView puts the new page first among the pager's children. The url is tried
        // before netUrl, and a page with neither gets a transparent background instead of a loaded
        // image.
        if (imgList.get(position).getUrl()!=null) {//先判断是否是本地图片
            ImageLoaderUtils.INSTANCE.displayBanner(views.get(position), imgList.get(position).getUrl());
        }else if(imgList.get(position).getNetUrl()!=null) {//其次判断是否是网络图片
            ImageLoaderUtils.INSTANCE.displayBanner(views.get(position), imgList.get(position).getNetUrl());
        }else{
            views.get(position).setBackgroundColor(context.getResources().getColor(R.color.th_color_transparent));
        }
        return views.get(position);

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        pendingRefreshCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(@NonNull View container) {
    }

}
