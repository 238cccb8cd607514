/*
 * Shows a full-screen, tap-through series of guide images as a window added over an activity, then
 * removes it and notifies a listener. startFlutterGuide loads the first entry, adds the overlay
 * through the WindowManager, and sets a click handler that steps through the list. The finish
 * listener is set on the singleton through setGuideFinishListener rather than passed in with the
 * call. Both the position and the listener live in the singleton, so starting another guide resets
 * the position that an earlier overlay's handler also reads.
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
 * 该功能仅适用于flutter使用
 */
public class GuideForFlutterUtil {
    /**
     * Index of the next image to show. It starts at 1 because the first entry is shown as soon as
     * the guide starts. It lives in the singleton, and is reset to 1 when a guide starts and after
     * the last tap.
     */
    private int index = 1;

    /**
     * The holder class creates the instance on first use, and class initialization keeps that
     * creation to a single instance.
     */
    public static GuideForFlutterUtil getInstance() {

        return Singleton.guideUtil;
    }

    private static class Singleton {
        private final static GuideForFlutterUtil guideUtil = new GuideForFlutterUtil();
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
     * Read when the last tap happens, not when the guide starts, so whichever listener was set
     * most recently is the one notified.
     */
    IGuideFinishListener guideFinishListener;

    public IGuideFinishListener getGuideFinishListener() {
        return guideFinishListener;
    }

    public void setGuideFinishListener(IGuideFinishListener guideFinishListener) {
        this.guideFinishListener = guideFinishListener;
    }

    public void startFlutterGuide(Activity activity, List<GuideModel> guideImageUrls
    ) {
        // The click handler reaches the context only through this weak reference.
        WeakReference<Context> weakReference = new WeakReference<>(activity);
        int height = ScreenUtils2.getScreenHeight(activity);
        int width = ScreenUtils2.getScreenWidth(activity);

        // Nothing is shown if the list is empty or its first entry is null or has empty content; a
        // null list throws here.
        if (guideImageUrls.isEmpty() || guideImageUrls.get(0) == null || TextUtils.isEmpty(guideImageUrls.get(0).getContent())) {
            return;
        }
        if (weakReference.get() == null || weakReference.get() == null) {
            return;
        }
        View guideView = LayoutInflater.from(weakReference.get()).inflate(R.layout.platform_tool_guide_view, null);
        final ImageView ivGuide = guideView.findViewById(R.id.iv_guide);
        // This is the integer height-to-width ratio times 1000. A 1920x1080 screen gives 1777, so
        // it gets CENTER_CROP, while 2340x1080 gives 2166 and keeps the layout's scale type. A
        // zero width would throw.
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
        // Each tap loads the entry at index and advances it. A null or empty entry is skipped,
        // leaving the image unchanged. When index equals size, the overlay is removed and the
        // listener is told.
        guideView.setOnClickListener(v -> {
            // With three valid entries, the start shows entry 0, two taps show entries 1 and 2 and
            // raise index to 3, and the fourth tap removes the overlay.
            if (index < size) {
                if (guideImageUrls.get(index) == null || TextUtils.isEmpty(guideImageUrls.get(index).getContent())) {
                    // A skipped entry still uses up a tap, and the screen does not change on that
                    // tap.
                    index++;
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // If the context has been collected, index is not advanced, so the same entry is
                // tried again on the next tap.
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

                if (guideFinishListener != null) {
                    guideFinishListener.onGuideFinish();
                }
            }
            // Every path through the handler records the click with the Sensors Data tracker.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }
}
