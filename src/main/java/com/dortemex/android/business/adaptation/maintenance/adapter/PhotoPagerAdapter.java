/*
 * Pages through a list of photo URLs in a ViewPager, with one zoomable TouchImageView per page.
 * instantiateItem inflates a page, starts the image load when the URL is not empty, adds the page
 * to the container and returns the view itself as the page key. isViewFromObject matches that key
 * and destroyItem removes it. A single tap on a zoomed-in image is passed to the optional
 * PhotoTouchListener.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.widget.imageview.TouchImageView;

import java.util.List;

/**
 * Zoom control photo set Pager
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * View layout factory
     */
    private LayoutInflater inflater;
    /**
     * Photo url collection
     */
    private List<String> photoUrls;

    /**
     * Optional; while it is null, taps are ignored.
     */
    private PhotoTouchListener touchListener;

    public PhotoPagerAdapter(@NonNull Context context, @NonNull List<String> photoUrls) {
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, and getCount reads its size on each call.
        this.photoUrls = photoUrls;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping
        // the ones already shown.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.view_zoom_photo, null);
        TouchImageView imageView = view.findViewById(R.id.photo_view_zoom);
        String url = photoUrls.get(position);
        // A null or empty URL leaves the image view without a load.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.INSTANCE.displayBanner(imageView, url);
        }
        imageView.setOnSingleTapListener(new TouchImageView.OnSingleTapListener() {
            @Override
            public void onSingleTap(boolean zoomedIn) {
                // Only taps made while zoomed in are reported; a tap at normal scale does nothing
                // here.
                if(zoomedIn && touchListener != null){
                    touchListener.onTouch();
                }
            }
        });
        // The page is added to the container before it is returned, since the pager expects
        // instantiateItem to have placed it.
        container.addView(view);
        return view;
    }

    public interface PhotoTouchListener {
        void onTouch();
    }

    public void setOnPhotoPagerTouchListener(PhotoTouchListener listener) {
        this.touchListener = listener;
    }
}
