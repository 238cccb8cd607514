/*
 * Shows a full-screen, tap-through series of guide images over a native activity, then removes the
 * overlay and notifies that activity. startGuide loads the first entry, adds the overlay through
 * the WindowManager, and sets a click handler that steps through the list. The type bound makes
 * the caller both an Activity and an IGuideFinishListener, and that same object receives
 * onGuideFinish. The position index lives in the singleton, so starting a new guide resets the
 * position an earlier overlay's handler reads.
 */
package com.dortemex.android.platform.tool.guidekit;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.tool.R;
import com.dortemex.android.platform.tool.listener.IGuideFinishListener;
import com.dortemex.android.platform.tool.model.GuideModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 该工具类适用于原生安卓展示引导图
 */
public class GuideUtil {
    /**
     * Index of the next image to show. It starts at 1 because entry 0 is loaded when the guide
     * starts. It is shared through the singleton and reset to 1 when a guide starts and after the last tap.
     */
    private int index = 1;


    /**
     * The holder class creates the instance on first use, and class initialization keeps that
     * creation to a single instance.
     */
    public static GuideUtil getInstance() {

        return Singleton.guideUtil;
    }

    private static class Singleton {
        private final static GuideUtil guideUtil = new GuideUtil();
    }

    /**
     * A transparent, full-screen application window anchored top-left, with the guide animation
     * style for adding and removing it.
     */
    private WindowManager.LayoutParams getWindowManagerParams() {
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.platform_tool_guide_view_anim;  // 添加动画
        return params;
    }


    /**
     * @param activity
     * @param guideImageUrls 引导图的url集合
     */
    public <T extends Activity & IGuideFinishListener> void startGuide(T activity, List<GuideModel> guideImageUrls
    ) {

        // Inflation and image loading read the context through this weak reference.
        WeakReference<Context> weakReference = new WeakReference<>(activity);
        int height = ScreenUtils2.getScreenHeight(activity);
        int width = ScreenUtils2.getScreenWidth(activity);

        // Nothing is shown if the list is empty or its first entry is null or has empty content; a
        // null list throws here.
        if (guideImageUrls.isEmpty() || guideImageUrls.get(0) == null || TextUtils.isEmpty(guideImageUrls.get(0).getContent())) {
            return;
        }
        if (weakReference.get() == null) {
            return;
        }
        // The type bound on T makes this cast always succeed. The handler holds the listener
        // strongly, so the activity stays reachable while the overlay is attached.
        IGuideFinishListener finishListener = (IGuideFinishListener) weakReference.get();

        if (weakReference.get() == null) return;
        View guideView = LayoutInflater.from(weakReference.get()).inflate(R.layout.platform_tool_guide_view, null);
        final ImageView ivGuide = guideView.findViewById(R.id.iv_guide);
        // This is the integer height-to-width ratio times 1000. A 1920x1080 screen gives 1777 and
        // gets CENTER_CROP, while 2340x1080 gives 2166 and keeps the layout's scale type. A zero
        // width would throw.
        if (height * 1000 / width <= 1778) {// 高宽比不超过 1.778（16:9）时 适配短屏手机
            ivGuide.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (weakReference.get() != null) {
            ImageLoader.getInstance(weakReference.get()).url(guideImageUrls.get(0).getContent())
                    .placeHolder(-1).into(ivGuide);
        }
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.addView(guideView, getWindowManagerParams());
        // size is read once here, while entries are read from the live list on each tap.
        final int size = guideImageUrls.size();
        index = 1;
        // A tap with index below size shows the next entry; an entry that is null or empty is skipped.
        // When index equals size, the overlay is removed and the activity is notified.
        guideView.setOnClickListener(v -> {
            // With three entries where entry 1 is null, the first tap skips it and the screen
            // stays the same, the second tap shows entry 2, and the third tap finishes the guide.
            if (index < size) {
                if (guideImageUrls.get(index) == null || TextUtils.isEmpty(guideImageUrls.get(index).getContent())) {
                    index++;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // If the context has been collected, index stays the same, so this entry is tried
                // again on the next tap.
                if (weakReference.get() == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                ImageLoader.getInstance(weakReference.get()).url(guideImageUrls.get(index).getContent())
                        .placeHolder(-1).into(ivGuide);
                index++;


            } else if (index == size) {
                // Reset before removal, so the singleton is ready for the next guide.
                index = 1;
                wm.removeView(guideView);
                if (finishListener != null) {
                    finishListener.onGuideFinish();
                }
            }
            // Every path through the handler records the click with the Sensors Data tracker.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
