/*
 * Shows a full-screen guide as a view added directly to the activity's WindowManager. It loads the
 * first item's image, then shows the next item on each tap. currentIndex lives on the shared
 * singleton, so two guides started at once would advance the same counter. The tap after the last
 * item removes the view, resets the index and calls onGuideFinish on the activity.
 */
package com.dortemex.android.business.homepage.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.activity.OnGuideFinishListener;
import com.dortemex.android.business.homepage.model.ContentItem;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.ScreenUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeGuideHelper {

    /**
     * Index of the next item to show. It starts at 1 because startGuide displays item 0 itself,
     * and it is set back to 1 when the guide closes.
     */
    private int currentIndex = 1;

    /**
     * Full-screen, transparent application window anchored at the top-left, using
     * homepage_view_anim for its window animations.
     */
    private WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams();
        layoutParam.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParam.format = PixelFormat.TRANSPARENT;
        layoutParam.gravity = Gravity.START | Gravity.TOP;
        layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParam.windowAnimations = R.style.homepage_view_anim;
        return layoutParam;
    }

    public static HomeGuideHelper getInstance() {
        return HomeGuideHelper.InstanceHolder.getInstance();
    }

    /**
     * data must hold at least one item, because get(0) on an empty list throws. A null first item,
     * or one with empty content, ends the call without showing anything.
     */
    public <T extends Activity & OnGuideFinishListener> void startGuide(T activity, List<ContentItem> data) {

        WeakReference<T> activityWeakReference = new WeakReference<>(activity);
        int screenHeight = ScreenUtils2.getScreenHeight(activity);
        int screenWidth = ScreenUtils2.getScreenWidth(activity);
        ContentItem firstItem = data.get(0);
        if (null == firstItem) {
            return;
        }
        String url = firstItem.getContent();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (activityWeakReference.get() == null) {
            return;
        }
        OnGuideFinishListener mListener = activityWeakReference.get();
        if (activityWeakReference.get() == null) {
            return;
        }
        View view = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.homepage_layout_guide, null);
        ImageView ivGuide = view.findViewById(R.id.iv_guide);
        // Height-to-width ratio times 1000 in integer math. For 1920x1080 the result is 1777,
        // which is within the limit, so the image is center-cropped. For 2340x1080 the result is
        // 2166, so the layout's own scale type is kept.
        int result = screenHeight * 1000 / screenWidth;
        //屏幕高宽比不超过1778时，图片居中裁剪显示
        if (result <= 1778) {
            ivGuide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        if (activityWeakReference.get() != null) {
            ImageLoader.getInstance(activityWeakReference.get()).url(firstItem.getContent()).placeHolder(-1).into(ivGuide);
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(view, createLayoutParams());

        final int size = data.size();

        view.setOnClickListener(v -> {
            // A null item, or one with empty content, advances the index without changing the
            // image, so that tap shows nothing new.
            if (currentIndex < size) {
                ContentItem contentItem = data.get(currentIndex);
                if (contentItem == null) {
                    currentIndex++;
                    return;
                }
                if (TextUtils.isEmpty(contentItem.getContent())) {
                    currentIndex++;
                    return;
                }
                if (activityWeakReference.get() == null) {
                    return;
                }
                ImageLoader.getInstance(activityWeakReference.get()).url(data.get(currentIndex).getContent()).placeHolder(-1).into(ivGuide);
                currentIndex++;
            } else if (currentIndex >= size) {
                currentIndex = 1;
                windowManager.removeView(view);
                if (null != mListener) {
                    mListener.onGuideFinish();
                }
            }
        });
    }

    private static class InstanceHolder {

        private static final HomeGuideHelper INSTANCE = new HomeGuideHelper();

        static HomeGuideHelper getInstance() {
            return HomeGuideHelper.InstanceHolder.INSTANCE;
        }
    }

}
