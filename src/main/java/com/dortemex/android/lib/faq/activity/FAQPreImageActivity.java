/*
 * Shows one image from the shared PreviewImages list full screen and lets the user page through
 * the list with horizontal swipes. onCreate reads the URL at PreviewImages.index and closes the
 * screen if that lookup fails or yields an empty URL. Otherwise it loads the URL into the image
 * view with Glide. A tap on the image or on the back button closes the screen, and touches on the
 * image also feed a GestureDetector whose SwipeGestureListener moves the shared index and reloads
 * the view. The index lives in PreviewImages, so the position reached by swiping stays there after
 * the screen closes.
 */
package com.dortemex.android.lib.faq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.bumptech.glide.Glide;
import com.dortemex.android.lib.faq.R;
import com.dortemex.android.lib.faq.FAQManager;
import com.dortemex.android.lib.uikit.toast.Toaster;

import logging.Logger2;
import faqsupport.PreviewImages;

public class FAQPreImageActivity extends Activity {
    private ImageView imageView;
    private ImageView backButton;
    private RelativeLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_pre_layout);
        String url = "";
        try {
          // Any failure here, such as a null list or an index outside it (index 3 in a list of
          // three), goes to the catch below, which closes the screen before any view is looked up.
          url  = PreviewImages.urls.get(PreviewImages.index);
        }catch (Exception e){
            finish();
            return;
        }


        titleLayout = findViewById(R.id.RelativeLayout_title);
        backButton = findViewById(R.id.ImageView_back);
        imageView = findViewById(R.id.ImageView_url);

        // An entry that is null or empty also closes the screen, and the return keeps Glide from
        // being asked to load it.
        if (TextUtils.isEmpty(url)) {
            finish();
            Logger2.e("图片地址为空");
            return;
        }
        Glide.with(this).load(url).into(imageView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The title bar takes the colour resource whose id FAQManager returns.
        titleLayout.setBackgroundColor(getResources().getColor(FAQManager.getInstance().getAppColor()));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Every touch on the image goes through the detector first. When the detector reports a
        // handled fling (true), the view's own handling of that event is skipped, so a swipe does
        // not also count as the closing tap, while plain taps still reach the click listener
        // above.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // The field is read only when a touch arrives, and touches are delivered after onCreate
        // returns, so creating the detector last still has it ready for the first touch.
        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

    }

    GestureDetector gestureDetector;

    /**
     * Sorts a fling into one of four directions by comparing the distance moved on each axis, then
     * requires both the distance and the speed on that axis to pass the thresholds.
     */
    public class SwipeGestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
        /**
         * Distance is compared in pixels and velocity in pixels per second, as GestureDetector
         * reports them.
         */
        private static final int MIN_SWIPE_DISTANCE = 100;
        private static final int MIN_SWIPE_VELOCITY = 100;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float dy = e2.getY() - e1.getY(); // 获取Y轴移动距离
            float dx = e2.getX() - e1.getX(); // 获取X轴移动距离
            // Example: dx = -150 and dy = 40 make a horizontal fling, and with |velocityX| above
            // 100 it is a leftward swipe that calls onSwipeLeft. A fling that fails either
            // threshold falls through to return false.
            if (Math.abs(dx) > Math.abs(dy)) { // X轴移动距离更大，水平滑动
                if (Math.abs(dx) > MIN_SWIPE_DISTANCE && Math.abs(velocityX) > MIN_SWIPE_VELOCITY) {
                    if (dx > 0) {
                        onSwipeRight();
                    } else {
                        onSwipeLeft();
                    }
                    return true;
                }
            } else { // Y轴移动距离更大，垂直滑动
                if (Math.abs(dy) > MIN_SWIPE_DISTANCE && Math.abs(velocityY) > MIN_SWIPE_VELOCITY) {
                    if (dy > 0) {
                        onSwipeBottom();
                        return true;
                    } else {
                        onSwipeTop();
                        return true;
                    }
                }
            }
            return false; // 未处理该滑动事件
        }

        /**
         * Swiping left advances to the next URL. At the last entry the index is left unchanged and
         * a toast is shown instead, and any exception is swallowed, so the current image stays in
         * place.
         */
        public void onSwipeLeft() {
            try {
                if (PreviewImages.index < PreviewImages.urls.size()-1) {
                    PreviewImages.index++;

                    Glide.with(FAQPreImageActivity.this).load(PreviewImages.urls.get(PreviewImages.index)).into(imageView);

                } else {
                    Toaster.builder(FAQPreImageActivity.this, "已经是第一张图片了").build().show();
                }
            } catch (Exception e) {

            }
            // 左右两侧滑动事件

        }

        /**
         * Swiping right steps back one entry and stops at index 0 with a toast; like onSwipeLeft,
         * it changes the shared PreviewImages.index directly.
         */
        public void onSwipeRight() {
            try {
                if (PreviewImages.index > 0) {
                    PreviewImages.index--;
                    Glide.with(FAQPreImageActivity.this).load(PreviewImages.urls.get(PreviewImages.index)).into(imageView);

                } else {
                    Toaster.builder(FAQPreImageActivity.this, "已经是第一张图片了").build().show();
                }
            } catch (Exception e) {

            }
        }

        /**
         * Vertical flings are still reported as handled by onFling, so they consume the event even
         * though nothing changes.
         */
        public void onSwipeTop() {
            // 上下两侧滑动事件
        }

        public void onSwipeBottom() {
            // 上下两侧滑动事件
        }
    }
    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the analytics push helper after the normal handling.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
