/*
 * Estimates when a page becomes interactive by summing the on-screen area of its content views
 * until the total reaches 80% of the screen area. It also records when a doubly posted runnable
 * runs on the main thread. startAnalysis stores the screen size and a main-looper Handler, then
 * posts the first area check after 100 ms and queues the idle check. Each area check reschedules
 * itself every 100 ms until the threshold is met, five checks have run, or stopAnalysis clears the
 * queue. The area and idle paths both call checkReportTTI, which reports only when area, idle and
 * images are all satisfied.
 */
package com.dortemex.tti;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * TTI首次可交互计时计算类，返回的是view区域是否渲染完成
 * 1. 计算当前activity的View面积占屏幕面积的占比
 * 2. 如果View面积的占比达到阈值（80%），且界面空闲、图片加载完成，则上报TTI
 */
public class ViewAreaTtiMetrics extends TtiMetrics {
    /**
     * Receives both the completion report and the progress report; it is null until startAnalysis
     * runs.
     */
    private AfterCheckListener checkListener;

    private void resetViewArea() {
        viewArea = 0;
    }

    /**
     * 检测容器view面积
     * （1）遍历所有的子view
     * （2）如果是ViewGroup，则根据Tag类型分类处理
     * （3）如果非ViewGroup，则累加计算面积
     */
    private void accumulateViewArea(View view, int screenWidth, int screenHeight) {
        // An excluded view adds nothing, and neither do any of its children.
        if (TtiViewUtils.shouldExcludeViewCheck(view)) {
            return;
        }

        // 递归遍历子视图
        if (view instanceof ViewGroup) {
            // RecyclerView is matched before the generic path, so its children are not walked one
            // by one.
            if (view instanceof RecyclerView) { //特殊处理RecyclerView
                viewArea += TtiViewUtils.computeRecyclerViewRect((RecyclerView) view, screenWidth, screenHeight);
            } else if (TtiViewUtils.asWHoleViewCheck(view)) { //特殊处理，作为整体计算面积
                viewArea += TtiViewUtils.getViewArea(view, screenWidth, screenHeight);
            } else {
                ViewGroup group = (ViewGroup) view;
                if (!TtiViewUtils.isPureViewGroup(group)) {  //含有实质view，做递归处理
                    for (int index = 0; index < group.getChildCount(); index++) {
                        // Child groups recurse and repeat the exclusion check on entry. Leaf
                        // children are checked and added here directly.
                        if (group.getChildAt(index) instanceof ViewGroup) {
                            accumulateViewArea(group.getChildAt(index), screenWidth, screenHeight);
                        } else {
                            if (!TtiViewUtils.shouldExcludeViewCheck(group.getChildAt(index))) {
                                viewArea += TtiViewUtils.getViewArea(group.getChildAt(index), screenWidth, screenHeight);
                            }
                        }
                    }
                } else {
                    // A pure group counts once, as its own rectangle.
                    viewArea += TtiViewUtils.getViewArea(view, screenWidth, screenHeight);
                }
            }
        } else {
            viewArea += TtiViewUtils.getViewArea(view, screenWidth, screenHeight);
        }
    }

    /**
     * 开始计算界面上的View面积
     */
    @Override
    public void startCheckView(final Activity activity, final PageInfo pageInfo) {
        if (null != activity && !ActivityUtils.isActivityDestroyed(activity) && null != activity.getWindow()) {
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                // The sum starts from 0 so that an earlier check's total does not carry over.
                resetBeforeCheck();
                accumulateViewArea(contentView, screenWidth, screenHeight);
                checkViewArea();
            }
        }
        // 检测次数未达上限且面积未达标，则隔100ms继续检查一次
        if (null != handler
                && checkCount < TtiConstants.MIN_CHECK_COUNT
                && !analysisStopped) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkViewDelayed(activity, pageInfo);
                }
            }, TtiConstants.CHECK_DELAY_MS);
        }
    }

    /**
     * 检测当前view面积占比后的逻辑处理
     */
    private void checkViewArea() {
        // On a 1080×1920 screen (2,073,600 px), a summed area of 1,800,000 gives about 0.87, which
        // meets the 0.8 threshold.
        viewAreaRatio = (double) viewArea / (double) (screenWidth * screenHeight);
        if (viewAreaRatio >= TtiConstants.COMPLETE_RATIO) {
            // 当前界面的视图面积已达到屏幕面积的80%
            areaReachedTime = System.currentTimeMillis();
            // Setting analysisStopped stops further rescheduling and satisfies the area condition
            // in checkReportTTI.
            analysisStopped = true;
        }
        // The count rises before both reports, so the fifth check is the one that can send a
        // progress report.
        checkCount++;
        checkReportTTI(TtiConstants.CheckKeys.CHECK_AREA);
        reportAreaProgress();
        // The reset comes after both reports, so listeners can still read this check's summed
        // viewArea.
        resetViewArea();
    }

    /**
     * 重置计算视图面积的条件
     */
    private void resetBeforeCheck() {
        resetViewArea();
    }

    /**
     * 检测所有的图片都加载完成了吗？
     */
    private boolean areImagesLoaded() {
        // imageLoads为空时，视为没有需要等待的图片
        if (imageLoads == null || imageLoads.isEmpty()) {
            return true;
        }
        // For a non-empty list, the result depends on the imagesLoaded flag, which nothing in this
        // class sets.
        return imagesLoaded;
    }

    /**
     * 检测次数已达上限但面积占比仍未达阈值时，上报当前占比
     */
    private void reportAreaProgress() {
        // Fires only when the fifth or a later check still has a ratio below 0.8. For example, a
        // ratio of 0.63 on the fifth check is reported as incomplete with 0.63.
        if (checkCount < TtiConstants.MIN_CHECK_COUNT || viewAreaRatio >= TtiConstants.COMPLETE_RATIO) {
            return;
        }
        // Locale.ROOT keeps the decimal point a '.', so parseDouble can read the text back. "#.##"
        // keeps at most two decimals, so 0.8666 becomes 0.87.
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double value = 0;
        try {
            value = Double.parseDouble(decimalFormat.format(viewAreaRatio));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上报
        checkListener.afterCheck(this, false, value, "", 0);
    }

    /**
     * 首次检测View的视图面积
     */
    private void checkViewOnStart(final Activity activity, final PageInfo pageInfo) {
        startCheckView(activity, pageInfo);
    }

    /**
     * 界面空闲检测（主线程执行）
     */
    private void onIdleReached() {
        idleChecked = true;
        // The idle time is taken when the doubly posted runnable finally runs.
        idleTime = System.currentTimeMillis();
        checkReportTTI(TtiConstants.CheckKeys.CHECK_IDLE);
    }

    /**
     * 向主线程消息队列投递空闲检测
     */
    private void scheduleIdleCheck() {
        // startAnalysis itself posts this method, so onIdleReached runs only after two passes
        // through the main queue.
        handler.post(new Runnable() {
            public void run() {
                onIdleReached();
            }
        });
    }

    /**
     * 延时后再次检测View的视图面积
     */
    private void checkViewDelayed(final Activity activity, final PageInfo pageInfo) {
        startCheckView(activity, pageInfo);
    }

    /**
     * TTI给出的结束时间为面积达标、界面空闲、图片加载完成中最晚的一个
     */
    @Override
    public void checkReportTTI(String check) {
        // Returns early until the area threshold, the idle mark and image completion all hold and
        // a listener is set.
        if (!analysisStopped || !idleChecked || !areImagesLoaded() || checkListener == null) {
            return;
        }
        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double value = 0;
        try {
            value = Double.parseDouble(decimalFormat.format(viewAreaRatio));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 上报
        checkListener.afterCheck(this, true, value, check, Math.max(Math.max(idleTime, areaReachedTime), loadTime));
    }

    @Override
    public void startAnalysis(final Activity activity, final PageInfo pageInfo, AfterCheckListener afterCheckListener) {
        // With a destroyed activity or a null pageInfo, nothing is stored and no checks are
        // scheduled.
        if (null != activity && !ActivityUtils.isActivityDestroyed(activity) && null != pageInfo) {
            url = pageInfo.getUrl();
            startTime = pageInfo.getStartTime();
            this.checkListener = afterCheckListener;
            // Binding the Handler to the activity's main looper makes every check run on the main
            // thread.
            handler = new Handler(activity.getMainLooper());
            screenHeight = TtiViewUtils.getScreenHeight(activity);
            screenWidth = TtiViewUtils.getScreenWidth(activity);
            handler.postDelayed(new Runnable() {
                public void run() {
                    checkViewOnStart(activity, pageInfo);
                }
            }, TtiConstants.CHECK_DELAY_MS);
            handler.post(new Runnable() {
                public void run() {
                    scheduleIdleCheck();
                }
            });
        }
    }

    @Override
    public void stopAnalysis() {
        analysisStopped = true;
        if (null != handler) {
            // Passing a null token removes every pending area and idle runnable on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void stopAnalysisByInteract() {
        stopAnalysis();
    }

}
